/*
 * Holds the text, color value, text size and margins for a tip row. The size is divided by
 * AppTheme.screenDensity at construction. With a density of 2.0, passing 28 stores 14, which
 * AppTipsCell then sets as sp.
 */
package com.zenrilia.shufaapp.global.views.cells;

import android.graphics.Rect;

import com.zenrilia.shufaapp.global.AppTheme;

public class AppTipsCellModel implements CellModelProtocol {
    private String tips;
    private int color;
    private float textSize;
    private Rect margin;

    public String getTips() {
        return tips;
    }

    public int getColor() {
        return color;
    }

    public float getTextSize() {
        return textSize;
    }

    public Rect getMargin() {
        return margin;
    }

    /**
     * 构造函数
     *
     * @param tips     提示内容
     * @param color    颜色
     * @param textSize 字体大小尺寸，会除以屏幕密度
     * @param margin   外边距(左上右下)
     */
    public AppTipsCellModel(String tips, int color, float textSize, Rect margin) {
        this.tips = tips;
        this.color = color;
        this.textSize = textSize / AppTheme.screenDensity();
        this.margin = margin;
    }
}
