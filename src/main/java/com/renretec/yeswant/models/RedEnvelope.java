/*
 * Describes a red envelope: title and subtitle, type and status strings, an integer amount, an
 * expiration_date kept as a long, and a referenced Look.
 */
package com.renretec.yeswant.models;

public class RedEnvelope extends BaseData {
    private String title;
    private String sub_title;
    private String type;
    private String status;
    /**
     * An int here, while RedEnvelopeApplyLog keeps its money as a string, so the two are not
     * directly comparable.
     */
    private int amount;
    /**
     * Kept as a raw long; this class never compares it with the current time.
     */
    private long expiration_date;
    private Look look;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSub_title() { return sub_title; }
    public void setSub_title(String sub_title) { this.sub_title = sub_title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public long getExpiration_date() { return expiration_date; }
    public void setExpiration_date(long expiration_date) { this.expiration_date = expiration_date; }
    public Look getLook() { return look; }
    public void setLook(Look look) { this.look = look; }
}
