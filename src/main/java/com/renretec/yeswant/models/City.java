/*
 * Pairs a city name with a city code, both strings, with plain accessors and no lookup or checks.
 */
package com.renretec.yeswant.models;

public class City extends BaseData {
    private String cityName;
    private String cityCode;

    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }
}
