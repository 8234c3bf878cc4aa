/*
 * Immutable holder for one text value set in the constructor.
 */
package com.valnovia.valnovia.model;

public class Label {
    private String text;

    public Label(String nombre) {
        this.text=nombre;
    }

    public String getText() {
        return text;
    }
}
