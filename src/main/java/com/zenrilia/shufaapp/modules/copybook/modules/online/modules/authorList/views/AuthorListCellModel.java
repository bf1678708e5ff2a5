/*
 * Holds the data for one author row: an id and name shown by the adapter's Cell, a flag for the
 * divider, and an optional listener that receives the id and name when the row is tapped.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorList.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class AuthorListCellModel implements CellModelProtocol {

    private int id;
    private String name;
    Boolean showBottomLine;

    private OnClickListener mListener;
    public interface OnClickListener {
        public void onClick(int id, String name);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getShowBottomLine() {
        return showBottomLine;
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    public AuthorListCellModel(int id, String name, Boolean showBottomLine) {
        this.id = id;
        this.name = name;
        this.showBottomLine = showBottomLine;
    }

    /**
     * Does nothing until setOnClickListener has supplied a listener; a later call replaces the
     * previous one.
     */
    public void performOnClick() {
        if (this.mListener != null) {
            this.mListener.onClick(this.id, this.name);
        }
    }
}
