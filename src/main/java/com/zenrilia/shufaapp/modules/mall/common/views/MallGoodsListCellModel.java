/*
 * Holds one row's pair of goods plus a settable click listener that the adapter's Cell calls for
 * taps on either side. Either item may be null, in which case MallGoodsListView makes that half
 * invisible.
 */
package com.zenrilia.shufaapp.modules.mall.common.views;

import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class MallGoodsListCellModel implements CellModelProtocol {

    private MallGoodsListItem leftItem;
    private MallGoodsListItem rightItem;

    public MallGoodsListItem getLeftItem() {
        return leftItem;
    }

    public MallGoodsListItem getRightItem() {
        return rightItem;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Listener listener;

    public MallGoodsListCellModel(MallGoodsListItem leftItem, MallGoodsListItem rightItem){
        this.leftItem = leftItem;
        this.rightItem = rightItem;
    }

    /**
     * Receives the tapped item, whichever side it came from.
     */
    public interface Listener {
        void onGoodsClick(MallGoodsListItem goodsListItem);
    }
}
