/*
 * Renders the menu rows of the member-center list: an icon, a title, a subtitle, and a badge whose
 * visibility follows the model. The delegate claims positions holding a MemberCenterMenuCellModel
 * and inflates the menu layout into the nested Cell. Binding passes the model to configureCell.
 * The holder keeps that model, so a tap on its button calls the model's performOnClick.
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

public class MemberCenterMenuCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public MemberCenterMenuCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        CellModelProtocol cellModel = items.get(position);
        // Returns false for other model types or null, so another delegate can take the position.
        if (cellModel instanceof MemberCenterMenuCellModel) {
            return true;
        } else {
            return false;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        Cell cell = new Cell(this.inflater.inflate(R.layout.member_center_index_menu_cell, parent,false));
        return cell;
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast depends on isForViewType having matched this position; a different model throws
        // ClassCastException.
        MemberCenterMenuCellModel cellModel = (MemberCenterMenuCellModel)items.get(position);
        Cell cell = (Cell)holder;
        cell.configureCell(cellModel);
    }

    //Data Source ViewHolder, 数据视觉代理模型
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        MemberCenterMenuCellModel cellModel;
        TouchableOpacity button;
        ImageView iconView;
        TextView titleView;
        TextView subTitleView;
        View badgeView;

        public Cell(@NonNull View itemView) {
            super(itemView);

            // The click listener is installed once and reads cellModel at tap time, which keeps it
            // correct after the holder is rebound to another model.
            button = itemView.findViewById(R.id.cell_button);
            button.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick();
                }
            });

            iconView = itemView.findViewById(R.id.icon_view);
            titleView = itemView.findViewById(R.id.title_view);
            subTitleView = itemView.findViewById(R.id.subtitle_view);
            badgeView = itemView.findViewById(R.id.badge_view);
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (MemberCenterMenuCellModel)cellModel;
            iconView.setImageResource(this.cellModel.getIconResourceId());
            titleView.setText(this.cellModel.getTitle());
            subTitleView.setText(this.cellModel.getSubTitle());
            // Both branches are needed because a recycled holder may still hold the previous
            // model's visibility. INVISIBLE, unlike GONE, keeps the badge's space, so the row
            // layout stays the same with or without a badge.
            if(this.cellModel.getShowBadge()) {
                badgeView.setVisibility(View.VISIBLE);
            }else{
                badgeView.setVisibility(View.INVISIBLE);
            }
        }

        private void buttonClick() {
            // A tap before the first bind is ignored.
            if(cellModel != null) {
                cellModel.performOnClick();
            }
        }
    }
}
