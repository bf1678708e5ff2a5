/*
 * A delegate that claims positions holding an AppFooterButtonCellModel, inflates a footer row with
 * a single button, and binds the model's title and text size. Cell attaches one click listener in
 * its constructor and routes taps through the most recently bound model to its
 * footerButtonDidClick listener. The model receives that listener through setListener after
 * construction, so it may be null.
 */
package com.zenrilia.shufaapp.global.views.cells;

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

import java.util.List;

/**
 * Delegate for AppFooterButtonCellModel items: one full-width text button.
 */
public class AppFooterButtonCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public AppFooterButtonCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof AppFooterButtonCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflated unattached, so RecyclerView adds the row itself.
        return new Cell(inflater.inflate(R.layout.app_footer_button_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Cell cell = (Cell) holder;
        cell.configureCell((AppFooterButtonCellModel) items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        private TouchableOpacity button;
        private TextView titleTextView;
        private AppFooterButtonCellModel cellModel;

        public Cell(@NonNull View itemView) {
            super(itemView);

            button = itemView.findViewById(R.id.button);
            titleTextView = itemView.findViewById(R.id.button_title_text_view);
            button.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            AppFooterButtonCellModel model = (AppFooterButtonCellModel) cellModel;
            this.cellModel = model;
            titleTextView.setText(model.getTitle());
            // The one-argument setTextSize takes sp, and the model stores the dimension divided by
            // screen density; for example, 48 px at density 3 gives 16.
            titleTextView.setTextSize(model.getTextSize());
        }

        private void buttonClick() {
            // The listener is optional on the model and set only through setListener, so a footer
            // without one ignores taps.
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().footerButtonDidClick();
            }
        }
    }
}
