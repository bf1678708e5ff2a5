/*
 * Holds the single name string that AuthorListDynastyCellAdapter shows in its text-only row; it
 * carries no id and no click listener.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorList.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class AuthorListDynastyCellModel implements CellModelProtocol {
    private String name;

    public String getName() {
        return name;
    }

    public AuthorListDynastyCellModel(String name) {
        this.name = name;
    }
}
