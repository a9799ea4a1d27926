/*
 * Holds one of nine Action values, fixed at construction, plus a Bitmap and a path string that
 * start null and are set afterwards.
 */
package com.renretec.yeswant.event;

import android.graphics.Bitmap;

public class SelectPhotoEvent{
    public enum Action{SELECTPHOTO,REGISTER_SUPPLIER_FRONT_ID,REGISTER_SUPPLIER_BACK_ID,REGISTER_BUYER_FRONT_ID,REGISTER_BUYER_BACK_ID,EDIT_SUPPLIER_FRONT_ID,EDIT_SUPPLIER_BACK_ID,EDIT_BUYER_FRONT_ID,EDIT_BUYER_BACK_ID}
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Package-private, as is path, so code in this package can assign it without the setter.
     */
    Bitmap bitmap;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    String path;
    public SelectPhotoEvent(Action a){
        action=a;
    }

    private Action action;

    public Action getAction() {
        return action;
    }
}
