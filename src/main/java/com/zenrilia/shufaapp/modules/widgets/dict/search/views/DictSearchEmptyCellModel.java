/*
 * Holds the message text shown by DictSearchEmptyCell; it is set only through the constructor.
 */
package com.zenrilia.shufaapp.modules.widgets.dict.search.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class DictSearchEmptyCellModel implements CellModelProtocol {

    private String message;

    public String getMessage() {
        return this.message;
    }

    public DictSearchEmptyCellModel(String message) {
        this.message = message;
    }
}
