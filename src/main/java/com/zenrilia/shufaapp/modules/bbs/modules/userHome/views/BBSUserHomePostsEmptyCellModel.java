/*
 * Holds the message, set once in the constructor, that the empty-cell delegate matches by type and
 * displays.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.userHome.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class BBSUserHomePostsEmptyCellModel implements CellModelProtocol {

    private String message;

    public String getMessage() {
        return message;
    }

    public BBSUserHomePostsEmptyCellModel(String message) {
        this.message = message;
    }

}
