/*
 * Per-item model for a result cell. It keeps the DictItem together with the URL and author read
 * from it at construction, plus an optional tap listener set by whoever builds the model.
 */
package com.zenrilia.shufaapp.modules.widgets.dict.search.views;

import com.zenrilia.shufaapp.global.requests.widgets.DictSearchRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class DictSearchCellModel implements CellModelProtocol {

    /**
     * Receives the item of the tapped cell; with a null listener the cell ignores taps.
     */
    public interface Listener {
        void cellDidSelect(DictSearchRequest.Response.DictItem dictItem);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return this.listener;
    }

    private DictSearchRequest.Response.DictItem dictItem;

    public DictSearchRequest.Response.DictItem getDictItem() {
        return this.dictItem;
    }

    private String imgUrl;

    public String getImgUrl() {
        return this.imgUrl;
    }

    private String author;

    public String getAuthor() {
        return this.author;
    }

    /**
     * dictItem must be non-null, since its getters are called here; url and author are read only
     * once, at this point.
     */
    public DictSearchCellModel(DictSearchRequest.Response.DictItem dictItem) {
        this.dictItem = dictItem;
        this.imgUrl = dictItem.getUrl();
        this.author = dictItem.getAuthor();
    }
}
