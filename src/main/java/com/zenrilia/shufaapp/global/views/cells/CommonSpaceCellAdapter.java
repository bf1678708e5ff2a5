/*
 * Produces blank spacer rows of a set height and background color for an adapter-delegates list.
 * isForViewType picks CommonSpaceCellModel positions, onCreateViewHolder inflates
 * common_space_cell, and the nested Cell resizes and recolors the row's root view on each bind.
 */
package com.zenrilia.shufaapp.global.views.cells;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;

import java.util.List;

public class CommonSpaceCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public CommonSpaceCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof CommonSpaceCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(inflater.inflate(R.layout.common_space_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Cell cell = (Cell) holder;
        cell.configureCell((CommonSpaceCellModel) items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        /**
         * Hides ViewHolder's own itemView field but holds the same view, set in the constructor.
         */
        View itemView;

        public Cell(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            CommonSpaceCellModel yspaceCellModel = (CommonSpaceCellModel) cellModel;
            // The model holds a resource id, so setBackgroundResource resolves it; an id of 0
            // removes the background.
            itemView.setBackgroundResource(yspaceCellModel.getColorResourceId());
            // The root view is a direct child of the RecyclerView, so its params are
            // RecyclerView.LayoutParams. Setting them again makes the new pixel height take effect
            // on the next layout.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.height = yspaceCellModel.getSpace();
            itemView.setLayoutParams(layoutParams);
        }
    }
}
