/*
 * Holds the state of the hot keywords row on the search input screen: the keyword list, a loading
 * flag and the tap listener. The constructor sets the first two; the listener must be set
 * separately and stays null until then.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchInput.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

/**
 * Hot keywords row: the keywords, a loading flag that shows the progress bar instead, and the
 * listener told which keyword was tapped.
 */
public class MallSearchInputHotKeywordsCellModel implements CellModelProtocol {
    private ArrayList<String> keywordsList;
    private boolean loading;
    private Listener listener;

    public MallSearchInputHotKeywordsCellModel(ArrayList<String> keywordsList, boolean loading)
    {
        // The list is stored as given, not copied, so later changes the caller makes to it show in
        // this model.
        this.keywordsList = keywordsList;
        this.loading = loading;
    }

    public ArrayList<String> getKeywordsList() {
        return keywordsList;
    }

    public void setKeywordsList(ArrayList<String> keywordsList) {
        this.keywordsList = keywordsList;
    }

    public boolean getLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener{
        public void didClickHotKeywords(String keywords);
    }
}
