/*
 * Plain, non-persisted holder of a single name string.
 */
package com.renretec.yeswant.models;

public class Merchant extends BaseData {


    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
