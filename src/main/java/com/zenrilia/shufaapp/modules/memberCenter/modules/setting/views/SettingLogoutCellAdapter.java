/*
 * Supplies the logout-button row for a settings RecyclerView built with the adapterdelegates
 * library. Rows whose model is a SettingLogoutCellModel inflate member_center_setting_logout_cell.
 * Binding hands the model to a Cell holder, and the holder routes each button tap back to that
 * model's listener.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.setting.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableButton;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class SettingLogoutCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;

    public SettingLogoutCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Selecting by model class keeps the casts in onBindViewHolder from failing on rows meant
        // for other delegates.
        return items.get(position) instanceof SettingLogoutCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(this.inflater.inflate(R.layout.member_center_setting_logout_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Cell cell = (Cell) holder;
        // The cast is valid only because isForViewType accepted this position.
        SettingLogoutCellModel cellModel = (SettingLogoutCellModel)items.get(position);
        cell.configureCell(cellModel);
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        /**
         * Reassigned on every bind because holders are recycled. A tap always reaches the model
         * currently shown, not the first one bound.
         */
        SettingLogoutCellModel cellModel;
        public Cell(@NonNull View itemView) {
            super(itemView);
            TouchableButton button = itemView.findViewById(R.id.logout_button);
            // The listener is wired once when the holder is created. It reads the model field only
            // at tap time, so rebinding needs no new listener.
            button.setOnClickListener(new TouchableButton.OnClickListener() {
                @Override
                public void onClick(TouchableButton view) {
                    buttonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (SettingLogoutCellModel) cellModel;
        }

        private void buttonClick() {
            // Prevents a null dereference if the button is tapped before any bind.
            if (this.cellModel != null) {
                this.cellModel.performOnClick();
            }
        }
    }
}
