/*
 * Renders the top cell of the VIP detail list inside a RecyclerView driven by the adapterdelegates
 * library. isForViewType claims any position whose item is a VipDetailHeaderCellModel,
 * onCreateViewHolder inflates the header layout into a Cell, and onBindViewHolder hands the model
 * to Cell.configureCell. The Cell keeps the last bound model so that its login button can forward
 * taps to that model's listener. The listener is looked up when the tap happens, so a recycled
 * holder reports to the model it currently shows.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class VipDetailHeaderCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    /**
     * Taken once from the activity passed to the constructor and reused for every inflation.
     */
    private LayoutInflater inflater;

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        /**
         * Null until the first configureCell call, and loginButtonClick ignores taps while it is
         * null.
         */
        VipDetailHeaderCellModel cellModel;

        SimpleDraweeView faceImageView;
        TextView nicknameView;
        TextView vipInfoView;
        Button loginButton;

        public Cell(View itemView) {
            super(itemView);
            faceImageView = itemView.findViewById(R.id.face_view);
            nicknameView = itemView.findViewById(R.id.nickname_text_view);
            vipInfoView = itemView.findViewById(R.id.vip_info_text_view);
            loginButton = itemView.findViewById(R.id.login_button);

            // Registered once per holder rather than once per bind, so rebinding the holder to
            // another item does not stack listeners.
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loginButtonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (VipDetailHeaderCellModel)cellModel;

            Uri uri = Uri.parse(this.cellModel.getFaceUrl());
            if (uri != null) faceImageView.setImageURI(uri);
            nicknameView.setText(this.cellModel.getNickname());
            vipInfoView.setText(this.cellModel.getVipInfo());
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the header
            // does not shift between the logged-in and logged-out states.
            loginButton.setVisibility(this.cellModel.getLogin()?View.INVISIBLE:View.VISIBLE);
        }

        private void loginButtonClick() {
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().login();
            }
        }
    }

    public VipDetailHeaderCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof VipDetailHeaderCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the view itself; passing the parent
        // still lets the root's layout params be resolved.
        return new VipDetailHeaderCellAdapter.Cell(inflater.inflate(R.layout.vip_detail_header_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        VipDetailHeaderCellAdapter.Cell cell = (VipDetailHeaderCellAdapter.Cell) viewHolder;
        // The cast relies on isForViewType having matched this position; any other item type here
        // would throw ClassCastException.
        VipDetailHeaderCellModel cellModel = (VipDetailHeaderCellModel) items.get(i);
        cell.configureCell(cellModel);
    }
}
