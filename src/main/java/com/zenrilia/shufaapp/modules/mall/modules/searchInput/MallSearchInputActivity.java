/*
 * Runs a search-input screen: a search bar above a list that shows hot keywords and, when any
 * exist, the saved search history. Every list row is a cell model in cellModels, which is the same
 * list the RecyclerView adapter was built with. refreshHistoryKeys rebuilds the history rows from
 * MallSearchKeysManager, and reloadData flattens them after the hot-keyword row. Each change
 * therefore runs refresh, reload, then notifyDataSetChanged, in that order. Hot keywords are first
 * shown from the stored list and then replaced by a network request, with any failure falling back
 * to an empty list. Starting a search records the keyword, opens the results page and closes this
 * screen.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchInput;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.mall.MallSearchHotKeywordsRequest;
import com.zenrilia.shufaapp.global.views.AppSearchBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.common.MallSearchKeysManager;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.views.MallSearchInputClearHistoryCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.views.MallSearchInputClearHistoryCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.views.MallSearchInputHistoryKeywordsCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.views.MallSearchInputHistoryKeywordsCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.views.MallSearchInputHotKeywordsCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.views.MallSearchInputHotKeywordsCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.views.MallSearchInputSectionTitleCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.views.MallSearchInputSectionTitleCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class MallSearchInputActivity extends BaseActivity {
    /**
     * Intent extra whose value, when present, pre-fills the search bar text.
     */
    public static final String KEYWORDS_KEY = "keywords_key";

    private AppSearchBar searchBar;
    private RecyclerView recyclerView;
    private AppRecyclerViewAdapter adapter;
    /**
     * Passed to the adapter in onCreate and only ever cleared and refilled, never reassigned, so
     * the adapter keeps seeing the current rows.
     */
    private ArrayList<CellModelProtocol> cellModels;
    /**
     * History rows in display order: a section title, one row per saved keyword, then a clear
     * button, or nothing at all when there is no history.
     */
    private ArrayList<CellModelProtocol> historySectionCellModels;    // 历史搜索分组单元列表
    private CommonSpaceCellModel commonSpaceCellModel;                // 通用 分隔单元
    private MallSearchInputHotKeywordsCellModel hotKeywordsCellModel; // 热门搜索

    private String keywords;
    @Override public String getPageName() { return "商品搜索输入"; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_search_input_activity);
        keywords = AppUtility.safeString(getIntent().getStringExtra(KEYWORDS_KEY));

        searchBar = findViewById(R.id.search_bar);
        searchBar.setListener(new AppSearchBar.OnClickListener() {
            @Override
            public void onClickBackButton() {
                MallSearchInputActivity.this.goBack();
            }

            @Override
            public void onClickSearchButton() {
                MallSearchInputActivity.this.searchBarDidStartSearch();
            }

            @Override
            public void onTextChanged(String text) {

            }
        });
        // 初始化搜索栏输入框
        searchBar.setSearchPlaceholder(MallSearchKeysManager.getMallSearchRecKeywords());   // 将推荐词作为默认搜索提示
        if (keywords != null) { searchBar.setText(keywords); }

        // 1. 初始化recyclerView
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cellModels = new ArrayList<CellModelProtocol>();
        adapter = new AppRecyclerViewAdapter(this.cellModels);
        // One delegate per kind of cell model that reloadData can put into cellModels.
        adapter.addDelegate(new MallSearchInputHotKeywordsCellAdapter(this));
        adapter.addDelegate(new CommonSpaceCellAdapter(this));
        adapter.addDelegate(new MallSearchInputSectionTitleCellAdapter(this));
        adapter.addDelegate(new MallSearchInputHistoryKeywordsCellAdapter(this));
        adapter.addDelegate(new MallSearchInputClearHistoryCellAdapter(this));
        recyclerView.setAdapter(this.adapter);
        // 2. 初始化热门搜索
        ArrayList<String> mallSearchHotKeywordsList = MallSearchKeysManager.getMallSearchHotKeywordsList();
        // The second argument is true only when no hot keywords were stored earlier.
        // updateHotKeywords later calls setLoading(false) on this same model.
        MallSearchInputHotKeywordsCellModel hotKeywordsCellModel = new MallSearchInputHotKeywordsCellModel(
                mallSearchHotKeywordsList, mallSearchHotKeywordsList.isEmpty()
        );
        hotKeywordsCellModel.setListener(new MallSearchInputHotKeywordsCellModel.Listener() {
            @Override
            public void didClickHotKeywords(String keywords) {
                MallSearchInputActivity.this.startSearch(keywords);
            }
        });
        // Kept in a field so updateHotKeywords can change the very object that reloadData places
        // first in cellModels.
        this.hotKeywordsCellModel = hotKeywordsCellModel;
        // 3. 初始化配置cellModels等数据
        commonSpaceCellModel = new CommonSpaceCellModel(R.color.default_section_header_bg, 10);
        historySectionCellModels = new ArrayList<CellModelProtocol>();
        // 4. 刷新reloadData
        refreshHistoryKeys();
        reloadData();
        this.adapter.notifyDataSetChanged();
        // 拉取接口
        requestHotKeywords();
        // 展示软键盘
        searchBar.becomeFirstResponder();
    }

    /**
     * Rebuilds the history rows from scratch. For example, saved keys ["a", "b"] produce four
     * models: title, a, b, clear. An empty history leaves the list empty, so no title or clear
     * button appears.
     */
    private void refreshHistoryKeys() {
        historySectionCellModels.clear();
        ArrayList<String> mallSearchHistoryKeywordsList = MallSearchKeysManager.getMallSearchHistoryKeywordsList();
        if (mallSearchHistoryKeywordsList.size() > 0) {
            MallSearchInputSectionTitleCellModel sectionTitleCellModel = new MallSearchInputSectionTitleCellModel("历史搜索");
            historySectionCellModels.add(sectionTitleCellModel);
            for (String keywords: mallSearchHistoryKeywordsList) {
                MallSearchInputHistoryKeywordsCellModel historyKeywordsCellModel = new MallSearchInputHistoryKeywordsCellModel(keywords);
                historyKeywordsCellModel.setListener(new MallSearchInputHistoryKeywordsCellModel.Listener() {
                    @Override
                    public void onClickKeywords(String keywords) {
                        MallSearchInputActivity.this.startSearch(keywords);
                    }

                    @Override
                    public void onClickDelete(String keywords) {
                        MallSearchInputActivity.this.deleteKeywords(keywords);
                    }
                });
                historySectionCellModels.add(historyKeywordsCellModel);
            }
            // 最后增加清空按钮
            MallSearchInputClearHistoryCellModel clearHistoryCellModel = new MallSearchInputClearHistoryCellModel(new MallSearchInputClearHistoryCellModel.Listener() {
                @Override
                public void didClickClearButton() {
                    MallSearchInputActivity.this.clearHistory();
                }
            });
            historySectionCellModels.add(clearHistoryCellModel);
        }
    }

    /**
     * Puts the hot-keyword row first, then the spacer and history rows if any exist. With two
     * history keys this gives 6 rows; with none, just 1. It does not notify the adapter; callers
     * do that.
     */
    private void reloadData() {
        cellModels.clear();
        cellModels.add(this.hotKeywordsCellModel);
        if (historySectionCellModels.size() > 0) {
            cellModels.add(this.commonSpaceCellModel);
            cellModels.addAll(this.historySectionCellModels);
        }
    }

    private void requestHotKeywords() {
        MallSearchHotKeywordsRequest.sendRequest(this, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                MallSearchInputActivity.this.requestHotKeywordsSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                MallSearchInputActivity.this.requestHotKeywordsFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * A non-zero code, null data or a JSON syntax error all fall back to an empty keyword list.
     * Only a successful list is saved back through MallSearchKeysManager for the next visit.
     */
    private void requestHotKeywordsSuccess(JSONObject jsonObject) {
        try {
            MallSearchHotKeywordsRequest.Response response = MallSearchHotKeywordsRequest.Response.parse(jsonObject, MallSearchHotKeywordsRequest.Response.class);
            if (response.code != 0 || response.getData() == null) { response = null; }
            if (response != null) {
                updateHotKeywords(response.getData());
                // 保存热门词列表
                MallSearchKeysManager.setMallSearchHotKeywordsList(response.getData());
            } else {
                updateHotKeywords(new ArrayList<String>());
            }
        } catch (JsonSyntaxException e) {
            updateHotKeywords(new ArrayList<String>());
        }
    }

    private void requestHotKeywordsFailure(JSONObject err) {
        updateHotKeywords(new ArrayList<String>());
    }

    /**
     * The hot-keyword model is already in cellModels, so updating it and notifying is enough, with
     * no reloadData needed.
     */
    private void updateHotKeywords(ArrayList<String> keywordsList) {
        hotKeywordsCellModel.setKeywordsList(keywordsList);
        hotKeywordsCellModel.setLoading(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * The keyword is added to history before the length check. Navigation, the statistics event
     * and finish happen only for a non-empty keyword, and finish removes this screen once the
     * results page is started.
     */
    private void startSearch(String keywords) {
        MallSearchKeysManager.addSearchHistoryKey(keywords);
        if (keywords.length() > 0) {
            AppPageManager.goToMallSearchResult(this, keywords);
            AppStatisticUtility.onEvent(this, "mall_search", null);
            finish();
        }
    }

    /**
     * Uses the trimmed bar text. If that is blank it falls back to the recommended keyword, and if
     * that is empty too, startSearch does not navigate.
     */
    private void searchBarDidStartSearch() {
        String keywords = AppUtility.safeString(searchBar.getText()).trim();
        if (keywords.length() > 0) {
            startSearch(keywords);
        } else {
            startSearch(MallSearchKeysManager.getMallSearchRecKeywords());
        }
    }

    /**
     * After removing the key, the rows are rebuilt and the adapter notified. Deleting the last key
     * also drops the title, clear button and spacer.
     */
    private void deleteKeywords(String keywords) {
        MallSearchKeysManager.removeSearchHistoryKey(keywords);
        refreshHistoryKeys();
        reloadData();
        adapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild sequence as deleteKeywords, leaving only the hot-keyword row.
     */
    private void clearHistory() {
        MallSearchKeysManager.clearSearchHistoryKeys();
        refreshHistoryKeys();
        reloadData();
        adapter.notifyDataSetChanged();
    }

}
