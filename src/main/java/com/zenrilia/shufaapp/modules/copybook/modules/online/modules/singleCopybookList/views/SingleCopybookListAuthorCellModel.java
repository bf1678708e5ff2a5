/*
 * Holds the author name that SingleCopybookListAuthorCell displays, stored as given (null
 * included), with no setter.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class SingleCopybookListAuthorCellModel implements CellModelProtocol {
    private String name;

    public String getName() {
        return name;
    }

    public SingleCopybookListAuthorCellModel(String name) {
        this.name = name;
    }
}
