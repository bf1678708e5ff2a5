/*
 * Renders the friends row of a RecyclerView whose item list mixes different CellModelProtocol
 * models. The delegate claims a position only when its model is a MemberCenterFriendsCellModel. It
 * inflates the friends layout into the nested Cell holder and, on bind, hands that model to the
 * holder. The holder keeps the last bound model, so a tap on its TouchableOpacity reaches that
 * model's performOnClick. onBindViewHolder depends on isForViewType having matched the same
 * position first.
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

public class MemberCenterFriendsCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public MemberCenterFriendsCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Returning false for any other model type, or for a null item, leaves this position to
        // another delegate registered for the same list.
        CellModelProtocol cellModel = items.get(position);
        if (cellModel instanceof MemberCenterFriendsCellModel) {
            return true;
        } else {
            return false;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout params, because RecyclerView
        // attaches the returned view itself.
        Cell cell = new Cell(this.inflater.inflate(R.layout.member_center_index_friends_cell, parent,false));
        return cell;
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast holds only because this delegate is bound just to positions it claimed in
        // isForViewType. Any other model type here throws ClassCastException.
        MemberCenterFriendsCellModel cellModel = (MemberCenterFriendsCellModel)items.get(position);
        Cell cell = (Cell)holder;
        cell.configureCell(cellModel);
    }

    //Data Source ViewHolder, 数据视觉代理模型
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        MemberCenterFriendsCellModel cellModel;
        TouchableOpacity button;
        ImageView iconView;
        TextView titleView;
        TextView fansView;
        TextView followsView;

        public Cell(@NonNull View itemView) {
            super(itemView);

            button = itemView.findViewById(R.id.cell_button);
            // The listener is installed once and reads cellModel at click time, so a recycled
            // holder forwards taps to whichever model was bound last.
            button.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick();
                }
            });

            iconView = itemView.findViewById(R.id.icon_view);
            titleView = itemView.findViewById(R.id.title_view);
            fansView = itemView.findViewById(R.id.fans_count_view);
            followsView = itemView.findViewById(R.id.follows_count_view);
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (MemberCenterFriendsCellModel)cellModel;
            iconView.setImageResource(this.cellModel.getIconResourceId());
            titleView.setText(this.cellModel.getTitle());
            // Both count texts arrive already formatted by the model, so the holder does no number
            // formatting.
            fansView.setText(this.cellModel.getFansCount());
            followsView.setText(this.cellModel.getFollowsCount());
        }

        private void buttonClick() {
            // A tap before the first configureCell has no model to notify and is ignored.
            if(cellModel != null) {
                cellModel.performOnClick();
            }
        }
    }
}
