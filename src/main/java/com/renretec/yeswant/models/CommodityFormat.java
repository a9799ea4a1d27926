/*
 * One selectable format of a product with its stock, plus UI state: whether it is selected and an
 * integer view id. It redeclares id, so getId and setId work on this class's own field, and the
 * inherited BaseData id stays unset.
 */
package com.renretec.yeswant.models;

public class CommodityFormat extends BaseData<CommodityFormat> {
    /**
     * Fixed key string for this type.
     */
    public static final String KEY_COMMODITY = "KEY_COMMODITYFORMAT";
    private String id;
    private String format_info;
    private int stock;
    private boolean isSelected;
    private int viewid;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getFormat_info() {
        return format_info;
    }

    public void setFormat_info(String format_info) {
        this.format_info = format_info;
    }


    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public CommodityFormat() {

    }

    /**
     * Leaves isSelected false and viewid at 0.
     */
    public CommodityFormat(String id, String format_info, int stock) {
        this.id = id;
        this.format_info = format_info;
        this.stock = stock;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getViewid() {
        return viewid;
    }

    public void setViewid(int viewid) {
        this.viewid = viewid;
    }
}
