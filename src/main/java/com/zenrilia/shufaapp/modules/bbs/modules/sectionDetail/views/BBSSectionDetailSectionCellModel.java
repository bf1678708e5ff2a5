/*
 * Holds the display data for one section cell, built from a BBSSectionItemModel. It copies the id,
 * image, name and joined flag, and turns the post and member counts into ready-to-show strings.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.sectionDetail.views;

import com.zenrilia.shufaapp.global.models.bbs.BBSSectionItemModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class BBSSectionDetailSectionCellModel implements CellModelProtocol {

    /**
     * Kept so setJoined can write through to the source. The other fields are copied once in the
     * constructor and do not follow later changes to the source.
     */
    private BBSSectionItemModel model;

    private int id;

    public int getId() {
        return id;
    }

    private String image;

    public String getImage() {
        return image;
    }

    private String name;

    public String getName() {
        return name;
    }

    private String postsCount;

    public String getPostsCount() {
        return postsCount;
    }

    private String userCount;

    public String getUserCount() {
        return userCount;
    }

    private Boolean joined;

    public Boolean getJoined() {
        return joined;
    }

    public void setJoined(Boolean joined) {
        this.joined = joined;
        this.model.setJoined(joined);
    }

    public BBSSectionDetailSectionCellModel(BBSSectionItemModel model) {
        this.model = model;
        this.id = model.getId();
        this.image = model.getImage();
        this.name = model.getName();
        // With posts_count 12 this gives "12个帖子", and user_count 3 gives "3个成员". The cell adapter
        // shows these strings as they are.
        this.postsCount = String.format("%d个帖子", model.getPosts_count());
        this.userCount = String.format("%d个成员", model.getUser_count());
        this.joined = model.getJoined();
    }

}
