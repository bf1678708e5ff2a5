/*
 * Holds the data for one sort-option row: the sort type, a display title taken from that type's
 * description, whether the row is selected, and a listener that receives the chosen sort type.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult.views;

import com.zenrilia.shufaapp.global.models.mall.MallGoodsSearchSortType;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class MallSearchSortListCellModel implements CellModelProtocol {
    public Listener getListener() {
        return listener;
    }

    private Listener listener;

    public MallGoodsSearchSortType getSortType() {
        return sortType;
    }

    private MallGoodsSearchSortType sortType;

    public String getTitle() {
        return title;
    }

    private String title;

    private Boolean isSelected;

    public Boolean getSelected() {
        return isSelected;
    }

    /**
     * The title is computed once here, so a null sort type fails when the model is built rather
     * than when the row is shown.
     */
    public MallSearchSortListCellModel(MallGoodsSearchSortType sortType,
                                       Boolean isSelected,
                                       Listener listener) {
        this.sortType = sortType;
        this.listener = listener;
        title = sortType.description();
        this.isSelected = isSelected;
    }

    public interface Listener {
        void cellDidSelect(MallGoodsSearchSortType sortType);
    }
}
