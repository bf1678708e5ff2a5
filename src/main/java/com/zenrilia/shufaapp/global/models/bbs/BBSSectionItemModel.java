package com.zenrilia.shufaapp.global.models.bbs;

import java.io.Serializable;

/**
 * One forum section (圈子). Serializable, because it is passed between pages in intents and
 * fragment arguments. Only joined has a setter, for the join button's toggle result.
 */
public class BBSSectionItemModel implements Serializable {
    private int id;
    private String name;
    private String image;
    private int posts_count;
    private int user_count;
    private Boolean joined;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getPosts_count() {
        return posts_count;
    }

    public int getUser_count() {
        return user_count;
    }

    public Boolean getJoined() {
        return joined;
    }

    public void setJoined(Boolean joined) {
        this.joined = joined;
    }
}
