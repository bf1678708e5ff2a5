/*
 * Plugs into an adapter-delegates RecyclerView adapter to display rows whose model is a
 * UserInfoModifyUserFaceCellModel. It inflates the face cell layout and loads the model's URL into
 * the image view through setImageURI. Taps on the row's root view, which must be a
 * TouchableOpacity, go to the model bound to that holder, so a recycled view always forwards
 * clicks to its current model.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userInfoModify.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class UserInfoModifyUserFaceCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public UserInfoModifyUserFaceCellAdapter(Activity activity) {
        super();
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Claims a position only for this model type; other delegates in the same adapter handle
        // the remaining rows.
        return items.get(position) instanceof UserInfoModifyUserFaceCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the view to the parent itself.
        return new Cell(inflater.inflate(R.layout.member_center_user_info_modify_user_face_cell, parent, false));
    }

    /**
     * Payloads are ignored; every bind reconfigures the cell in full from the model.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell) holder).configureCell((UserInfoModifyUserFaceCellModel) items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        TouchableOpacity itemView;
        private ImageView faceImageView;
        private UserInfoModifyUserFaceCellModel cellModel;

        public Cell(View itemView) {
            super(itemView);

            // The layout's root must be a TouchableOpacity, otherwise this cast throws
            // ClassCastException.
            this.itemView = (TouchableOpacity) itemView;
            this.itemView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity l) {
                    cellClick();
                }
            });
            faceImageView = (ImageView) itemView.findViewById(R.id.face_image_view);
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (UserInfoModifyUserFaceCellModel) cellModel;
            // The URL string is parsed as it stands, with no check that it is set or well-formed.
            Uri mUri = Uri.parse(this.cellModel.getUserFaceUrl());
            faceImageView.setImageURI(mUri);
        }

        private void cellClick() {
            // Guards taps that arrive before the holder has been bound to any model.
            if (cellModel != null) {
                cellModel.performOnClick();
            }
        }
    }
}
