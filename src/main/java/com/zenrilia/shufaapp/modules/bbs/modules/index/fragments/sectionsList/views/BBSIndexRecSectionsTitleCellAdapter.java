/*
 * Adapter delegate for heading rows. It claims positions that hold a
 * BBSIndexRecSectionsTitleCellModel, inflates the title layout, and on bind copies the model's
 * title into the row's text view.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.sectionsList.views;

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

public class BBSIndexRecSectionsTitleCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public BBSIndexRecSectionsTitleCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Matches by runtime type, so the heading rows go to this delegate and the other rows in
        // the list go to the other delegates.
        return items.get(position) instanceof BBSIndexRecSectionsTitleCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(inflater.inflate(R.layout.bbs_index_rec_sections_title_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Cell c = (Cell) holder;
        // Every bind rewrites the text, so a recycled holder never shows an earlier heading.
        c.configureCell(items.get(position));
    }

    /**
     * 首页推荐项：精品圈子、我加入的圈子 标题
     */
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        TextView titleTextView;

        public Cell(@NonNull View itemView) {
            super(itemView);

            // Looked up once per holder; the layout must contain title_text_view, or setText in
            // configureCell throws.
            titleTextView = itemView.findViewById(R.id.title_text_view);
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            // The cast relies on isForViewType having matched this model type for the position.
            BBSIndexRecSectionsTitleCellModel model = (BBSIndexRecSectionsTitleCellModel) cellModel;
            titleTextView.setText(model.getTitle());
        }
    }
}
