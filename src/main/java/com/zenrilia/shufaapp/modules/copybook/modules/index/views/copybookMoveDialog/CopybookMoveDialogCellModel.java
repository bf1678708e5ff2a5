/*
 * Row data for the move dialog: the text, a resolved text color, and an optional tap listener that
 * the dialog sets for each row.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.index.views.copybookMoveDialog;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class CopybookMoveDialogCellModel implements CellModelProtocol  {

    private String title;
    private int color;
    private OnClickListener mListener;

    public interface OnClickListener{
        void onClick();
    }

    public String getTitle() {
        return title;
    }

    public int getColor() {
        return color;
    }

    public CopybookMoveDialogCellModel(String title, int color){
        this.title = title;
        this.color = color;
    }

    /**
     * Does nothing when no listener is set. The dialog always sets one, so rows it builds report
     * their index.
     */
    public void performOnClick(){
        if (this.mListener != null){
            this.mListener.onClick();
        }
    }

    public void setListener(OnClickListener mListener) {
        this.mListener = mListener;
    }
}
