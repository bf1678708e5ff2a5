/*
 * Renders the standard list row: a title, a subtitle, an optional arrow, an optional badge, and
 * top and bottom dividers. It is one delegate of an adapter-delegates list of CellModelProtocol
 * items. isForViewType claims DefaultCellModel positions, onCreateViewHolder inflates
 * common_default_cell, and onBindViewHolder hands the model to the nested Cell. The whole row is
 * tappable, and a tap goes to the listener of the model bound last.
 */
package com.zenrilia.shufaapp.global.views.cells;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import java.util.List;

public class DefaultCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public DefaultCellAdapter(@NonNull Activity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof DefaultCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(inflater.inflate(R.layout.common_default_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Cell cell = (Cell) holder;
        cell.configureCell((DefaultCellModel) items.get(position));
    }

    /**
     * ViewHolder that finds its views once and restyles them from a DefaultCellModel on each bind.
     */
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        /**
         * Hides ViewHolder's own itemView with a TouchableOpacity-typed field for the same view.
         */
        TouchableOpacity itemView;
        private LinearLayout contentView;
        private TextView titleView;
        private TextView subTitleView;
        private ImageView arrowView;
        private View topLineView;
        private View bottomLineView;
        private View badgeView;
        private DefaultCellModel cellModel;

        public Cell(@NonNull View itemView) {
            super(itemView);

            // The layout's root must be a TouchableOpacity, or this cast throws when the holder is
            // created.
            this.itemView = (TouchableOpacity) itemView;
            // Set once per holder. cellClick reads the current model at tap time, so a reused
            // holder reports to its latest model.
            this.itemView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    cellClick();
                }
            });
            contentView = itemView.findViewById(R.id.content_view);
            titleView = itemView.findViewById(R.id.title_view);
            subTitleView = itemView.findViewById(R.id.subtitle_view);
            arrowView = itemView.findViewById(R.id.arrow_view);
            topLineView = itemView.findViewById(R.id.top_line);
            bottomLineView = itemView.findViewById(R.id.bottom_line);
            badgeView = itemView.findViewById(R.id.badge_view);
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            DefaultCellModel defaultCellModel = (DefaultCellModel) cellModel;
            titleView.setText(defaultCellModel.getTitle());
            subTitleView.setText(defaultCellModel.getSubTitle());
            // All four flags are unboxed Booleans. showBadge defaults to false, but the others
            // have no default, and a null one throws here. INVISIBLE keeps each view's space so
            // the layout does not shift.
            int arrowVisibility = defaultCellModel.getShowArrow() ? View.VISIBLE : View.INVISIBLE;
            int topLineVisibility = defaultCellModel.getTopLineShow() ? View.VISIBLE : View.INVISIBLE;
            int bottomLineVisibility = defaultCellModel.getBottomLineShow() ? View.VISIBLE : View.INVISIBLE;
            int badgeVisibility = defaultCellModel.getShowBadge() ? View.VISIBLE : View.INVISIBLE;
            arrowView.setVisibility(arrowVisibility);
            topLineView.setVisibility(topLineVisibility);
            bottomLineView.setVisibility(bottomLineVisibility);
            badgeView.setVisibility(badgeVisibility);
            // content_view must sit in a RelativeLayout. Its height is the pixel value computed by
            // DefaultCellModel.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.height = defaultCellModel.getHeight();
            contentView.setLayoutParams(layoutParams);
            this.cellModel = defaultCellModel;
        }

        private void cellClick() {
            // Ignored before the first bind or when no listener is set.
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().onClick();
            }
        }
    }

}
