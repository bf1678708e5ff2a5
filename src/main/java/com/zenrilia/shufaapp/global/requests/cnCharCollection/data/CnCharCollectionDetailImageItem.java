/*
 * Describes one image cell of a character collection: id, character, numeric type, author, image
 * url and a success flag, read only through getters.
 */
package com.zenrilia.shufaapp.global.requests.cnCharCollection.data;

import java.io.Serializable;

public class CnCharCollectionDetailImageItem implements Serializable {
    private int id;
    private String cn_char;
    private int cn_type;
    private String author;
    private String url;
    /**
     * Boxed Boolean that is null when unset, so unboxing it directly throws NullPointerException.
     */
    private Boolean success;

    public int getId() {
        return id;
    }

    public String getCn_char() {
        return cn_char;
    }

    public int getCn_type() {
        return cn_type;
    }

    public String getAuthor() {
        return author;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getSuccess() {
        return success;
    }
}
