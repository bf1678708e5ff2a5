/*
 * Holds a forum user record prepared for the profile header cell. The constructor copies the face
 * URL into both image URLs, formats the counts into labelled strings and copies the followed and
 * deleted flags. Only followed changes afterwards, set by the cell after a follow response. The
 * record itself is kept so the cell can read the user id.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.userHome.views;

import com.zenrilia.shufaapp.global.requests.bbs.BBSUserHomeRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class BBSUserHomeUserCellModel implements CellModelProtocol {

    private BBSUserHomeRequest.Response.BBSUserHomeUser user;
    private String bgFaceUrl;
    private String faceUrl;
    private String postsCountStr;
    private String fansCountStr;
    /**
     * Boxed Boolean; the cell unboxes it when drawing the button, so it must be non-null by then.
     */
    private Boolean followed;
    private Boolean isDeleted;

    public BBSUserHomeRequest.Response.BBSUserHomeUser getUser() {
        return user;
    }
    public String getBgFaceUrl() {
        return bgFaceUrl;
    }
    public String getFaceUrl() {
        return faceUrl;
    }
    public String getPostsCountStr() {
        return postsCountStr;
    }
    public String getFansCountStr() {
        return fansCountStr;
    }
    public Boolean getFollowed() {
        return followed;
    }
    public Boolean getDeleted() {
        return isDeleted;
    }
    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }

    public BBSUserHomeUserCellModel(BBSUserHomeRequest.Response.BBSUserHomeUser postUser) {
        this.user = postUser;
        // The background image uses the same face URL as the avatar.
        bgFaceUrl = postUser.getFace_url();
        faceUrl = postUser.getFace_url();
        // Example: a posts_count of 12 gives the label 帖子 12.
        postsCountStr = "帖子 " + postUser.getPosts_count();
        fansCountStr = "粉丝 " + postUser.getFans_count();
        followed = postUser.getFollowed();
        isDeleted = postUser.getIs_deleted();
    }

}
