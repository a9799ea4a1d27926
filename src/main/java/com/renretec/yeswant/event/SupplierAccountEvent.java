/*
 * Holds an Action and, when built with the two-argument constructor, a Supplier; neither can be
 * replaced afterwards.
 */
package com.renretec.yeswant.event;

import com.renretec.yeswant.models.Supplier;

public class SupplierAccountEvent {
    public enum Action{CHANGED_ATT_STATUS,CHANGED_SUPPLIER_BUYER}

    /**
     * Leaves supplier null, so getSupplier returns null for events built this way.
     */
    public SupplierAccountEvent(Action action){
        this.action=action;
    }

    public SupplierAccountEvent(Supplier supplier, Action action){
        this.action=action;
        this.supplier=supplier;
    }

    public  Action getAction(){
        return this.action;
    }

    private  Action action;

    public Supplier getSupplier() {
        return supplier;
    }

    private Supplier supplier;
}
