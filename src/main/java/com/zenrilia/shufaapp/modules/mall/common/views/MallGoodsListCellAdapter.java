/*
 * Renders one two-column row of mall goods in a RecyclerView through the AdapterDelegates library.
 * The delegate claims any position holding a MallGoodsListCellModel, inflates the row layout into
 * a Cell, and on bind hands that model to the Cell. The Cell gives both goods views the same
 * square image side, derived from the screen width, and fills them from the model's left and right
 * items. Clicks from either view go to the listener of whichever model is bound at the moment of
 * the click.
 */
package com.zenrilia.shufaapp.modules.mall.common.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class MallGoodsListCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;
    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // The casts in onBindViewHolder rely on this check, because the delegate is only asked to
        // bind positions it claimed here.
        return items.get(position) instanceof MallGoodsListCellModel;
    }

    public MallGoodsListCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new Cell(activity, inflater.inflate(R.layout.mall_goods_list_cell, parent, false));
    }

    /**
     * Payloads are ignored, so every bind reconfigures the whole row.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell)holder).configureCell((MallGoodsListCellModel)items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        MallGoodsListView leftGoodsView, rightGoodsView;
        MallGoodsListCellModel cellModel;
        Activity activity;
        View itemView;

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (MallGoodsListCellModel) cellModel;
            // The screen width loses three mall_goods_space gaps, is halved per column, and then
            // loses one times AppTheme.screenDensity(); e.g. a 1080 px width, 10 px gaps and
            // density 3 give (1080 - 30) / 2 - 3 = 522.
            int imageLen = (int) ((AppUtility.screenWidth(activity) - (3 * activity.getResources().getDimension(R.dimen.mall_goods_space))) / 2 - 1 * AppTheme.screenDensity());
            // The same value is passed as width and height, so each image is square.
            leftGoodsView.configureData(this.cellModel.getLeftItem(), imageLen, imageLen);
            rightGoodsView.configureData(this.cellModel.getRightItem(), imageLen, imageLen);
            leftGoodsView.setImageHeight(imageLen);
            rightGoodsView.setImageHeight(imageLen);
        }

        public Cell(Activity activity, @NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.activity = activity;
            leftGoodsView = itemView.findViewById(R.id.left_goods_view);
            // Both listeners are set once here and survive recycling, because onGoodsClick reads
            // cellModel only when a click happens.
            leftGoodsView.setListener(new MallGoodsListView.Listener() {
                @Override
                public void onClick(MallGoodsListItem goodsListItem) {
                    onGoodsClick(goodsListItem);
                }
            });
            rightGoodsView = itemView.findViewById(R.id.right_goods_view);
            rightGoodsView.setListener(new MallGoodsListView.Listener() {
                @Override
                public void onClick(MallGoodsListItem goodsListItem) {
                    onGoodsClick(goodsListItem);
                }
            });
        }

        private void onGoodsClick(MallGoodsListItem goodsListItem) {
            // cellModel is null until the first configureCell, and the model's listener is
            // optional, so clicks in either state are dropped.
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().onGoodsClick(goodsListItem);
            }
        }
    }
}
