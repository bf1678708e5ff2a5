/*
 * A clickable span for the reply target's name that passes taps to a ToUserClickListener. It draws
 * in the theme color with no underline, so the name stands out from the surrounding text.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.subCommentTextview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenrilia.shufaapp.R;

public class ToUserClickSpannable extends ClickableSpan {

  public interface ToUserClickListener {
    void toUserClick();
  }

  private ToUserClickListener listener;
  private Context context;

  public ToUserClickSpannable(ToUserClickListener listener, Context context) {
    this.listener = listener;
    this.context = context;
  }

  @Override
  public void onClick(View widget) {
    this.listener.toUserClick();
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);
    ds.setColor(context.getResources().getColor(R.color.themeColor));
    ds.setUnderlineText(false);
  }
}
