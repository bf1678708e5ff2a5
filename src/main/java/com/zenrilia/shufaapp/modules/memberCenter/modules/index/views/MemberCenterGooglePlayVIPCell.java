/*
 * Holds the view for the Google Play VIP row. It keeps the model passed to configureCell and, when
 * the cell button is tapped, calls that model listener's didSelectCell. Nothing in the layout is
 * filled from the model; binding only swaps which listener a tap reaches.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.index.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class MemberCenterGooglePlayVIPCell extends RecyclerView.ViewHolder implements CellProtocol {

    TouchableOpacity button;
    MemberCenterGooglePlayVIPCellModel cellModel;

    public MemberCenterGooglePlayVIPCell(@NonNull View itemView) {
        super(itemView);

        button = itemView.findViewById(R.id.cell_button);
        button.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                buttonClick();
            }
        });
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        // Passing any other CellModelProtocol type throws ClassCastException.
        this.cellModel = (MemberCenterGooglePlayVIPCellModel) cellModel;
    }

    private void buttonClick() {
        // A tap before any bind has no model to reach and is ignored.
        if(this.cellModel != null) {
            this.cellModel.getListener().didSelectCell();
        }
    }
}
