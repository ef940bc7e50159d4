/*
 * A plain mutable holder of a photo's name and Uri. Both stay null until their setters run, and
 * nothing here checks them.
 */
package com.ixvivio.hdvideo.convrt.model;

import android.net.Uri;

/**
 * One picked photo of the main screen's grid: its file name and where it lies.
 */
public class Spacecraft {

    private String name;
    private Uri uri;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
