/*
 * Mutable record for one entry in a movie or channel list, carrying display data, playback data
 * and the favorite and watched flags. MovieAdapter reads it to draw cards and copies most of its
 * fields into intent extras. The adapter also writes the favorite flag and the logo back into it.
 * No field has an initializer, so strings start as null, ints as 0 and booleans as false.
 */
package com.valnovia.valnovia.model;

public final class Movie {


    private int channelId;

    private String title;

    private String description;

    private String channelUrl;

    /**
     * Must be set before MovieAdapter binds a movie row, since that code calls replace on it and
     * writes the result back here.
     */
    private String logo;

    private int categoryId;
    private boolean watched;

    /**
     * Flipped in place by MovieAdapter's favorite button, so the adapter's list holds the current
     * state.
     */
    private boolean favorite;

    /**
     * A value of 877 makes MovieAdapter treat the entry as an ad row rather than a movie card.
     */
    private int type;


    /**
     * Passed on as the Ureproductor extra when play or info is pressed.
     */
    private String player;
    private int number;

    private String referer;
    private String extension;
    private String urlPage;
    private String password;


    public final int getChannelId() {return channelId;
    }

    public final void setChannelId(int channelId) {this.channelId = channelId;
    }

    public final void setLogo(String logo) {this.logo = logo;
    }

    public final void setWatched(boolean watched) {this.watched = watched;
    }

    public final int getCategoryId() {return this.categoryId;
    }

    public final void setTitle(String title) {this.title = title;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public final void setCategoryId(int categoryId) {this.categoryId = categoryId;
    }

    public final int getNumber() {return this.number;
    }

    public final void setChannelUrl( String channelUrl) {this.channelUrl = channelUrl;
    }

    public final void setNumber(int number) {this.number = number;
    }

    public final String getLogo() {
        return this.logo;
    }

    public final void setPlayer( String player) {this.player = player;
    }

    public final void setType(int type) {this.type = type;
    }

    public final String getTitle() {return this.title;
    }

    public final void setDescription(String description) {this.description = description;
    }

    public final String getChannelUrl() {return this.channelUrl;
    }

    public final void setReferer( String refer) {this.referer = refer;
    }

    public final String getPlayer() {return this.player;
    }

    public final void setExtension( String extencion) {this.extension = extencion;
    }

    public final String getDescription() {return this.description;
    }

    public final void setUrlPage( String urlPage) {this.urlPage = urlPage;
    }

    public final int getType() {
        return this.type;
    }

    public final void setPassword( String contrasena) {this.password = contrasena;
    }

    public final boolean isWatched() {
        return this.watched;
    }

    public final boolean isFavorite() {return this.favorite;
    }

    public final String getReferer() {return this.referer;
    }

    public final String getExtension() {return this.extension;
    }

    public final String getUrlPage() {return this.urlPage;
    }

    public final String getPassword() {return this.password;
    }


}
