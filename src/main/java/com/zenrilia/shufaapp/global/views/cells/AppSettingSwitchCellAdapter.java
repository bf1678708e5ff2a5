package com.zenrilia.shufaapp.global.views.cells;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;

import java.util.List;

/**
 * Delegate for AppSettingSwitchCellModel items: a title, a subtitle and a switch whose changes go
 * to the model's listener.
 */
public class AppSettingSwitchCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public AppSettingSwitchCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof AppSettingSwitchCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(inflater.inflate(R.layout.app_setting_switch_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Cell cell = (Cell) holder;
        cell.configureCell((AppSettingSwitchCellModel) items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        private TextView titleTextView;
        private TextView subTitleTextView;
        private Switch switchControl;
        private AppSettingSwitchCellModel cellModel;

        public Cell(@NonNull View itemView) {
            super(itemView);

            titleTextView = itemView.findViewById(R.id.title_text_view);
            subTitleTextView = itemView.findViewById(R.id.sub_title_text_view);
            switchControl = itemView.findViewById(R.id.switch_control);
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            AppSettingSwitchCellModel model = (AppSettingSwitchCellModel) cellModel;
            this.cellModel = model;
            titleTextView.setText(model.getTitle());
            String subTitle = model.getSubTitle();
            subTitleTextView.setText(subTitle);
            subTitleTextView.setVisibility(subTitle == null || subTitle.length() == 0 ? View.GONE : View.VISIBLE);
            // The listener is detached while the stored state is applied, so binding reports no
            // change.
            switchControl.setOnCheckedChangeListener(null);
            switchControl.setChecked(model.getOn() != null && model.getOn());
            switchControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switchValueChanged(isChecked);
                }
            });
        }

        private void switchValueChanged(boolean on) {
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().switchValueChanged(on);
            }
        }
    }
}
