/*
 * Builds the one-line text of a sub-comment from its author's name, a fixed connector, the reply
 * target's name and the content, and marks each part with its own clickable span. Taps arrive
 * through the three span listener interfaces this view implements. Each is forwarded to the outer
 * Listener with the ids stored by configureData, so configureData must run before any tap. Taps do
 * nothing while no Listener is set.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.subCommentTextview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.bbs.BBSUserModel;
import com.zenrilia.shufaapp.global.requests.bbs.BBSPostsCommentListRequest;

public class BBSPostsDetailSubCommentTextView extends AppCompatTextView
    implements UserClickSpannable.UserClickListener,
        ToUserClickSpannable.ToUserClickListener,
        ContentClickSpannable.ContentClickListener {

  /**
   * The four fields below hold the last item passed to configureData; the click callbacks read
   * them later.
   */
  private BBSUserModel user;
  private BBSUserModel toUser;
  private int subCommentId;
  private String content;

  public interface Listener {
    void userClick(int userId);

    void contentClick(BBSUserModel user, int subCommentId);
  }

  private Listener listener;

  public BBSPostsDetailSubCommentTextView(Context context) {
    super(context);
  }

  public BBSPostsDetailSubCommentTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BBSPostsDetailSubCommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Offsets are taken from the growing string before each append, so each span ends exactly where
   * the next part starts. Example: author "Ann" spans 0..3, the connector spans 3..5, target "Bo"
   * spans 5..7, and content "hi" spans 7..10, the colon included.
   */
  public void configureData(BBSPostsCommentListRequest.Response.SubCommentItem data) {

    subCommentId = data.getId();
    user = data.getUser();
    toUser = data.getTo_user();
    content = data.getContent_text();

    // The author name starts the string, so its span always begins at 0.
    String userName = AppUtility.safeString(user.getNick_name());
    int userNameStartIndex = 0;
    int userNameEndIndex = userName.length();

    String fullString = userName;

    String reply = "回复";
    int replyStartIndex = fullString.length();
    int replyEndIndex = fullString.length() + reply.length();
    fullString += reply;

    String toUserName = AppUtility.safeString(toUser.getNick_name());
    int toUserNameStartIndex = fullString.length();
    int toUserNameEndIndex = fullString.length() + toUserName.length();
    fullString += toUserName;

    // The content span also covers the separating colon
    int contentStartIndex = fullString.length();
    int contentEndIndex = fullString.length() + 1 + content.length();

    fullString += "：" + content;

    SpannableStringBuilder ssb = new SpannableStringBuilder(fullString);

    ssb.setSpan(
        new UserClickSpannable(this, getContext()),
        userNameStartIndex,
        userNameEndIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // Both names get styled user spans, while the connector and content both use content spans.
    // Tapping the connector therefore acts like tapping the comment body.
    ssb.setSpan(
        new ToUserClickSpannable(this, getContext()),
        toUserNameStartIndex,
        toUserNameEndIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    ssb.setSpan(
        new ContentClickSpannable(this, getContext()),
        replyStartIndex,
        replyEndIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    ssb.setSpan(
        new ContentClickSpannable(this, getContext()),
        contentStartIndex,
        contentEndIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    setText(ssb);
    // Without LinkMovementMethod the TextView would not deliver touches to the ClickableSpans, and
    // no callback would fire.
    setMovementMethod(LinkMovementMethod.getInstance());
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  @Override
  public void userClick() {
    if (this.listener != null) {
      this.listener.userClick(user.getId());
    }
  }

  /**
   * Both name taps go to the same userClick on the outer Listener; only the id differs.
   */
  @Override
  public void toUserClick() {
    if (this.listener != null) {
      this.listener.userClick(toUser.getId());
    }
  }

  /**
   * Reports the author, not the reply target, together with the sub-comment id.
   */
  @Override
  public void contentClick() {
    if (this.listener != null) {
      this.listener.contentClick(user, subCommentId);
    }
  }
}
