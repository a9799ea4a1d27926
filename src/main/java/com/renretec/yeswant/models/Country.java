/*
 * Describes a country by name and code and holds a list of its provinces.
 */
package com.renretec.yeswant.models;

import java.util.ArrayList;

public class Country extends BaseData {
    private String countryName;
    private String countryCode;
    /**
     * Starts as an empty list, so getProvinces returns a list rather than null unless setProvinces
     * is handed null. The setter swaps in the given list instead of copying into it.
     */
    private ArrayList<Province> provinces = new ArrayList<Province>();

    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public ArrayList<Province> getProvinces() { return provinces; }
    public void setProvinces(ArrayList<Province> provinces) { this.provinces = provinces; }
}
