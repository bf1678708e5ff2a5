/*
 * Immutable data for one category tile, plus an optional tap listener. The display text for the
 * count is built once, in the constructor.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.index.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class CopybookIndexCateCellModel implements CellModelProtocol {

    private int cateId;
    private String name;
    private String albumUrl;
    private String copybookCountStr;
    private OnClickListener listener;

    public String getName() {
        return name;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public String getCopybookCountStr() {
        return copybookCountStr;
    }

    public CopybookIndexCateCellModel(int cateId, String name, String albumUrl, int copybookCount){
        this.cateId = cateId;
        this.name = name;
        this.albumUrl = albumUrl;
        // The count is formatted into the text once, so a count of 12 puts 12 where %d stands. The
        // number is not kept on its own, and later count changes need a new model.
        this.copybookCountStr = String.format("(%d个字帖)", copybookCount);
    }

    public interface OnClickListener{
        void onClick(int cateId, String cateName);
    }

    public void setListener(OnClickListener listener){
        this.listener = listener;
    }

    /**
     * Reports the id together with the name, so the receiver needs no lookup. Without a listener
     * the call does nothing.
     */
    public void performOnClick(){
        if (this.listener != null){
            this.listener.onClick(this.cateId, this.name);
        }
    }
}
