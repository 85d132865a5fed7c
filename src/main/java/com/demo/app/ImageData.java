package com.demo.app;

/**
 * An image picked for a new moment: path is the picked image's uri.
 */
public class ImageData {
    public String path;

    public ImageData(String path) {
        this.path = path;
    }
}
