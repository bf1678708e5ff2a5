/*
 * Turns one comment from the comment-list response into the fields the comment row shows, and
 * carries the listener that row sends taps to. The constructor formats the add time once and takes
 * the author's id, face URL and nickname when a user is present. It also keeps the image and reply
 * lists returned by the comment's getters. appendSubComment adds a reply after construction, and
 * the next bind of the row shows it because configureCell reads getSubComments.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views;

import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsImageModel;
import com.zenrilia.shufaapp.global.models.bbs.BBSUserModel;
import com.zenrilia.shufaapp.global.requests.bbs.BBSPostsCommentListRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class BBSPostsDetailCommentCellModel implements CellModelProtocol {

    private int id;
    private String addTime;
    private String contentText;

    /**
     * Set by the owner through setListener. Every tap handler in the comment cell checks it for
     * null first.
     */
    private Listener listener;

    public int getId() {
        return id;
    }
    public String getAddTime() {
        return addTime;
    }
    public String getContentText() {
        return contentText;
    }

    private int userId;
    private String userFaceUrl;
    private String userNickname;

    private ArrayList<BBSPostsImageModel> contentImages;

    public int getUserId() {
        return userId;
    }
    public String getUserFaceUrl() {
        return userFaceUrl;
    }
    public String getUserNickname() {
        return userNickname;
    }
    public ArrayList<BBSPostsImageModel> getContentImages() {
        return contentImages;
    }

    private ArrayList<BBSPostsCommentListRequest.Response.SubCommentItem> subComments;
    public ArrayList<BBSPostsCommentListRequest.Response.SubCommentItem> getSubComments() {
        return subComments;
    }

    public Listener getListener() {
        return listener;
    }

    public BBSPostsDetailCommentCellModel(BBSPostsCommentListRequest.Response.CommentItem comment) {
        // These defaults stay when comment.getUser() is null, so the row gets user id 0 and
        // non-null strings.
        userId = 0;
        userFaceUrl = "";
        userNickname = "";

        this.id = comment.getId();
        this.addTime = AppUtility.bbsFormatTimeString(comment.getAdd_time());

        this.contentText = comment.getContent_text();

        if (comment.getUser() != null) {
            BBSUserModel user = comment.getUser();
            this.userId = user.getId();
            this.userFaceUrl = user.getFace_url();
            this.userNickname = user.getNick_name();
        }

        this.contentImages = comment.getContentImages();

        // This list may be null; the cell and appendSubComment both check for that.
        this.subComments = comment.getSub_comments();
    }

    public void appendSubComment(BBSPostsCommentListRequest.Response.SubCommentItem subComment) {
        // Creates the list on first use when the response carried no replies, so the first
        // appended reply still has somewhere to go.
        if (subComments == null) {
            subComments = new ArrayList<>();
        }
        subComments.add(subComment);
    }

    //callback
    public interface Listener {

        void imageClick(ArrayList<BBSPostsImageModel> imageList, int index);
        void userClick(int userId);
        /**
         * parentCommentId is 0 for a reply to the comment itself; when answering a reply, the cell
         * passes that reply's id.
         */
        void replyComment(int toUserId, String toUserNickname, int replyCommentId, int parentCommentId);

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
