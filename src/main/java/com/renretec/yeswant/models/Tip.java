/*
 * A tip record with name, url, image_url, a price string, a look_id, a verify_time long, and
 * nested Site and Account objects.
 */
package com.renretec.yeswant.models;

public class Tip extends BaseData {
    private String name;
    private String url;
    private String image_url;
    private String price;
    /**
     * Only the id string is kept here, whereas RedEnvelope holds a whole Look object.
     */
    private String look_id;
    /**
     * A raw long with no unit handling here; it defaults to 0 when the field was never set.
     */
    private long verify_time;
    private Site site;
    private Account account;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImage_url() { return image_url; }
    public void setImage_url(String image_url) { this.image_url = image_url; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getLook_id() { return look_id; }
    public void setLook_id(String look_id) { this.look_id = look_id; }
    public long getVerify_time() { return verify_time; }
    public void setVerify_time(long verify_time) { this.verify_time = verify_time; }
    public Site getSite() { return site; }
    public void setSite(Site site) { this.site = site; }
    public Account getAccount() { return account; }
    public void setAccount(Account account) { this.account = account; }
}
