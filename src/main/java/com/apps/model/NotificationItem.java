package com.apps.model;

import java.io.Serializable;

public class NotificationItem implements Serializable {
    private String label = "";
    int count = 0;
    public NotificationItem(String label, int count) {
        this.label = label;
        this.count = count ;
    }
    public String getLabel() {
        return this.label;
    }
    public int getCount() {
        return  this.count ;
    }

}
