/*
 * Mutable data for one collection cell: id, title, image entries, edit and selected flags, and the
 * tap listener. Both flags start false. The cell reads them only during configureCell, so a change
 * appears only after the item is rebound.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.list.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class CnCharCollectionListCellModel implements CellModelProtocol {
    private int id;
    private String title;
    /**
     * Each entry is either an "http" URL or text shown in a tile. The list is stored as passed in,
     * not copied.
     */
    private ArrayList<String> images;
    /**
     * A boxed Boolean; setting it to null makes the cell's unboxing throw.
     */
    private Boolean isEdit = false;
    private Boolean isSelected = false;
    private Listener listener;

    /**
     * 初始化函数
     *
     * @param id
     * @param title
     * @param images
     */
    public CnCharCollectionListCellModel(int id, String title, ArrayList<String> images) {
        this.id = id;
        this.title = title;
        this.images = images;
    }

    /**
     * The cell reads this on each bind to choose edit or normal styling.
     */
    public Boolean getEdit() {
        return isEdit;
    }

    public void setEdit(Boolean edit) {
        isEdit = edit;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * The listener may stay null; the cell then ignores taps.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    // Listener
    public interface Listener {
        /**
         * Each callback receives the model of the cell that was tapped, so the receiver can read
         * or change its flags and id.
         */
        void cellDidSelect(CnCharCollectionListCellModel cellModel);
        void editViewDidSelect(CnCharCollectionListCellModel cellModel);
        void modifyTitleButtonClick(CnCharCollectionListCellModel cellModel);
    }
}
