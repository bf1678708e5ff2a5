/*
 * Adapter delegate for the rows of the move dialog. It claims positions holding a
 * CopybookMoveDialogCellModel, inflates the row layout into the nested Cell, and binds each row's
 * title and text color. Taps on a row go back through the model to the listener that the dialog
 * attached for that index.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.index.views.copybookMoveDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class CopybookMoveDialogCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    /**
     * Needs only a Context for the inflater, unlike the index delegates, because rows have a fixed
     * height from their layout.
     */
    public CopybookMoveDialogCellAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {

        CellModelProtocol theClass = items.get(position);

        // A plain type test on the item at that position, so only row models get this view type.
        if (theClass instanceof CopybookMoveDialogCellModel){
            return true;
        }else {
            return false;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.copybook_index_move_dialog_cell, parent, false);

        RecyclerView.ViewHolder viewHolder = new CopybookMoveDialogCellAdapter.Cell(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((CopybookMoveDialogCellAdapter.Cell)holder).configureCell((CopybookMoveDialogCellModel)items.get(position));
    }

    /**
     * The layout's root must be a TouchableOpacity with a TextView whose id is text_view. Views
     * are found once and reused for every model the cell is bound to.
     */
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        TouchableOpacity contentView;
        TextView textView;
        CopybookMoveDialogCellModel cellModel;

        public Cell(View itemView) {
            super(itemView);

            contentView = (TouchableOpacity)itemView;
            textView = (TextView) itemView.findViewById(R.id.text_view);

            contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick();
                }
            });
        }

        public void configureCell(CellModelProtocol cellModel){

            // The cast fails with ClassCastException for any other model type.
            this.cellModel = (CopybookMoveDialogCellModel)cellModel;

            textView.setText(this.cellModel.getTitle());
            // The color is already a resolved color value, not a resource id, so it is passed
            // straight to setTextColor.
            textView.setTextColor(this.cellModel.getColor());
        }

        /**
         * A tap before the first bind does nothing. After that, the model forwards it to its
         * listener if it has one.
         */
        private void buttonClick(){
            if (cellModel != null) {
                cellModel.performOnClick();
            }
        }
    }
}
