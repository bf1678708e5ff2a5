/*
 * Holds the display text for a time row, formatting the raw timestamp once through
 * AppUtility.bbsFormatTimeString so binding only sets text.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views;

import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class BBSPostsDetailAddTimeCellModel implements CellModelProtocol {

    private String timeString;

    public String getTimeString() {
        return timeString;
    }

    public BBSPostsDetailAddTimeCellModel(double timestamp) {
        timeString = AppUtility.bbsFormatTimeString(timestamp);
    }
}
