/*
 * Carries one author name, its selection flag and a tap listener for an author row. The row reads
 * all three when it is bound and calls the listener on a tap, while the owner flips the flag.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.create.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class CnCharCollectionCreateRecAuthorCellModel implements CellModelProtocol {

    public interface Listener {
        void authorSelect();
    }

    private CnCharCollectionCreateRecAuthorCellModel.Listener listener;

    public CnCharCollectionCreateRecAuthorCellModel.Listener getListener() {
        return listener;
    }

    public void setListener(CnCharCollectionCreateRecAuthorCellModel.Listener listener) {
        this.listener = listener;
    }

    private String author;
    /**
     * Stays null until setSelected is called. The picker sets it on each model it builds before
     * adding that model to the list.
     */
    private Boolean isSelected;

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getAuthor() {
        return author;
    }

    public CnCharCollectionCreateRecAuthorCellModel(String author) {
        this.author = author;
    }
}
