/*
 * Renders one purchasable VIP product as a RecyclerView cell managed by the adapterdelegates
 * library. Positions holding a VipDetailProductCellModel are inflated from the product layout and
 * filled by Cell.configureCell. The cell shows a title, a subtitle, a struck-through original
 * price, a recommendation badge and a buy-button label, all of which the model has already
 * prepared. Tapping buy passes the bound model's product id and formatted price to its listener.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class VipDetailProductCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        VipDetailProductCellModel cellModel;
        Activity activity;

        private TextView titleTextView;
        private TextView originPriceTextView;
        private TextView recView;
        private TextView subTitleTextView;
        private TouchableOpacity buyButton;
        private TextView buyButtonText;

        public Cell(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            titleTextView = itemView.findViewById(R.id.title_text_view);
            originPriceTextView = itemView.findViewById(R.id.origin_price_text_view);
            recView = itemView.findViewById(R.id.rec_view);
            subTitleTextView = itemView.findViewById(R.id.sub_title_text_view);
            buyButton = itemView.findViewById(R.id.buy_button);
            buyButtonText = itemView.findViewById(R.id.buy_button_text);

            // Set once per holder because the flag stays on the paint across rebinds. OR-ing it in
            // keeps any paint flags the layout already set.
            originPriceTextView.setPaintFlags(originPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            buyButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity v) {
                    buyButtonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (VipDetailProductCellModel)cellModel;

            titleTextView.setText(this.cellModel.getTitle());
            subTitleTextView.setText(this.cellModel.getSubTitle());

            // The trimmed text decides visibility. For example, an original price of only spaces
            // becomes an empty string, and the view is then hidden while still keeping its space.
            String s = AppUtility.safeString(this.cellModel.getOriginPrice()).trim();
            originPriceTextView.setText(s);
            originPriceTextView.setVisibility(s.length() > 0? View.VISIBLE : View.INVISIBLE);

            // INVISIBLE keeps the badge's space, so the title row does not shift between products
            // that have the badge and those that do not.
            recView.setVisibility(this.cellModel.getRecTag()?View.VISIBLE:View.INVISIBLE);
            buyButtonText.setText(this.cellModel.getPurchaseTitle());
        }

        /**
         * Reads the model stored at bind time, so a recycled holder reports the product it
         * currently shows.
         */
        private void buyButtonClick() {
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().buyAction(cellModel.getProductId(), cellModel.getPrice());
            }
        }
    }

    public VipDetailProductCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof VipDetailProductCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup) {
        // Inflated without attaching, because RecyclerView adds the view to the parent itself.
        return new VipDetailProductCellAdapter.Cell(inflater.inflate(R.layout.vip_detail_product_cell, viewGroup, false), activity);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        VipDetailProductCellAdapter.Cell cell = (VipDetailProductCellAdapter.Cell) viewHolder;
        // The cast relies on isForViewType having matched this position.
        VipDetailProductCellModel cellModel = (VipDetailProductCellModel) items.get(i);
        cell.configureCell(cellModel);
    }
}
