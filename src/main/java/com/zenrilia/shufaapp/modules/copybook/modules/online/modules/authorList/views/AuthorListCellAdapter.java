/*
 * Renders author rows in a RecyclerView built from a shared List<CellModelProtocol>. The delegate
 * claims only positions holding an AuthorListCellModel, inflates the row layout and hands the
 * model to the nested Cell holder. The holder keeps the last bound model, so a tap on the row's
 * root view goes to that model's performOnClick, which calls whatever listener the model carries.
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
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class AuthorListCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public AuthorListCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {

        CellModelProtocol cellModelProtocol = items.get(position);
        if (cellModelProtocol instanceof AuthorListCellModel) {
            return true;
        }

        return false;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {

        View view = inflater.inflate(R.layout.copybook_online_author_list_cell, parent, false);
        return new AuthorListCellAdapter.Cell(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast relies on isForViewType having routed this position here; payloads are ignored,
        // so each bind refills the whole row.
        AuthorListCellModel cellModel = (AuthorListCellModel) items.get(position);
        ((Cell) holder).configureCell(cellModel);
    }

    // - Cell

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        AuthorListCellModel cellModel;
        TouchableOpacity contentView;
        TextView nameLabel;
        View bottomLine;

        public Cell(@NonNull View itemView) {
            super(itemView);

            this.contentView = (TouchableOpacity) itemView;
            this.nameLabel = itemView.findViewById(R.id.name_label);
            this.bottomLine = itemView.findViewById(R.id.bottom_line);

            // The listener is attached once per holder, and holders are recycled, so it reads
            // cellModel at click time instead of capturing one model.
            this.contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    didSelectCell();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            AuthorListCellModel cellModel1 = (AuthorListCellModel) cellModel;
            this.nameLabel.setText(cellModel1.getName());
            // INVISIBLE keeps the divider's space so rows keep the same height; showBottomLine
            // must be non-null because the ternary unboxes it.
            this.bottomLine.setVisibility(cellModel1.getShowBottomLine() ? View.VISIBLE : View.INVISIBLE);
            this.cellModel = cellModel1;
        }

        private void didSelectCell() {
            // Before the first configureCell the holder has no model, so taps that early do
            // nothing.
            if (this.cellModel != null) {
                this.cellModel.performOnClick();
            }
        }
    }
}
