/*
 * Groups a list of author name strings under one type title, read through two getters.
 */
package com.zenrilia.shufaapp.global.requests.cnCharCollection.data;

import java.util.ArrayList;

public class CnCharCollectionRecAuthorsItem {
    private String type_title;
    private ArrayList<String> authors;

    public String getType_title() {
        return type_title;
    }

    public ArrayList<String> getAuthors() {
        return authors;
    }
}
