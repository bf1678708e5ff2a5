/*
 * Row model holding one history keyword, fixed at construction, and a listener that can be set
 * afterwards; the cell reads both when it is tapped.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchInput.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class MallSearchInputHistoryKeywordsCellModel implements CellModelProtocol {
    private String keywords;
    public String getKeywords() {
        return keywords;
    }

    public Listener getListener() {
        return listener;
    }

    private Listener listener;

    /**
     * Until this is called the listener is null, and the cell ignores taps.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public MallSearchInputHistoryKeywordsCellModel(String keywords)
    {
        this.keywords = keywords;
    }

    public interface Listener{
        public void onClickKeywords(String keywords);
        public void onClickDelete(String keywords);
    }
}
