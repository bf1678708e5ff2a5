/*
 * Wraps one category item from the category list response so it can sit in a cell list, exposing
 * its id and name and carrying an optional click listener that the cell calls on tap.
 */
package com.zenrilia.shufaapp.modules.video.modules.categoryList.views;

import com.zenrilia.shufaapp.global.requests.video.VideoCategoryListRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VideoCategoryCellModel implements CellModelProtocol {
    public interface Listener {
        void onCategoryClick(int categoryId, String categoryName);
    }

    private VideoCategoryListRequest.Response.VideoCategoryItem category;
    /**
     * Null until setListener is called; the cell skips the callback while it is null.
     */
    private Listener listener;

    public Listener getListener() {
        return listener;
    }
    public int getId() {
        return category.getId();
    }
    public String getName() {
        return category.getName();
    }
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public VideoCategoryCellModel(VideoCategoryListRequest.Response.VideoCategoryItem category) {
        this.category = category;
    }
}
