/*
 * Holds one character collection with an id, a title and a grid of image items kept as rows of
 * columns. changeImageItem replaces a single cell of that grid in place.
 */
package com.zenrilia.shufaapp.global.requests.cnCharCollection.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CnCharCollectionDetail implements Serializable {
    private int id;
    private String title;
    private ArrayList<ArrayList<CnCharCollectionDetailImageItem>> items;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<ArrayList<CnCharCollectionDetailImageItem>> getItems() {
        return items;
    }

    /**
     * Replaces the cell only when both indices fall inside the grid and silently ignores anything
     * else. For 2 rows of 3, (1,2) replaces the last cell while (2,0) or (0,3) change nothing. A
     * null items list throws NullPointerException.
     */
    public void changeImageItem(int row, int col, CnCharCollectionDetailImageItem item) {
        if (row >= 0 && row < items.size()) {
            ArrayList<CnCharCollectionDetailImageItem> thisItems = items.get(row);
            if (col >= 0 && col < thisItems.size()) {
                thisItems.set(col, item);
            }
        }
    }
}
