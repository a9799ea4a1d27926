/*
 * Wraps a single image URL string with a plain getter and setter.
 */
package com.renretec.yeswant.models;

public class ImageInfo extends BaseData {
    private String image_url;

    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
}
