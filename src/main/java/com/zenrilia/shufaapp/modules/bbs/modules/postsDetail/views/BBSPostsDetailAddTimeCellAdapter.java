/*
 * Shows one preformatted time string as its own row in a RecyclerView list of CellModelProtocol
 * items. The delegate takes any position that holds a BBSPostsDetailAddTimeCellModel and inflates
 * the time cell layout for it. On bind it hands that model to the nested Cell, which copies the
 * string into its text view.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views;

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

public class BBSPostsDetailAddTimeCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public BBSPostsDetailAddTimeCellAdapter(@NonNull Activity activity) {
        super();
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // The delegates manager asks each delegate in turn, and this one answers only for time
        // models, so other row types fall through to their own delegates.
        return items.get(position) instanceof BBSPostsDetailAddTimeCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The parent is passed only so the layout root gets matching layout params. attachToRoot
        // is false because RecyclerView adds the row view itself.
        return new BBSPostsDetailAddTimeCellAdapter.Cell(inflater.inflate(R.layout.bbs_posts_detail_add_time_cell, parent, false));
    }

    /**
     * Both casts hold because isForViewType accepted this position only for a time model, and this
     * delegate's holders all come from onCreateViewHolder above.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((BBSPostsDetailAddTimeCellAdapter.Cell)holder).configureCell((BBSPostsDetailAddTimeCellModel)items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        TextView timeTextView;

        public Cell(@NonNull View itemView) {
            super(itemView);
            timeTextView = (TextView)itemView.findViewById(R.id.time_text_view);
        }

        @Override
        public void configureCell(@NonNull CellModelProtocol cellModelProtocol) {
            BBSPostsDetailAddTimeCellModel cellModel = (BBSPostsDetailAddTimeCellModel)cellModelProtocol;

            timeTextView.setText(cellModel.getTimeString());
        }
    }
}
