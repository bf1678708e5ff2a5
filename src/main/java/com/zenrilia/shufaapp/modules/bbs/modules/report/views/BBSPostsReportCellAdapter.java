/*
 * Shows report options as list rows: this delegate claims every position holding a
 * BBSPostsReportCellModel, inflates the report cell layout, and binds the model's title and check
 * mark. Each holder keeps the model it was last bound to. A tap on the row's root TouchableOpacity
 * sends that model's report type to the model's listener, so a recycled holder always reports the
 * row it currently shows.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.report.views;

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

public class BBSPostsReportCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {
    private LayoutInflater inflater;

    public BBSPostsReportCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // The delegate manager sends only positions that pass this check to this delegate, and the
        // casts in onBindViewHolder and configureCell depend on that.
        return items.get(position) instanceof BBSPostsReportCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.bbs_posts_report_cell, parent, false);
        return new BBSPostsReportCellAdapter.Cell(view);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        BBSPostsReportCellAdapter.Cell cell = (BBSPostsReportCellAdapter.Cell)holder;
        BBSPostsReportCellModel cellModel = (BBSPostsReportCellModel) items.get(position);
        cell.configureCell(cellModel);
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {
        BBSPostsReportCellModel cellModel;
        TouchableOpacity contentView;
        TextView titleTextView;
        ImageView selectImageView;

        public Cell(@NonNull View itemView) {
            super(itemView);
            // The layout's root view must be a TouchableOpacity, or this cast throws
            // ClassCastException.
            this.contentView = (TouchableOpacity)itemView;
            this.titleTextView = itemView.findViewById(R.id.title_text_view);
            this.selectImageView = itemView.findViewById(R.id.select_image_view);

            // The listener is set once for each holder and reads cellModel only when a tap
            // happens, so rebinding the holder needs no new listener.
            this.contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    didSelectCell();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol c) {
            cellModel = (BBSPostsReportCellModel)c;
            this.titleTextView.setText(cellModel.getTitle());
            // Resource id 0 clears the image, so unselected rows show no check mark.
            this.selectImageView.setImageResource(cellModel.getSelected() ? R.drawable.common_check_mark_icon: 0);
        }

        private void didSelectCell() {
            // A tap before any model is bound, or on a model with no listener, is ignored.
            if (cellModel == null) return;
            if (cellModel.getListener() == null) return;
            cellModel.getListener().onCellClick(cellModel.getType());
        }
    }
}
