/*
 * A province's name and code plus the cities under it, held as plain fields with accessors.
 */
package com.renretec.yeswant.models;

import java.util.ArrayList;

public class Province extends BaseData {
    private String provinceName;
    private String provinceCode;
    /**
     * Starts empty, so getCities is non-null until setCities is passed null; the getter returns
     * the live list, so callers' edits change this province.
     */
    private ArrayList<City> cities = new ArrayList<City>();

    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public String getProvinceCode() { return provinceCode; }
    public void setProvinceCode(String provinceCode) { this.provinceCode = provinceCode; }
    public ArrayList<City> getCities() { return cities; }
    public void setCities(ArrayList<City> cities) { this.cities = cities; }
}
