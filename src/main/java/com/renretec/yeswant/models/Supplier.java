/*
 * A supplier's full record: its aid and supplier_aid, contact details, bank account fields, two
 * status strings, its photos and its buyers. Every field is a plain string or list filled in from
 * outside, and the class neither validates nor derives anything. The two list fields start as
 * null, not empty, so callers must check them before iterating.
 */
package com.renretec.yeswant.models;

import java.util.List;

public class Supplier extends BaseData {
    /**
     * aid and supplier_aid are separate strings; nothing here links or compares them, so keep both
     * when copying a supplier.
     */
    private String aid;
    private String supplier_aid;
    private String name;
    private String address;
    private String contacter_name;
    private String phone;
    private String email;
    private String wx;
    /**
     * zfb and sfz are stored exactly as set; nothing checks their format or length.
     */
    private String zfb;
    private String sfz;
    /**
     * The four balance_account_* fields together describe one bank account. They are set
     * separately, so nothing here keeps them consistent with each other.
     */
    private String balance_account_name;
    private String balance_account_bank_name;
    private String balance_account_bank_address;
    private String balance_account_bank_card;
    /**
     * on_line_type and operating_status are free strings; no allowed values are enforced here.
     */
    private String on_line_type;
    private String operating_status;
    /**
     * Both lists start as null, and the getters return the stored list itself, so changes made
     * through a getter alter this supplier.
     */
    private List<ImageInfo> image_photos;
    private List<Buyer> buyer;

    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getSupplier_aid() { return supplier_aid; }
    public void setSupplier_aid(String supplier_aid) { this.supplier_aid = supplier_aid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getContacter_name() { return contacter_name; }
    public void setContacter_name(String contacter_name) { this.contacter_name = contacter_name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getWx() { return wx; }
    public void setWx(String wx) { this.wx = wx; }
    public String getZfb() { return zfb; }
    public void setZfb(String zfb) { this.zfb = zfb; }
    public String getSfz() { return sfz; }
    public void setSfz(String sfz) { this.sfz = sfz; }
    public String getBalance_account_name() { return balance_account_name; }
    public void setBalance_account_name(String balance_account_name) { this.balance_account_name = balance_account_name; }
    public String getBalance_account_bank_name() { return balance_account_bank_name; }
    public void setBalance_account_bank_name(String balance_account_bank_name) { this.balance_account_bank_name = balance_account_bank_name; }
    public String getBalance_account_bank_address() { return balance_account_bank_address; }
    public void setBalance_account_bank_address(String balance_account_bank_address) { this.balance_account_bank_address = balance_account_bank_address; }
    public String getBalance_account_bank_card() { return balance_account_bank_card; }
    public void setBalance_account_bank_card(String balance_account_bank_card) { this.balance_account_bank_card = balance_account_bank_card; }
    public String getOn_line_type() { return on_line_type; }
    public void setOn_line_type(String on_line_type) { this.on_line_type = on_line_type; }
    public String getOperating_status() { return operating_status; }
    public void setOperating_status(String operating_status) { this.operating_status = operating_status; }
    public List<ImageInfo> getImage_photos() { return image_photos; }
    public void setImage_photos(List<ImageInfo> image_photos) { this.image_photos = image_photos; }
    public List<Buyer> getBuyer() { return buyer; }
    public void setBuyer(List<Buyer> buyer) { this.buyer = buyer; }
}
