/*
 * A delegate for an adapterdelegates list of CellModelProtocol items that claims positions holding
 * an AppEmptyCellModel, inflates the empty-state row, and binds the model's message and button
 * title. Cell keeps the model it last bound, so its single click listener, set once in the
 * constructor, reports to whichever model the recycled row currently shows. The button is hidden
 * when the title is null or empty.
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
 * Delegate for AppEmptyCellModel items: the empty-list message with its optional button.
 */
public class AppEmptyCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public AppEmptyCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Only the item's type decides; the position plays no other part, so every
        // AppEmptyCellModel in the list gets this row.
        return items.get(position) instanceof AppEmptyCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Not attached here, because RecyclerView adds the row itself; parent still supplies the
        // layout params.
        return new Cell(inflater.inflate(R.layout.app_empty_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Cell cell = (Cell) holder;
        cell.configureCell((AppEmptyCellModel) items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        private TextView messageTextView;
        private TouchableOpacity button;
        private TextView buttonTitleTextView;
        private AppEmptyCellModel cellModel;

        public Cell(@NonNull View itemView) {
            super(itemView);

            messageTextView = itemView.findViewById(R.id.empty_text_view);
            button = itemView.findViewById(R.id.empty_button);
            buttonTitleTextView = itemView.findViewById(R.id.button_title_text_view);
            button.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            AppEmptyCellModel model = (AppEmptyCellModel) cellModel;
            // Stored for buttonClick, so rebinding a recycled holder also changes where later taps
            // go.
            this.cellModel = model;
            messageTextView.setText(model.getMessage());
            String buttonTitle = model.getButtonTitle();
            buttonTitleTextView.setText(buttonTitle);
            button.setVisibility(buttonTitle == null || buttonTitle.length() == 0 ? View.GONE : View.VISIBLE);
        }

        private void buttonClick() {
            // Both checks matter: cellModel is null before the first bind, and a model built with
            // a null listener turns the tap into a no-op.
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().buttonClick();
            }
        }
    }
}
