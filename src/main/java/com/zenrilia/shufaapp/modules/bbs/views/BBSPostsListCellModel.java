/*
 * Turns one forum post into display-ready fields for the post list row and relays taps to a
 * listener set by the owner. The constructor copies the id, user, title, text and images, and
 * formats the time and reply-count strings once. Clicks from the row call performUserClick or
 * performPostsClick, which pass ids to the listener.
 */
package com.zenrilia.shufaapp.modules.bbs.views;

import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsImageModel;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsListModel;
import com.zenrilia.shufaapp.global.models.bbs.BBSUserModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class BBSPostsListCellModel implements CellModelProtocol {
    /**
     * Implemented by the screen that owns the list; it receives plain ids rather than models.
     */
    public interface OnClickListener {
        void onClickUser(int user_id);
        void onClickPosts(int posts_id);
    }


    private int id;
    private BBSUserModel user;
    private String title;
    private String content;
    private ArrayList<BBSPostsImageModel> contentImages;
    private String addTimeString;
    private String commentCountString;

    private OnClickListener listener;

    public int getId() {
        return id;
    }

    public BBSUserModel getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<BBSPostsImageModel> getContentImages() {
        return contentImages;
    }

    public String getAddTimeString() {
        return addTimeString;
    }

    public String getCommentCountString() {
        return commentCountString;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    //region init
    public BBSPostsListCellModel(BBSPostsListModel model) {
        this.id = model.getId();
        this.user = model.getUser();
        this.title = model.getTitle();
        this.content = model.getContent_text();
        this.contentImages = model.getContentImages();
        this.addTimeString = AppUtility.bbsFormatTimeString(model.getAdd_time());
        // The reply count is written as a fixed prefix followed by the integer, so a count of 12
        // becomes the prefix then 12.
        this.commentCountString = String.format("回复%d", model.getComment_count());
    }
    //endregion

    //region public actions
    public void performUserClick() {
        // Does nothing when no listener is set or the post has no user, so an author tap on such a
        // post is dropped.
        if (this.listener != null && this.getUser() != null) {
            this.listener.onClickUser(this.getUser().getId());
        }
    }

    /**
     * Forwards the post id to the listener when one is set and does nothing otherwise.
     */
    public void performPostsClick() {
        if (this.listener != null) {
            this.listener.onClickPosts(this.getId());
        }
    }
    //endregion
}
