/*
 * Renders text-only rows in the same shared list as the author rows. The delegate claims positions
 * holding an AuthorListDynastyCellModel, inflates the dynasty row layout and fills its name label.
 * Unlike the author Cell, this holder keeps no model and registers no click handling, so taps on
 * these rows do nothing here.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorList.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class AuthorListDynastyCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public AuthorListDynastyCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {

        CellModelProtocol cellModelProtocol = items.get(position);
        // This type test lets this delegate and the author-row delegate share one list, each
        // claiming only its own model type.
        if (cellModelProtocol instanceof AuthorListDynastyCellModel) {
            return true;
        }

        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.copybook_online_author_list_dynasty_cell, parent, false);
        return new Cell(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Relies on isForViewType having routed this position here; payloads are ignored.
        AuthorListDynastyCellModel cellModel = (AuthorListDynastyCellModel) items.get(position);
        ((Cell) holder).configureCell(cellModel);
    }

    // - Cell

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        TextView nameLabel;

        public Cell(@NonNull View itemView) {
            super(itemView);

            // The label lookup happens once at construction, so rebinding a recycled holder only
            // sets text.
            this.nameLabel = itemView.findViewById(R.id.name_label);
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            AuthorListDynastyCellModel cellModel1 = (AuthorListDynastyCellModel) cellModel;
            this.nameLabel.setText(cellModel1.getName());
        }
    }
}
