/*
 * Immutable description of one track, given its file, label and type at construction. Getters
 * expose the file and the label.
 */
package com.valnovia.valnovia.model;

public final class Track {
    private String file;
    private String label;
    private String type;

    public Track(String file, String label, String type) {

        this.file= file;
        this.label= label;
        this.type= type;
    }

    public final String getFile() {return this.file;}

    public final String getLabel() {return this.label;}



}
