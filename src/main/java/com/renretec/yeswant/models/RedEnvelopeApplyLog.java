/*
 * An apply-log entry holding money, memo and status as strings; money is kept as text and is never
 * parsed or checked here.
 */
package com.renretec.yeswant.models;

public class RedEnvelopeApplyLog extends BaseData {
    private String money;
    private String memo;
    private String status;

    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
