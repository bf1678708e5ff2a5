/*
 * Row model carrying the heading text, fixed at construction, that MallSearchInputSectionTitleCell
 * displays.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchInput.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class MallSearchInputSectionTitleCellModel implements CellModelProtocol {
    private String title;
    public String getTitle() {
        return title;
    }
    public MallSearchInputSectionTitleCellModel(String title)
    {
        this.title = title;
    }
}
