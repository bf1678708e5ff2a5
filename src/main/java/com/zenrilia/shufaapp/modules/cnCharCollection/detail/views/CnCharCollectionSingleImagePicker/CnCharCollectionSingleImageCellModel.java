/*
 * Holds what one image cell needs: the source item, the item's URL and author read once at
 * construction, the width of the grid that shows the cell, and an optional tap listener. The item
 * must not be null because the constructor reads from it straight away.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.detail.views.CnCharCollectionSingleImagePicker;

import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetailImageItem;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class CnCharCollectionSingleImageCellModel implements CellModelProtocol {

    public interface Listener{
        void didSelectSingleImage(CnCharCollectionDetailImageItem item);
    }

    private CnCharCollectionDetailImageItem imageItem;
    private Listener listener;
    /**
     * Pixel width of the parent grid. The cell derives its square size from this value.
     */
    private int superViewWidth;

    private String url;
    private String author;

    public Listener getListener() {
        return listener;
    }

    public int getSuperViewWidth() {
        return superViewWidth;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public CnCharCollectionDetailImageItem getImageItem() {
        return imageItem;
    }

    public String getUrl() {
        return url;
    }

    public String getAuthor() {
        return author;
    }

    public CnCharCollectionSingleImageCellModel(CnCharCollectionDetailImageItem imageItem, int superViewWidth){
        this.imageItem = imageItem;
        // URL and author are read only here, so values the item returns later are not seen by the
        // cell.
        this.url = imageItem.getUrl();
        this.author = imageItem.getAuthor();
        this.superViewWidth = superViewWidth;
    }
}
