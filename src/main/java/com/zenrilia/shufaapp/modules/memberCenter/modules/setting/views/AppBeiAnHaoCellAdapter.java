/*
 * Supplies one row type for a settings RecyclerView built with the adapterdelegates library: a row
 * whose model is an AppBeiAnHaoCellModel inflates app_bei_an_hao_cell and gets an underlined,
 * tappable link. The delegate picks rows by model class, creates a Cell holder, and binds by
 * handing the model to that holder. The holder forwards each tap on the link to the model it was
 * last bound to, and that model then calls its own listener.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.setting.views;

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

public class AppBeiAnHaoCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;

    public AppBeiAnHaoCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // The delegate manager asks each delegate about each position. Returning true only for
        // this model class is what makes the casts in onBindViewHolder succeed.
        return items.get(position) instanceof AppBeiAnHaoCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The view is inflated with attachToRoot false, so RecyclerView attaches it itself while
        // the parent's layout params still apply.
        return new Cell(this.inflater.inflate(R.layout.app_bei_an_hao_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Both casts rely on isForViewType having matched this position, so the holder came from
        // onCreateViewHolder above.
        Cell cell = (Cell) holder;
        AppBeiAnHaoCellModel cellModel = (AppBeiAnHaoCellModel)items.get(position);
        cell.configureCell(cellModel);
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        /**
         * Null until the first bind. It is replaced on every rebind because RecyclerView reuses
         * holders across positions.
         */
        AppBeiAnHaoCellModel cellModel;
        public Cell(@NonNull View itemView) {
            super(itemView);
            TextView linkTextView = itemView.findViewById(R.id.bei_an_link_text);
            // The underline is set on the paint once per holder, not on each bind, since it does
            // not depend on the model.
            linkTextView.getPaint().setUnderlineText(true);

            TouchableOpacity linkOpacity = itemView.findViewById(R.id.bei_an_link);
            linkOpacity.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (AppBeiAnHaoCellModel) cellModel;
        }

        private void buttonClick() {
            // Ignores taps that arrive before configureCell has run.
            if (this.cellModel != null) {
                this.cellModel.performOnClick();
            }
        }
    }
}
