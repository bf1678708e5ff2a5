/*
 * Renders the VIP row. The delegate claims positions holding a MemberCenterVIPCellModel and
 * inflates the VIP layout into the nested Cell. Binding writes the model's title and subtitle into
 * the row. The holder keeps the bound model and sends taps to its performOnClick.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.index.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class MemberCenterVIPCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public MemberCenterVIPCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        CellModelProtocol cellModel = items.get(position);
        // Any other model type, or null, is left for a different delegate.
        if (cellModel instanceof MemberCenterVIPCellModel) {
            return true;
        } else {
            return false;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the returned view.
        Cell cell = new Cell(this.inflater.inflate(R.layout.member_center_vip_cell, parent,false));
        return cell;
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast relies on isForViewType having claimed this position; otherwise it throws
        // ClassCastException.
        MemberCenterVIPCellModel cellModel = (MemberCenterVIPCellModel)items.get(position);
        Cell cell = (Cell)holder;
        cell.configureCell(cellModel);
    }

    //Data Source ViewHolder, 数据视觉代理模型
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        MemberCenterVIPCellModel cellModel;
        TouchableOpacity button;
        ImageView iconView;
        TextView titleView;
        TextView subTitleView;

        public Cell(@NonNull View itemView) {
            super(itemView);

            button = itemView.findViewById(R.id.cell_button);
            // Set once per holder; the model is read at tap time, so rebinding redirects taps
            // without a new listener.
            button.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick();
                }
            });

            iconView = itemView.findViewById(R.id.icon_view);
            titleView = itemView.findViewById(R.id.title_view);
            subTitleView = itemView.findViewById(R.id.subtitle_view);
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            // Only title and subtitle are written from the model; any other model type passed in
            // throws ClassCastException.
            this.cellModel = (MemberCenterVIPCellModel)cellModel;
            titleView.setText(this.cellModel.getTitle());
            subTitleView.setText(this.cellModel.getSubTitle());
        }

        private void buttonClick() {
            // A tap before any bind is ignored.
            if(cellModel != null) {
                cellModel.performOnClick();
            }
        }
    }
}
