/*
 * Mutable holder for one text value that starts as an empty string.
 */
package com.valnovia.valnovia.model;

public final class Caption {
    private String text = "";

    public Caption() {
    }

    public final String getText() {
        return this.text;
    }

    public final void setText( String nombre) {this.text = nombre;
    }
}
