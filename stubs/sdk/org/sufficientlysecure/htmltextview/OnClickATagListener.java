/*
 * Stand-in for HtmlTextView (not served here): told of a tap on an <a> link, with its href.
 */
package org.sufficientlysecure.htmltextview;

import android.view.View;

public interface OnClickATagListener {
    void onClick(View widget, String href);
}
