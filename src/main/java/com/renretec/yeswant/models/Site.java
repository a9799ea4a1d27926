/*
 * A site entry holding a currency string and a cna string, with no logic of its own.
 */
package com.renretec.yeswant.models;

public class Site extends BaseData {
    private String currency;
    private String cna;

    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getCna() { return cna; }
    public void setCna(String cna) { this.cna = cna; }
}
