/*
 * Serializable value object pairing an app package name with an image resource id, both fixed at
 * construction and read back through getters.
 */
package com.apps.model;

import java.io.Serializable;

public class NotificationItem implements Serializable {
    private String appPackage = "";
    int imageResId = 0;
    public NotificationItem(String appPackage, int imageResId) {
        this.appPackage = appPackage;
        this.imageResId = imageResId ;
    }
    public String getAppPackage() {
        return this.appPackage;
    }
    public int getImageResId() {
        return  this.imageResId ;
    }

}
