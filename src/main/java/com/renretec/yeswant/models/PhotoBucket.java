/*
 * Describes a photo bucket by name, a bucketImg string and an int count.
 */
package com.renretec.yeswant.models;

public class PhotoBucket extends BaseData {
    private String name;
    private String bucketImg;
    /**
     * Callers set count; nothing here counts images.
     */
    private int count;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBucketImg() { return bucketImg; }
    public void setBucketImg(String bucketImg) { this.bucketImg = bucketImg; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
