/*
 * Stand-in for the photo selector library and the device gallery behind it, which can't be had
 * here: it lists the image files of the public Pictures folder, lets several be picked and returns
 * them as extra "photos", an ArrayList of PhotoModel.
 */
package com.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
