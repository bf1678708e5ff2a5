/*
 * The two color styles a move dialog item can have. Each style holds a lowercase name string.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.index.views.copybookMoveDialog;

public enum CopybookMoveDialogItemStyle {
    BLUE("blue"),
    RED("red");

    private String rawString;

    // Accessor
    public String getRawString() {
        return this.rawString;
    }

    // Constructor
    CopybookMoveDialogItemStyle(String rawString) {
        this.rawString = rawString;
    }
}
