/*
 * Full-row cell that shows the message of a DictSearchEmptyCellModel. configureCell sets the text
 * and widens the TextView to the screen width minus a 10dp margin on each side. For example,
 * 1080px at density 3 gives 1080 - 60 = 1020px.
 */
package com.zenrilia.shufaapp.modules.widgets.dict.search.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class DictSearchEmptyCell extends RecyclerView.ViewHolder implements CellProtocol {

    private DictSearchEmptyCellModel cellModel;

    private Activity activity;
    private TextView messageTextView;

    /**
     * Nothing in this cell is clickable, so no listener is attached.
     */
    public DictSearchEmptyCell(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        this.messageTextView = itemView.findViewById(R.id.message_text_view);
    }

    @Override
    public void configureCell(CellModelProtocol cell) {
        this.cellModel = (DictSearchEmptyCellModel) cell;

        this.messageTextView.setText(this.cellModel.getMessage());
        int messageTextViewWidth = (int)((float)AppUtility.screenWidth(this.activity) - 10.0 * AppTheme.screenDensity() * 2);
        ViewGroup.LayoutParams params = this.messageTextView.getLayoutParams();
        params.width = messageTextViewWidth;
        this.messageTextView.setLayoutParams(params);
    }
}
