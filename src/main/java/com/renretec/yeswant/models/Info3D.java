/*
 * Holds the links needed to view a product in 3D: a web page URL, a zip of images, and the prefix,
 * suffix and count that describe each image's URL after unpacking.
 */
package com.renretec.yeswant.models;

/**
 * 查看3D接口
 */
public class Info3D extends BaseData {
    private String vlink;               //HTML5的URL
    private String zip_link;            //3D照片的zip包的URL
    private String image_link_prefix;   //zip包解压后的每张图片URL的前半部分
    private String suffix;              //zip包解压后的每张图片URL的后半部分
    /**
     * The number of thumbnails. Each image URL is formed from the prefix and suffix, but this
     * class does not build them.
     */
    private int total;                  //一共多少张3D略缩图
    /**
     * Fixed key string for this type.
     */
    public static final String KEY_INFO3D = "KEY_INFO3D";

    public String getVlink() {
        return vlink;
    }

    public void setVlink(String vlink) {
        this.vlink = vlink;
    }

    public String getZip_link() {
        return zip_link;
    }

    public void setZip_link(String zip_link) {
        this.zip_link = zip_link;
    }

    public String getImage_link_prefix() {
        return image_link_prefix;
    }

    public void setImage_link_prefix(String image_link_prefix) {
        this.image_link_prefix = image_link_prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
