/*
 * A clickable span for a comment author's name that passes taps to a UserClickListener. It is
 * drawn like ToUserClickSpannable, in the theme color with no underline.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.subCommentTextview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenrilia.shufaapp.R;

public class UserClickSpannable extends ClickableSpan {

  public interface UserClickListener {
    void userClick();
  }

  private UserClickListener listener;
  private Context context;

  public UserClickSpannable(UserClickListener listener, Context context) {
    this.listener = listener;
    this.context = context;
  }

  @Override
  public void onClick(View widget) {
    this.listener.userClick();
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);
    ds.setColor(context.getResources().getColor(R.color.themeColor));
    ds.setUnderlineText(false);
  }
}
