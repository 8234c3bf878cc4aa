/*
 * A named, numbered category that can be switched on or off and holds a list of Movie entries. The
 * list is empty until setChannels replaces it.
 */
package com.valnovia.valnovia.model;

import java.util.ArrayList;

public final class Category {

    private int id = 0;
    private String name = "";
    private boolean enabled = false;
    private ArrayList<Movie> channels = new ArrayList();


    public Category(int id, String categoria, boolean enabled) {

        this.id =id;
        this.name = categoria;
        this.enabled = enabled;

    }
    public final int getId() {
        return this.id;
    }

    public final void setChannels( ArrayList<Movie> channels) {
        this.channels = channels;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns the stored list itself, so edits made through it change this category.
     */
    public final ArrayList<Movie> getChannels() {
        return this.channels;
    }

    @Override
    public String toString() {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        return String.valueOf( this.getName());
    }
}
