/*
 * Row view holder for one search history keyword. The constructor finds the row button, the title
 * and the close button in the inflated layout and wires both buttons; configureCell keeps the
 * model and shows its keywords. A tap on the row reports the keywords to the listener's
 * onClickKeywords, and a tap on the close button reports them to onClickDelete.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchInput.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class MallSearchInputHistoryKeywordsCell extends RecyclerView.ViewHolder implements CellProtocol {
    private View itemView;
    private Activity activity;
    private TextView titleTextView;
    private TouchableOpacity cellButton;
    private TouchableOpacity closeButton;
    private MallSearchInputHistoryKeywordsCellModel cellModel;

    public MallSearchInputHistoryKeywordsCell(Activity activity, View v) {
        super(v);
        itemView = v;
        this.activity = activity;
        // The layout must contain these ids, with cell_button and close_button as
        // TouchableOpacity. Otherwise the casts fail, or setting the click listeners throws on
        // null.
        cellButton = (TouchableOpacity)itemView.findViewById(R.id.cell_button);
        titleTextView = (TextView)itemView.findViewById(R.id.title_text_view);
        closeButton = (TouchableOpacity)itemView.findViewById(R.id.close_button);
        cellButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            public void onClick(TouchableOpacity v) {
                cellDidClick();
            }
        });
        closeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            public void onClick(TouchableOpacity v) {
                closeDidClick();
            }
        });

    }

    public void configureCell(CellModelProtocol cellModelProtocol)
    {
        MallSearchInputHistoryKeywordsCellModel cellModel = (MallSearchInputHistoryKeywordsCellModel)cellModelProtocol;
        this.cellModel = cellModel;

        titleTextView.setText(cellModel.getKeywords());
    }


    private void cellDidClick()
    {
        // Both handlers read the keywords from the currently bound model, so a recycled row
        // reports its latest keyword. Taps before a bind or without a listener are ignored.
        if (this.cellModel != null) {
            if (this.cellModel.getListener() != null) {
                this.cellModel.getListener().onClickKeywords(this.cellModel.getKeywords());
            }
        }
    }

    private void closeDidClick()
    {
        if (this.cellModel != null) {
            if (this.cellModel.getListener() != null) {
                this.cellModel.getListener().onClickDelete(this.cellModel.getKeywords());
            }
        }
    }
}
