/*
 * Shows a single message cell in a RecyclerView whose items are CellModelProtocol objects, as one
 * delegate among others. isForViewType claims a position only when its item is a
 * BBSUserHomePostsEmptyCellModel. onCreateViewHolder inflates the empty-cell layout into a Cell,
 * and onBindViewHolder hands the model to Cell.configureCell, which copies the message into its
 * text view.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.userHome.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class BBSUserHomePostsEmptyCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public BBSUserHomePostsEmptyCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof BBSUserHomePostsEmptyCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Passing false for attachToRoot leaves attaching to RecyclerView, while parent still
        // supplies the layout params.
        return new Cell(inflater.inflate(R.layout.bbs_user_home_empty_cell, parent, false));
    }

    /**
     * Both casts rely on the delegate manager sending here only positions that isForViewType
     * accepted, with holders from onCreateViewHolder; payloads are ignored and the whole cell is
     * rebound.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell)holder).configureCell((BBSUserHomePostsEmptyCellModel)items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        private TextView messageTextView;

        public Cell(@NonNull View itemView) {
            super(itemView);

            // The text view is looked up once per holder and reused on every rebind.
            messageTextView = itemView.findViewById(R.id.message_text_view);
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            BBSUserHomePostsEmptyCellModel emptyCellModel = (BBSUserHomePostsEmptyCellModel)cellModel;

            messageTextView.setText(emptyCellModel.getMessage());
        }

    }


}
