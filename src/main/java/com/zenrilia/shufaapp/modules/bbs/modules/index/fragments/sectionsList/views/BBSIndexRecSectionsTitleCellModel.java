/*
 * Heading row model whose title is fixed by the constructor and only read through getTitle by the
 * title cell.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.sectionsList.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class BBSIndexRecSectionsTitleCellModel implements CellModelProtocol {
    private String title;

    public String getTitle() {
        return title;
    }

    public BBSIndexRecSectionsTitleCellModel(String title) {
        this.title = title;
    }
}
