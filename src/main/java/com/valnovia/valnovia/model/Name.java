/*
 * Immutable holder for one name string given to the constructor.
 */
package com.valnovia.valnovia.model;

public final class Name {
    private String name="";

    public Name(String nombre) {

        name = nombre;

    }

    public final String getName() {return name;}


}
