/*
 * Plain, non-persisted description of one local photo: its file path, bucket display name,
 * creation time and integer coordinates.
 */
package com.renretec.yeswant.models;

public class PhotoInfo extends BaseData {
    private String localFilePath;
    /**
     * The coordinates are ints, so the caller must scale or round any fractional value; for
     * example, 116.4 cast to int becomes 116.
     */
    private int longitude;
    private int latitude;
    /**
     * A long, wide enough for epoch milliseconds.
     */
    private long created_at;
    private String bucketDisplayName;

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }
}
