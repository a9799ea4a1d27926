/*
 * Plain, non-persisted holder of three strings, two of them named as URLs, plus a key constant
 * whose value matches its name.
 */
package com.renretec.yeswant.models;

public class Order extends BaseData {
    public final static String KEY_ORDER = "KEY_ORDER";

    /**
     * Each field is package-private, so code in this package can reach it directly as well as
     * through the accessors.
     */
    String help_url;
    String order_url;
    String about_the_sea;

    public String getHelp_url() {
        return help_url;
    }

    public void setHelp_url(String help_url) {
        this.help_url = help_url;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getAbout_the_sea() {
        return about_the_sea;
    }

    public void setAbout_the_sea(String about_the_sea) {
        this.about_the_sea = about_the_sea;
    }
}
