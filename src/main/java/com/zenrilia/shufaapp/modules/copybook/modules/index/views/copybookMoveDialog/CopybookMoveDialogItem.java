/*
 * Describes one option passed to the move dialog: its title and a style that is turned into a text
 * color when the dialog builds its rows.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.index.views.copybookMoveDialog;

import android.content.Context;

import com.zenrilia.shufaapp.R;

public class CopybookMoveDialogItem {

    private String title;
    private CopybookMoveDialogItemStyle style;

    public String getTitle() {
        return title;
    }

    /**
     * RED uses the warning color; BLUE and any other value use the theme color. A null style
     * throws NullPointerException when the switch runs.
     */
    public int getColor(Context context) {

        int color = 0;
        switch (this.style){
            case BLUE:
                color = context.getResources().getColor(R.color.themeColor);
                break;
            case RED:
                color = context.getResources().getColor(R.color.warning_red_color);
                break;
            default:
                color = context.getResources().getColor(R.color.themeColor);
                break;
        }

        return color;
    }

    public CopybookMoveDialogItem(String title, CopybookMoveDialogItemStyle style){
        this.title = title;
        this.style = style;
    }
}
