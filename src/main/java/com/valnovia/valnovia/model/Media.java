/*
 * Mutable description of a media item: name, URL, integer size and thumbnail, each set through its
 * own setter. Strings start as null and size starts at 0.
 */
package com.valnovia.valnovia.model;

public final class Media {
    private String name;
    private String url;
    private int size;
    private String thumbnail;

    public Media() {
    }

    public final String getName() {
        return this.name;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setThumbnail( String thumbnail) {this.thumbnail = thumbnail;
    }

    public final String getThumbnail() {
        return this.thumbnail;
    }}
