/*
 * Turns one item from the user message list response into the display strings a message row shows,
 * and carries the row's read flag and click listener. The item itself is kept so a click can hand
 * it back to the listener.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.messageList.views;

import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.userSystem.UserMessageListRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class MessageCellModel implements CellModelProtocol {

    public interface Listener {
        void onClickMessage(UserMessageListRequest.Response.MessageItem item);
    }

    private UserMessageListRequest.Response.MessageItem messageItem;

    private String faceUrl;
    private String nickname;
    private String time;
    private String message;
    private String originPost;
    private Boolean read;

    private Listener listener;

    public UserMessageListRequest.Response.MessageItem getMessageItem() {
        return messageItem;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public String getMessage() {
        return message;
    }

    public String getOriginPost() {
        return originPost;
    }

    public Boolean getRead() {
        return read;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener l) {
        listener = l;
    }

    public void setRead(Boolean r) {
        read = r;
    }

    public MessageCellModel(UserMessageListRequest.Response.MessageItem m) {
        messageItem = m;

        // Without a sender, faceUrl and nickname stay null.
        if (m.getFrom_user() != null) {
            faceUrl = m.getFrom_user().getFace_url();
            nickname = m.getFrom_user().getNick_name();
        }
        time = AppUtility.bbsFormatTimeString(m.getAdd_time());
        message = m.getMessage_body();
        // A fixed label is prepended to the origin body.
        originPost = "原贴：" + m.getOrigin_body();
        read = m.getRead();
        // A missing read flag counts as read, so no unread dot appears; after construction getRead
        // returns null only if setRead is given null.
        if (read == null) {
            read = true;
        }
    }
}
