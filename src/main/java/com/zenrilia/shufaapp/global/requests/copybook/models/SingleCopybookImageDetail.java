/*
 * Mutable bean for one copybook image record: an id, cn_char, url, author_id, author name and
 * image_path, each with a plain getter and setter that does no checking or conversion.
 */
package com.zenrilia.shufaapp.global.requests.copybook.models;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java serialization, and every field is an
 * int or a String, so none of them stops that.
 */
public class SingleCopybookImageDetail implements Serializable {
    private int id;
    private String cn_char;
    private String url;
    private int author_id;
    private String author;
    private String image_path;

    public int getId() {
        return this.id;
    }

    public String getCn_char() {
        return this.cn_char;
    }

    public String getUrl() {
        return this.url;
    }

    public int getAuthor_id() {
        return this.author_id;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getImage_path() {
        return this.image_path;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCn_char(String cn_char) {
        this.cn_char = cn_char;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
