/*
 * Supplies a lazily created shared factory whose createDialog hands the given Activity to
 * YesDecorationDialog.create to get a LoadProgressDialog.
 */
package com.renretec.yeswant.views.loadpreogressdialog;

import android.app.Activity;

public class LPDFactory {

    private static LPDFactory instance;
    
    private String color = "Blue";
    
    /**
     * Creates the instance on the first call, then returns that same object on later calls.
     */
    public static LPDFactory getInstance() {
        if (instance == null) {
            synchronized (LPDFactory.class) {
                instance = new LPDFactory();
            }
        }
        return instance;
    }
    
    public LoadProgressDialog createDialog(Activity context) {
        return YesDecorationDialog.create(context);
    }
}
