/*
 * Pairs a resource name with an image URL; the fields are public and also exposed through getters
 * and setters, with no validation.
 */
package com.renretec.yeswant.models;

public class TestFeed {
    public String resourceImageUrl;

    public String resourceName;

    public String getResourceImageUrl() {
        return resourceImageUrl;
    }

    public void setResourceImageUrl(String resourceImageUrl) {
        this.resourceImageUrl = resourceImageUrl;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
}
