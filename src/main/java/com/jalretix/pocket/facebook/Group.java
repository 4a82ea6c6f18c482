/*
 * Adds settable size and photos text to the shared entity fields, with no getters.
 */
package com.jalretix.pocket.facebook;

public class Group extends Entity {

    private String size;
    private String photos;

    public void setSize(String size) {
        this.size = size;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }
}
