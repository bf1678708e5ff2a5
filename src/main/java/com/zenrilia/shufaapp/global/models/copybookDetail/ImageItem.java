/*
 * Describes one copybook page image by file name, byte size, pixel dimensions and a storage key.
 * There are no setters, only getters.
 */
package com.zenrilia.shufaapp.global.models.copybookDetail;

public class ImageItem {

    private String file_name;
    /**
     * Held as an int, so sizes above Integer.MAX_VALUE cannot be represented.
     */
    private int file_size;
    private float height;
    private float width;
    private String image_oss_key;


    public String getFile_name() {
        return file_name;
    }
    public int getFile_size() {
        return file_size;
    }
    public float getHeight() {
        return height;
    }
    public float getWidth() {
        return width;
    }
    public String getImage_oss_key() {
        return image_oss_key;
    }

}
