/*
 * Groups four lists: Tag lists for styles and elements, a Brand list and a list of lattrs strings.
 * None of them is initialised, so each getter returns null until set, and setters keep the list
 * they are given.
 */
package com.renretec.yeswant.models;

import java.util.List;

public class Style extends BaseData {
    private List<Tag> styles;
    private List<Tag> elements;
    private List<Brand> brands;
    private List<String> lattrs;

    public List<Tag> getStyles() { return styles; }
    public void setStyles(List<Tag> styles) { this.styles = styles; }
    public List<Tag> getElements() { return elements; }
    public void setElements(List<Tag> elements) { this.elements = elements; }
    public List<Brand> getBrands() { return brands; }
    public void setBrands(List<Brand> brands) { this.brands = brands; }
    public List<String> getLattrs() { return lattrs; }
    public void setLattrs(List<String> lattrs) { this.lattrs = lattrs; }
}
