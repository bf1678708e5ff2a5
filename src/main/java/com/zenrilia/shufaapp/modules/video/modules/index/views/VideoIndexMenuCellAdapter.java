/*
 * Shows one row of three tappable buttons and reports which one was pressed to a listener held on
 * the bound VideoIndexMenuCellModel. The delegate claims positions that hold that model type,
 * inflates the row layout, and passes the model to Cell.configureCell, which only stores it. At
 * construction the Cell attaches one shared click handler to all three buttons, and it tells them
 * apart by reference when a tap arrives.
 */
package com.zenrilia.shufaapp.modules.video.modules.index.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.ArrayList;
import java.util.List;

public class VideoIndexMenuCellAdapter  extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;
    private Activity activity;

    public VideoIndexMenuCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof VideoIndexMenuCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new VideoIndexMenuCellAdapter.Cell(activity,  inflater.inflate(R.layout.video_index_menu_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell) holder).configureCell((VideoIndexMenuCellModel) items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        VideoIndexMenuCellModel cellModel;
        TouchableOpacity hotButton;
        TouchableOpacity newButton;
        TouchableOpacity categoryButton;

        public Cell(Activity activity, @NonNull View itemView) {
            super(itemView);
            // The temporary list lets the same listener setup run once per button. It is not kept
            // after the constructor.
            ArrayList<TouchableOpacity> buttons = new ArrayList<>();
            hotButton = itemView.findViewById(R.id.hot_button);
            newButton = itemView.findViewById(R.id.new_button);
            categoryButton = itemView.findViewById(R.id.category_button);
            buttons.add(hotButton);
            buttons.add(newButton);
            buttons.add(categoryButton);
            for (TouchableOpacity button : buttons) {
                button.setOnClickListener(new TouchableOpacity.OnClickListener() {
                    @Override
                    public void onClick(TouchableOpacity view) {
                        onButtonClick(view);
                    }
                });
            }
        }

        @Override
        public void configureCell(@NonNull CellModelProtocol cell) {
            // Nothing visual depends on the model, so binding only swaps which model's listener
            // receives later taps.
            this.cellModel = (VideoIndexMenuCellModel) cell;
        }

        /**
         * Compares the tapped view by identity with the three stored buttons. A view that matches
         * none of them, or a model with no listener, produces no callback. It reads cellModel, so
         * it depends on configureCell having run first.
         */
        private void onButtonClick(TouchableOpacity view) {
            if (this.cellModel.getListener() == null) {
                return;
            }
            if (view == hotButton) {
                this.cellModel.getListener().onClickHotButton();
            } else if (view == newButton) {
                this.cellModel.getListener().onClickNewButton();
            } else if (view == categoryButton) {
                this.cellModel.getListener().onClickCategoryButton();
            }
        }
    }
}
