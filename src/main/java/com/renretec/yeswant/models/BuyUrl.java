/*
 * Holds a single purchase URL string on top of BaseData's fields.
 */
package com.renretec.yeswant.models;

public class BuyUrl extends BaseData {
    String buy_url;

    public String getBuy_url() {
        return buy_url;
    }

    public void setBuy_url(String buy_url) {
        this.buy_url = buy_url;
    }
}
