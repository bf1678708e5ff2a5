/*
 * Holds everything DefaultCellAdapter needs for one row: title, subtitle, arrow, badge and divider
 * flags, height and a tap listener. The constructor converts the height from dp to pixels with
 * AppTheme.screenDensity, and the setters store values as given. The badge flag and the listener
 * are not constructor arguments, and the badge starts false.
 */
package com.zenrilia.shufaapp.global.views.cells;

import com.zenrilia.shufaapp.global.AppTheme;

public class DefaultCellModel implements CellModelProtocol {
    private String title;
    private String subTitle;
    private Boolean showArrow;
    private int height;
    private Boolean topLineShow;
    private Boolean bottomLineShow;
    private Listener listener;
    /**
     * Defaults to false, so rows that never call setShowBadge bind with the badge hidden instead
     * of unboxing null.
     */
    private Boolean showBadge = false;

    /**
     * DefaultCellModel构造函数
     *
     * @param title          标题
     * @param subTitle       子标题
     * @param showArrow      是否显示箭头
     * @param height         高度(单位dp)
     * @param topLineShow    顶部线条显示
     * @param bottomLineShow 底部线条显示
     */
    public DefaultCellModel(String title, String subTitle, Boolean showArrow, int height, Boolean topLineShow, Boolean bottomLineShow) {
        this.title = title;
        this.subTitle = subTitle;
        this.showArrow = showArrow;
        // For example, 44 dp at density 2.0 gives 88; any fraction is dropped by the cast.
        this.height = (int) (height * AppTheme.screenDensity());
        this.topLineShow = topLineShow;
        this.bottomLineShow = bottomLineShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Boolean getShowArrow() {
        return showArrow;
    }

    public void setShowArrow(Boolean showArrow) {
        this.showArrow = showArrow;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Takes pixels: unlike the constructor, it applies no density scaling.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public Boolean getTopLineShow() {
        return topLineShow;
    }

    public void setTopLineShow(Boolean topLineShow) {
        this.topLineShow = topLineShow;
    }

    public Boolean getBottomLineShow() {
        return bottomLineShow;
    }

    public void setBottomLineShow(Boolean bottomLineShow) {
        this.bottomLineShow = bottomLineShow;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Boolean getShowBadge() {
        return showBadge;
    }

    public void setShowBadge(Boolean showBadge) {
        this.showBadge = showBadge;
    }

    /**
     * Called by the row holder when the whole row is tapped, with no argument saying which row it
     * was.
     */
    public interface Listener {
        void onClick();
    }
}
