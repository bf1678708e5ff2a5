/*
 * Read-only detail of a copybook: its name, author, intro, cover and the list of page images. It
 * also holds VIP and single-item flags and the time it was added.
 */
package com.zenrilia.shufaapp.global.models.copybookDetail;

import java.util.ArrayList;

public class CopybookDetailModel {

    private int id;
    private String name;
    private int author_id;
    private String author;
    private String intro;
    private String album_url;
    private ArrayList<ImageItem> image_items;
    /**
     * Boxed, so it may be null when not supplied.
     */
    private Boolean is_vip;
    /**
     * Defaults to false, so it reads false, not null, unless a value is assigned.
     */
    private Boolean is_single = false;
    private double add_time;

    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public int getAuthor_id() {
        return author_id;
    }
    public String getAuthor() {
        return author;
    }
    public String getIntro() {
        return intro;
    }
    public String getAlbum_url() {
        return album_url;
    }
    /**
     * Returns the stored list itself, so changes made by a caller affect this model.
     */
    public ArrayList<ImageItem> getImage_items() {
        return image_items;
    }
    public Boolean getIs_vip() {
        return is_vip;
    }
    public Boolean getIs_single() {
        return is_single;
    }
    public double getAdd_time() {
        return add_time;
    }

}
