/*
 * Read-only record for one dictionary entry returned by the detail request: the character, its
 * url, author id and name, a type code, an origin flag, and book id and name. It has getters only
 * and no setters.
 */
package com.zenrilia.shufaapp.global.requests.widgets.models;

public class CallDictDetailItem {
    private int id;
    private String cn_char;
    private String url;
    private int author_id;
    private String author;
    private int type;
    /**
     * A Boolean wrapper, so it stays null when no value was ever set.
     */
    private Boolean is_origin;
    private int book_id;
    private String book_name;

    public int getId() {
        return id;
    }

    public String getCn_char() {
        return cn_char;
    }

    public String getUrl() {
        return url;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public String getAuthor() {
        return author;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the wrapper as is, so unboxing a null value into a boolean throws.
     */
    public Boolean getIs_origin() {
        return is_origin;
    }

    public int getBook_id() {
        return book_id;
    }

    public String getBook_name() {
        return book_name;
    }
}
