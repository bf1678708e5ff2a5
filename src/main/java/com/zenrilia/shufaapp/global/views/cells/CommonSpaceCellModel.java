/*
 * Holds a background color resource id and a spacer height for a blank row. The height is given in
 * dp and stored in pixels: 8 dp at density 3.0 becomes 24, and fractions are dropped by the int
 * cast.
 */
package com.zenrilia.shufaapp.global.views.cells;

import com.zenrilia.shufaapp.global.AppTheme;

public class CommonSpaceCellModel implements CellModelProtocol {
    // 颜色资源ID
    private int colorResourceId;
    // 空间
    private int space;

    public int getColorResourceId() {
        return colorResourceId;
    }

    public int getSpace() {
        return space;
    }

    /**
     * CommonSpaceCellModel构造函数
     *
     * @param colorResourceId 颜色资源Id
     * @param space           尺寸大小(单位dp)
     */
    public CommonSpaceCellModel(int colorResourceId, int space) {
        this.colorResourceId = colorResourceId;
        this.space = (int) (space * AppTheme.screenDensity());
    }
}
