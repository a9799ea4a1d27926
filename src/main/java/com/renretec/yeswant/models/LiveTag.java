/*
 * A tag record that adds only a name to what BaseData holds.
 */
package com.renretec.yeswant.models;

public class LiveTag extends BaseData {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
