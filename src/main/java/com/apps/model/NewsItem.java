/*
 * Serializable value object pairing a title with a message, both fixed at construction and exposed
 * through read-only getters.
 */
package com.apps.model;

import java.io.Serializable;

public class NewsItem implements Serializable {
    private String title = "";
    private String message = "";
    public NewsItem(String title, String message) {
        this.title = title ;
        this.message = message ;
    }
    public String getTitle() {
        return this.title;
    }
    public String getMessage() {
        return  this.message ;
    }

}
