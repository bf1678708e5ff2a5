/*
 * Turns a post detail model into the display values of a post's title cell and passes user and
 * section taps on to a listener. The constructor copies everything once, so the getters never read
 * the source model again. A view calls performUserClick or performSectionClick, and those reach
 * whatever listener was last set.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views;

import com.zenrilia.shufaapp.global.models.bbs.BBSPostsDetailModel;
import com.zenrilia.shufaapp.global.models.bbs.BBSSectionItemModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class BBSPostsDetailTitleCellModel implements CellModelProtocol {

    public interface Listener {

        void userClick(int userId);

        void sectionClick(BBSSectionItemModel sectionItemModel);

    }

    private int userId= 0;
    private String title= "";
    private String faceUrl= "";
    private String nickname= "";
    private String content= "";
    private BBSSectionItemModel section;
    private BBSPostsDetailTitleCellModel.Listener listener;

    /**
     * The user id, face URL and nickname are copied only when the post has a user. Without one
     * they keep their defaults of 0 and empty strings. Title, content and section are copied
     * either way.
     */
    public BBSPostsDetailTitleCellModel(BBSPostsDetailModel postsDetailModel) {
        if(postsDetailModel.getUser() != null) {
            this.userId= postsDetailModel.getUser().getId();
            this.faceUrl= postsDetailModel.getUser().getFace_url();
            this.nickname= postsDetailModel.getUser().getNick_name();

        }
        this.title= postsDetailModel.getTitle();
        this.content= postsDetailModel.getContent_text();
        this.section= postsDetailModel.getSection();
    }

    public String getTitle() {
        return this.title;
    }

    public String getFaceUrl() {
        return this.faceUrl;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getContent() {
        return this.content;
    }

    /**
     * Adds a fixed source label in front of the stored section's name on every call.
     */
    public String getSectionName() {
        return "来源：" + this.section.getName();
    }

    // 设置回调
    public void setListener(BBSPostsDetailTitleCellModel.Listener listener) {
        this.listener= listener;
    }

    // 发起用户点击事件
    public void performUserClick() {
        // A tap made while no listener is set is dropped. It is not queued for a listener set
        // later.
        if(this.listener != null) {
            this.listener.userClick(this.userId);
        }
    }

    // 发起版块点击事件
    public void performSectionClick() {
        if(this.listener != null) {
            this.listener.sectionClick(this.section);
        }
    }

}
