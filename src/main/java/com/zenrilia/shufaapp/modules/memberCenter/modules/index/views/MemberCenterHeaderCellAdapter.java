/*
 * Renders the member-center header row: a face image and one label. Binding sets the label, resets
 * the face to the default drawable, and then loads the face URL only if the model reports a
 * logged-in user. The holder keeps the last bound model, and a tap on the row button goes to that
 * model's performOnClick. The order of reset then load keeps a recycled row from showing an
 * earlier face.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.index.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class MemberCenterHeaderCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public MemberCenterHeaderCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        CellModelProtocol cellModel = items.get(position);
        // Claims only MemberCenterHeaderCellModel positions; any other model, or null, is left to
        // another delegate.
        if (cellModel instanceof MemberCenterHeaderCellModel) {
            return true;
        } else {
            return false;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView, not the inflater, attaches the row to its
        // parent.
        Cell cell = new Cell(this.inflater.inflate(R.layout.member_center_index_header_cell, parent,false));
        return cell;
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // Valid only for positions matched by isForViewType; otherwise the cast throws
        // ClassCastException.
        MemberCenterHeaderCellModel cellModel = (MemberCenterHeaderCellModel)items.get(position);
        Cell cell = (Cell)holder;
        cell.configureCell(cellModel);
    }

    //Data Source ViewHolder, 数据视觉代理模型
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        MemberCenterHeaderCellModel cellModel;
        TouchableOpacity button;
        SimpleDraweeView faceView;
        TextView labelView;

        public Cell(@NonNull View itemView) {
            super(itemView);

            // This layout's tap target uses the id button, not cell_button as in the other rows.
            button = itemView.findViewById(R.id.button);
            button.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick();
                }
            });

            // A Fresco drawee view, so the image can be set from either a drawable resource or a
            // Uri.
            faceView = (SimpleDraweeView)itemView.findViewById(R.id.face_view);
            labelView = (TextView)itemView.findViewById(R.id.label_view);
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (MemberCenterHeaderCellModel)cellModel;

            labelView.setText(this.cellModel.getLabelStr());

            //Just in case, Set image to Placeholder first
            faceView.setImageResource(R.drawable.default_face);
            // Because the holder is reused, the default image must be set before this check;
            // otherwise a logged-out bind would keep the previous face. When logged out, the
            // model's faceUrl is the empty string, and it is never parsed.
            if(this.cellModel.getLogined()) {
                //If User Is logined, Set FaceView to Response Face
                Uri faceUri = Uri.parse(this.cellModel.getFaceUrl());
                faceView.setImageURI(faceUri);
            }
        }

        private void buttonClick() {
            // A tap before any bind is ignored.
            if(cellModel != null) {
                cellModel.performOnClick();
            }
        }
    }
}
