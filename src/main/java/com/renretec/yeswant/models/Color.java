/*
 * Holds a color's name and a tone string through plain accessors, with no parsing of either.
 */
package com.renretec.yeswant.models;

public class Color extends BaseData {
    private String name;
    private String tone;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTone() { return tone; }
    public void setTone(String tone) { this.tone = tone; }
}
