/*
 * Lists the report reasons, with the integer codes sent to the server and their display labels;
 * unselected (0) is a placeholder that types() leaves out and that gets an empty label.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.report;

import java.util.ArrayList;

/**
 *
 * 帖子举报类型
 */
public enum BBSPostsReportType {
    unselected(0),      // 未选择
    ad(1),              // 广告
    politics(2),        // 政治有害
    pornographic(3),    // 色情
    gamble(4),          // 赌博
    swindle(5),         // 诈骗
    other(6);           // 其他

    private int rawValue;

    public int getRawValue() {
        return rawValue;
    }

    BBSPostsReportType(int rawValue) {
        this.rawValue = rawValue;
    }

    /**
     * Builds a new list on each call, and the report page shows its reasons in this order.
     */
    public static ArrayList<BBSPostsReportType> types() {
        ArrayList<BBSPostsReportType> list = new ArrayList<>();
        list.add(BBSPostsReportType.ad);
        list.add(BBSPostsReportType.politics);
        list.add(BBSPostsReportType.pornographic);
        list.add(BBSPostsReportType.gamble);
        list.add(BBSPostsReportType.swindle);
        list.add(BBSPostsReportType.other);
        return list;
    }

    /**
     * Only unselected reaches the default branch, so it is the only constant with an empty label.
     */
    public String getStringValue() {
        switch (this) {
            case ad: return "广告类";
            case politics: return "政治有害类";
            case pornographic: return "色情类";
            case gamble: return "赌博类";
            case swindle: return "诈骗类";
            case other: return "其他类";
            default: return "";
        }
    }
}
