/*
 * Holds one author row of a RecyclerView list. configureCell writes the author text and picks the
 * selected or unselected check-mark image from the bound model. A tap on the row root is forwarded
 * to the model's listener, so the owner decides what selection means.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.create.views;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class CnCharCollectionCreateRecAuthorCell extends RecyclerView.ViewHolder implements CellProtocol {

    private Activity activity;

    private TouchableOpacity authorButton;

    private TextView authorTextView;

    private ImageView checkBoxView;

    private CnCharCollectionCreateRecAuthorCellModel cellModel;

    public CnCharCollectionCreateRecAuthorCell(Activity activity, View itemView) {
        super(itemView);

        this.activity = activity;

        // The inflated root view itself must be a TouchableOpacity, because it is cast directly
        // and serves as the whole row's tap target. The two child views are looked up by id inside
        // it.
        authorButton = (TouchableOpacity)itemView;
        authorTextView = itemView.findViewById(R.id.author_text_view);
        checkBoxView = itemView.findViewById(R.id.check_box_view);

        authorButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                cellDidSelect();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        // Only CnCharCollectionCreateRecAuthorCellModel is accepted here, which the adapter's type
        // check guarantees. The model is kept so that later taps reach its current listener.
        this.cellModel = ((CnCharCollectionCreateRecAuthorCellModel) cellModel);

        authorTextView.setText(this.cellModel.getAuthor());
        if (this.cellModel.getSelected()) {
            checkBoxView.setImageResource(R.drawable.check_mark_selected);
        } else {
            checkBoxView.setImageResource(R.drawable.check_mark_unselected);
        }
    }

    private void cellDidSelect() {
        // Taps that arrive before the first configureCell, or on a model with no listener, are
        // ignored. The cell never flips its own image; the listener's owner updates the model and
        // rebinds the row.
        if (cellModel != null
                && cellModel.getListener() != null) {
            cellModel.getListener().authorSelect();
        }
    }
}
