/*
 * Adapter delegate that draws BBSIndexRecSectionsAllCellModel rows in a mixed list of
 * CellModelProtocol and passes taps on them to the model. The list adapter asks isForViewType
 * about each position, then creates a Cell from the all-sections layout and binds the model at
 * that position. The Cell keeps that model and calls performCellClick on it when the row is
 * touched.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.sectionsList.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class BBSIndexRecSectionsAllCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public BBSIndexRecSectionsAllCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Matches by runtime type, so in the mixed list this delegate claims only its own model
        // class.
        return items.get(position) instanceof BBSIndexRecSectionsAllCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(inflater.inflate(R.layout.bbs_index_rec_sections_all_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Cell c = (Cell) holder;
        // Binding only stores the model; this row has no text or image to fill in.
        c.configureCell(items.get(position));
    }

    /**
     * 全部圈子列表项
     */
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        TouchableOpacity contentView;
        BBSIndexRecSectionsAllCellModel cellModel;

        public Cell(@NonNull View itemView) {
            super(itemView);

            // The root of the inflated layout must be a TouchableOpacity, or this cast throws.
            contentView = (TouchableOpacity) itemView;

            // The listener is attached once per holder and reads cellModel at click time, so a
            // recycled holder passes taps to whichever model was bound last.
            contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (BBSIndexRecSectionsAllCellModel) cellModel;
        }

        private void buttonClick() {
            // cellModel is null until the first bind, so a tap before then does nothing.
            if (cellModel != null) {
                cellModel.performCellClick();
            }
        }
    }
}
