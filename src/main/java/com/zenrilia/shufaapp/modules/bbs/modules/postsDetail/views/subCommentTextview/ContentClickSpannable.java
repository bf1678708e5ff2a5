/*
 * A clickable span for comment text that passes taps to a ContentClickListener. It draws in plain
 * black with no underline, so the text reads as ordinary text while staying clickable.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.subCommentTextview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenrilia.shufaapp.R;

public class ContentClickSpannable extends ClickableSpan {

  public interface ContentClickListener {
    void contentClick();
  }

  private ContentClickListener listener;
  /**
   * Used only to look up the color resource each time the span is drawn.
   */
  private Context context;

  public ContentClickSpannable(ContentClickListener listener, Context context) {
    this.listener = listener;
    this.context = context;
  }

  @Override
  public void onClick(View widget) {
    this.listener.contentClick();
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);
    ds.setColor(context.getResources().getColor(R.color.black));
    ds.setUnderlineText(false);
  }
}
