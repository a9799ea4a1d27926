/*
 * Carries an Action fixed at construction plus a list of Brand objects set afterwards.
 */
package com.renretec.yeswant.event;

import com.renretec.yeswant.models.Brand;

import java.util.List;

public class AddBrandEvent {
    public enum Action{BRAND}
    private Action action;

    /**
     * Stays null until setBrands is called, since the constructor takes only the action.
     */
    private List<Brand> brands;
    public List<Brand> getBrands() {
        return brands;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public Action getAction() {
        return action;
    }

    public AddBrandEvent(Action action){
        this.action=action;
    }
}
