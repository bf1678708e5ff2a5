/*
 * Row model for the clear-history cell; it carries only the listener, fixed at construction, that
 * the cell calls when tapped.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchInput.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class MallSearchInputClearHistoryCellModel implements CellModelProtocol {
    public MallSearchInputClearHistoryCellModel(Listener listener)
    {
        this.listener = listener;
    }
    public Listener getListener() {
        return listener;
    }
    private Listener listener;
    public interface Listener{
        public void didClickClearButton();
    }
}
