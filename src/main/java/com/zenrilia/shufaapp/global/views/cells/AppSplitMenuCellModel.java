/*
 * Describes one menu entry: its position index, title and selected flag, with a listener that is
 * told which index was tapped. Index and title are fixed at construction. isSelected starts null
 * and must be set through setSelected before the cell is bound.
 */
package com.zenrilia.shufaapp.global.views.cells;

public class AppSplitMenuCellModel implements CellModelProtocol {
    private int index;
    private String title;
    private Boolean isSelected;
    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public AppSplitMenuCellModel(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public interface Listener {
        void didSelectMenu(int index);
    }
}
