/*
 * Bean for one photo-grid tile, built in code through its setters; both fields start null.
 */
package com.sytanor.mtpatent.entity;

/**
 * One tile of the listing's photo grid: type "1" is an uploaded picture (path = the server's file
 * name), type "2" the add tile (no path).
 */
public class PhotoInfo {

    /**
     * Compared as a string; a tile built without setType has a null type.
     */
    private String type;
    private String path;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
