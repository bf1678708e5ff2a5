/*
 * Stand-in for NewbieGuide (not served here): a guide layout shown next to a highlight, on the
 * side given by a Gravity constant (TOP, BOTTOM, LEFT, RIGHT).
 */
package com.app.hubert.guide.model;

public class RelativeGuide {
    private final int layout;
    private final int gravity;

    public RelativeGuide(int layout, int gravity) {
        this.layout = layout;
        this.gravity = gravity;
    }

    public int getLayout() {
        return layout;
    }

    public int getGravity() {
        return gravity;
    }
}
