package com.zenrilia.shufaapp.global.requests.cnCharCollection.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One collection in the list: its id, title and the images drawn on its card.
 */
public class CnCharCollectionListItem implements Serializable {
    private int id;
    private String title;
    private ArrayList<String> images;

    public CnCharCollectionListItem(int id, String title, ArrayList<String> images) {
        this.id = id;
        this.title = title;
        this.images = images;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}
