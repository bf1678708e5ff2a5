/*
 * Shows one author name as a list row. The holder looks up its text view once when it is built,
 * and each bind stores the model and copies the model's name into that view.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList.views;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

class SingleCopybookListAuthorCell extends RecyclerView.ViewHolder implements CellProtocol {

    private TextView authorTextView;
    private SingleCopybookListAuthorCellModel cellModel;

    public SingleCopybookListAuthorCell(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.authorTextView = itemView.findViewById(R.id.author_text_view);
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        // The cast expects the delegate to pass only SingleCopybookListAuthorCellModel items. Any
        // other model type throws ClassCastException here.
        this.cellModel = (SingleCopybookListAuthorCellModel) cellModel;
        this.authorTextView.setText(this.cellModel.getName());
    }
}
