/*
 * Renders a row with a title and a tappable button, as one delegate of an adapter-delegates list
 * of CellModelProtocol items. isForViewType picks ButtonCellModel positions, onCreateViewHolder
 * inflates common_button_cell into the nested Cell, and onBindViewHolder passes the model to
 * Cell.configureCell. The Cell wires its button tap once and forwards each tap to the listener of
 * whichever model was bound last.
 */
package com.zenrilia.shufaapp.global.views.cells;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import java.util.List;

/**
 * 按钮cell
 */
public class ButtonCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public ButtonCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof ButtonCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(inflater.inflate(R.layout.common_button_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Cell cell = (Cell) holder;
        cell.configureCell((ButtonCellModel) items.get(position));
    }

    /**
     * ViewHolder that looks up the row's views once at creation, so binding only sets text,
     * visibility and height.
     */
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        private LinearLayout contentView;
        private TextView titleView;
        private TouchableOpacity button;
        private TextView buttonTextView;
        private View topLineView;
        private View bottomLineView;
        private ButtonCellModel cellModel;

        public Cell(@NonNull View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.content_view);
            titleView = itemView.findViewById(R.id.title_view);
            button = itemView.findViewById(R.id.button);
            buttonTextView = itemView.findViewById(R.id.button_text_view);
            topLineView = itemView.findViewById(R.id.top_line);
            bottomLineView = itemView.findViewById(R.id.bottom_line);
            // Wired once per holder rather than on each bind; buttonClick looks up the current
            // model at tap time.
            button.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            ButtonCellModel buttonCellModel = (ButtonCellModel) cellModel;
            titleView.setText(buttonCellModel.getTitle());
            buttonTextView.setText(buttonCellModel.getButtonTitle());
            // INVISIBLE keeps each divider's space, so the row does not shift when a line is
            // hidden. The Boolean getters are unboxed, so a null flag throws here.
            int topLineVisibility = buttonCellModel.getTopLineShow() ? View.VISIBLE : View.INVISIBLE;
            int bottomLineVisibility = buttonCellModel.getBottomLineShow() ? View.VISIBLE : View.INVISIBLE;
            topLineView.setVisibility(topLineVisibility);
            bottomLineView.setVisibility(bottomLineVisibility);
            // Needs content_view's parent in the layout to be a RelativeLayout. The height is the
            // pixel value the model computed: for example, 50 dp at density 3.0 gives 150.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.height = buttonCellModel.getHeight();
            contentView.setLayoutParams(layoutParams);
            // Stored only after every view update has succeeded; buttonClick reads it.
            this.cellModel = buttonCellModel;
        }

        private void buttonClick() {
            // Taps before the first bind, or without a listener, do nothing.
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().onClick();
            }
        }
    }
}
