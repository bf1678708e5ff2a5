/*
 * Shows a help cell with two TouchableOpacity buttons in the VIP detail RecyclerView. The delegate
 * is registered with the adapterdelegates library, so positions holding a VipDetailHelpCellModel
 * are inflated from the help layout and bound through Cell.configureCell. Binding only stores the
 * model and changes no views. Each tap reads a path from the stored model's Help object and passes
 * it to the model's listener.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views;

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

public class VipDetailHelpCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        /**
         * Set by configureCell. Both click handlers check it, its listener and its Help object for
         * null, so a tap before binding or with no help data is ignored.
         */
        VipDetailHelpCellModel cellModel;

        TouchableOpacity vipEulaButton;
        TouchableOpacity subscriptionRuleButton;

        public Cell(View itemView) {
            super(itemView);
            vipEulaButton = itemView.findViewById(R.id.vip_eula_button);
            subscriptionRuleButton = itemView.findViewById(R.id.subscription_rule_button);

            // Both listeners are registered once in the constructor. Each handler reads the
            // current model when the tap happens, so rebinding needs no new listeners.
            vipEulaButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    vipEulaButtonClick();
                }
            });

            subscriptionRuleButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    subscriptionRuleButtonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            // Only the reference is kept, and no text is set here, so the buttons show whatever
            // the layout defines.
            this.cellModel = (VipDetailHelpCellModel)cellModel;
        }

        /**
         * This handler is public, so other code can trigger the same action as a tap on the
         * button.
         */
        public void vipEulaButtonClick() {
            if (cellModel != null && cellModel.getListener() != null && cellModel.getHelp() != null) {
                cellModel.getListener().vipEulaClick(cellModel.getHelp().getVip_eula());
            }
        }

        public void subscriptionRuleButtonClick() {
            if (cellModel != null && cellModel.getListener() != null && cellModel.getHelp() != null) {
                cellModel.getListener().vipEulaClick(cellModel.getHelp().getNon_renew_subscription_rule());
            }
        }
    }

    public VipDetailHelpCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof VipDetailHelpCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup) {
        // Inflated without attaching, because RecyclerView adds the view to the parent itself.
        return new VipDetailHelpCellAdapter.Cell(inflater.inflate(R.layout.vip_detail_help_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int i, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> list) {
        VipDetailHelpCellAdapter.Cell cell = (VipDetailHelpCellAdapter.Cell) viewHolder;
        // The cast relies on isForViewType having matched this position.
        VipDetailHelpCellModel cellModel = (VipDetailHelpCellModel) items.get(i);
        cell.configureCell(cellModel);
    }
}
