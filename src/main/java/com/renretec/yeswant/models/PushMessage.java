package com.renretec.yeswant.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "push_message")
public class PushMessage extends BaseData {
    @DatabaseField(generatedId = true) private int _id;
    @DatabaseField private long created_at;
    @DatabaseField private String type;
    @DatabaseField private String content;
    @DatabaseField private boolean isShow;
    /**
     * Stored as one serialized value, so Account has to stay Serializable, and its fields cannot
     * be used in SQL queries.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE) private Account to;

    public long getCreated_at() { return created_at; }
    public void setCreated_at(long created_at) { this.created_at = created_at; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public void setIsShow(boolean isShow) { this.isShow = isShow; }
    public Account getTo() { return to; }
    public void setTo(Account to) { this.to = to; }

    /**
     * Copies type, content and created_at into a new Msg and passes isShow on as the Msg read
     * flag; the recipient and _id are not copied.
     */
    public Msg toMsg() {
        Msg m = new Msg();
        m.setType(type); m.setContent(content); m.setCreated_at(created_at); m.setIsRead(isShow);
        return m;
    }
}
