package com.zenrilia.shufaapp.global;

/**
 * A width and a height in pixels.
 */
public class AppSize {

    private int width;
    private int height;

    public AppSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
