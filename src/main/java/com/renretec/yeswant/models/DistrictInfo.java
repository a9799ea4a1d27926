/*
 * Pairs a place name with a place code, both strings, for a district entry; neither is checked or
 * parsed.
 */
package com.renretec.yeswant.models;

public class DistrictInfo extends BaseData {
    private String placeName;
    private String placeCode;

    public String getPlaceName() { return placeName; }
    public void setPlaceName(String placeName) { this.placeName = placeName; }
    public String getPlaceCode() { return placeCode; }
    public void setPlaceCode(String placeCode) { this.placeCode = placeCode; }
}
