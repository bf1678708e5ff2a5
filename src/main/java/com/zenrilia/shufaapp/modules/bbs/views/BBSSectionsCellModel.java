/*
 * Wraps one forum section item as a row model for the sections list. The constructor copies the
 * id, image, name and joined flag, and formats the post and member counts once into display
 * strings. The joined flag stays mutable so a join request can update it, and showJoinButton
 * starts true for owners to turn off. Row taps return the original section item to the listener.
 */
package com.zenrilia.shufaapp.modules.bbs.views;

import com.zenrilia.shufaapp.global.models.bbs.BBSSectionItemModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class BBSSectionsCellModel implements CellModelProtocol {
    public interface Listener {
        void cellClick(BBSSectionItemModel selectedSectionItemModel);
    }


    /**
     * Kept so performCellClick can pass the whole item to the listener, not just the copied
     * fields.
     */
    private BBSSectionItemModel sectionItemModel;

    private int id;
    private String image;
    private String name;
    private String postsCount;
    private String userCount;
    private Boolean joined;

    private Boolean showJoinButton;

    // region get
    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPostsCount() {
        return postsCount;
    }

    public String getUserCount() {
        return userCount;
    }

    public Boolean getJoined() {
        return joined;
    }

    public void setJoined(Boolean joined) {
        this.joined = joined;
    }

    public Boolean getShowJoinButton() {
        return showJoinButton;
    }

    public void setShowJoinButton(Boolean showJoinButton) {
        this.showJoinButton = showJoinButton;
    }
    //endregion

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    //region init
    public BBSSectionsCellModel(BBSSectionItemModel sectionItemModel) {

        this.sectionItemModel = sectionItemModel;

        this.id = this.sectionItemModel.getId();
        this.image = this.sectionItemModel.getImage();
        this.name = this.sectionItemModel.getName();
        // Each count becomes the integer followed by a fixed suffix, so 12 posts becomes 12
        // followed by the posts suffix.
        this.postsCount = String.format("%d个帖子", this.sectionItemModel.getPosts_count());
        this.userCount = String.format("%d个成员", this.sectionItemModel.getUser_count());
        this.joined = this.sectionItemModel.getJoined();

        // Defaults to showing the button; the sections adapter reads this flag on every bind.
        this.showJoinButton = true;
    }
    //endregion

    //region actions
    public void performCellClick() {
        // With no listener set, the tap is ignored.
        if (this.listener != null) {
            this.listener.cellClick(this.sectionItemModel);
        }
    }
    //endregion
}
