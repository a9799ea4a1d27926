/*
 * Stores the tags in the tag_info table through ORMLite and passes them between components as
 * Parcelables. The parcel carries id, name, type and userId in that fixed order.
 */
package com.renretec.yeswant.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A tag of the user's home channels, kept per user (userId) in the database and passed to TagFragment as a Parcelable.
 */
@DatabaseTable(tableName = "tag_info")
public class TagInfo extends BaseData implements Parcelable {
    /**
     * The local row key generated by the database, separate from the string id. It is not written
     * to the parcel, so a copy rebuilt from a parcel has _id 0.
     */
    @DatabaseField(generatedId = true) private int _id;
    @DatabaseField private String id;
    @DatabaseField private String name;
    @DatabaseField private String type;
    @DatabaseField private String userId;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public static final Creator<TagInfo> CREATOR = new Creator<TagInfo>() {
        @Override
        public TagInfo createFromParcel(Parcel in) {
            TagInfo t = new TagInfo();
            // Reads the four strings in exactly the order writeToParcel writes them; changing one
            // side without the other swaps fields silently.
            t.id = in.readString(); t.name = in.readString(); t.type = in.readString(); t.userId = in.readString();
            return t;
        }

        @Override
        public TagInfo[] newArray(int size) { return new TagInfo[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id); dest.writeString(name); dest.writeString(type); dest.writeString(userId);
    }
}
