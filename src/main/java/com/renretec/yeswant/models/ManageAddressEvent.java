/*
 * Carries one Action chosen at construction, which cannot change afterwards, plus an optional
 * AddressInfo that stays null until setAddressInfo is called.
 */
package com.renretec.yeswant.models;

public class ManageAddressEvent {
    private Action mAction;
    private AddressInfo mAddressInfo;

    public ManageAddressEvent(Action action) {
        mAction = action;
    }

    public Action getAction() {
        return mAction;
    }

    public AddressInfo getAddressInfo() {
        return mAddressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.mAddressInfo = addressInfo;
    }

    public enum Action {
        ADD_ADDRESS, EDIT_ADDRESS, EDIT_DEFAULT, DELETE_ADDRESS, SET_DEFAULT, SELECT_ORDER_ADDRESS
    }
}
