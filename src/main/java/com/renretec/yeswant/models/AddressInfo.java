/*
 * Holds one delivery address as strings and lets it travel between Android components through a
 * Parcel. writeToParcel writes nine string fields in a fixed order, and CREATOR reads them back in
 * that same order into a new instance, so the two lists must be edited together. Only the fields
 * declared here go through the parcel: the id, created_at and extra object inherited from BaseData
 * are not written and come back as defaults.
 */
package com.renretec.yeswant.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressInfo extends BaseData implements Parcelable{
    private String aid;
    private String address_id;
    private String city_codes;
    private String city_names;
    private String details;
    private String phone;
    private String zip_code;
    private String user_name;
    /**
     * Kept as a string, not a boolean, so it holds whatever value the source sends; nothing here
     * interprets it.
     */
    private String is_default;//是否是默认地址
    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getCity_codes() {
        return city_codes;
    }

    public void setCity_codes(String city_codes) {
        this.city_codes = city_codes;
    }

    public String getCity_names() {
        return city_names;
    }

    public void setCity_names(String city_names) {
        this.city_names = city_names;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
    /**
     * Returns 0 because none of the flattened fields is a file descriptor; only plain strings are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each writeString pairs with the readString at the same position in createFromParcel. A
        // Parcel keeps no field names, so swapping two lines would silently put, for example, the
        // phone into details. Null strings pass through as null.
        out.writeString(aid);
        out.writeString(address_id);
        out.writeString(city_codes);
        out.writeString(city_names);
        out.writeString(details);
        out.writeString(phone);
        out.writeString(zip_code);
        out.writeString(user_name);
        out.writeString(is_default);
    }

    /**
     * Rebuilds an AddressInfo from a parcel written by writeToParcel, assigning the fields
     * directly rather than through the setters.
     */
    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {

        public AddressInfo createFromParcel(Parcel in) {
            AddressInfo addressInfo = new AddressInfo();
            addressInfo.aid=in.readString();
            addressInfo.address_id=in.readString();
            addressInfo.city_codes=in.readString();
            addressInfo.city_names=in.readString();
            addressInfo.details=in.readString();
            addressInfo.phone=in.readString();
            addressInfo.zip_code=in.readString();
            addressInfo.user_name=in.readString();
            addressInfo.is_default=in.readString();
            return addressInfo;
        }

        // Required by Parcelable to create typed arrays; every entry starts as null.
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

}
