/*
 * Runs a copybook search: pressing the search button submits the search bar text, and the matching
 * items replace the two-column grid. The page keeps the last submitted key and the handle of the
 * request in flight. Submitting the same text again does nothing. A new key while a request is
 * running cancels that request and sends a new one at once. Results are parsed with the copybook
 * list response type and shown through the same adapter and cell model as the list page, and
 * pulling down runs the current key again, since there is no load-more.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.copybookSearch;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestHandle;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.UmengPage;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookListRequest;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookSearchRequest;
import com.zenrilia.shufaapp.global.views.AppSearchBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.CopybookListRecyclerViewAdapter;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.views.CopybookListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class CopybookSearchActivity extends BaseActivity implements UmengPage {

    /**
     * 页面名称
     */
    @Override
    public String getPageName() { return "字帖搜索"; }

    /**
     * Last submitted search text; it starts empty, so pressing search with an empty bar is stopped
     * by the equality check in startSearch.
     */
    private String searchKey = "";
    /**
     * Handle of the search in flight; set when a request is sent and cleared by the success and
     * failure handlers, so non-null means a reply is still pending.
     */
    private RequestHandle seachRequestHandle;

    private AppSearchBar searchBar;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CopybookListRecyclerViewAdapter adapter;
    private ArrayList<CellModelProtocol> cellModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copybook_online_search_activity);

        bindViews();
        configureViews();

        this.cellModels = new ArrayList<CellModelProtocol>();
        this.adapter = new CopybookListRecyclerViewAdapter(this, this.cellModels);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void bindViews() {
        this.searchBar = (AppSearchBar) findViewById(R.id.search_bar);
        this.refreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
        this.recyclerView = (RecyclerView)findViewById(R.id.recyclerView);

        this.searchBar.becomeFirstResponder();
    }

    private void configureViews() {
        this.searchBar.setListener(new AppSearchBar.OnClickListener() {
            @Override
            public void onClickBackButton() { goBack(); }

            @Override
            public void onClickSearchButton() { startSearch(); }

            // Typing alone starts no search; only the search button submits the text.
            @Override
            public void onTextChanged(String newText) {
            }
        });

        ClassicsHeader refreshHeader = new ClassicsHeader(this)
                .setAccentColorId(R.color.black);
        // Only a header is set and no load-more listener, so search results are a single page.
        this.refreshLayout.setRefreshHeader(refreshHeader);

        OnRefreshListener refreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pulling down runs the search again for the current searchKey.
                requestCopybookList();
            }
        };
        this.refreshLayout.setOnRefreshListener(refreshListener);

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(mLayoutManager);
    }

    private void startSearch() {

        // Submitting the same text as the last search is ignored, so repeated taps send no
        // duplicate request.
        if (this.searchKey.equals(this.searchBar.getText())) {
            return;
        }

        this.searchKey = this.searchBar.getText();

        // Any running request was started through the refresh listener, so the header is already
        // refreshing and the new request is sent directly to finish that same refresh.
        if (this.seachRequestHandle != null) { // There is an ongoing request
            CopybookSearchRequest.cancelRequest(this.seachRequestHandle);
            this.seachRequestHandle = null;
            this.requestCopybookList();
        } else {
            // autoRefresh shows the header and fires the refresh listener, which calls
            // requestCopybookList.
            this.refreshLayout.autoRefresh();
        }
    }

    private void requestCopybookList() {
        // With no key, for example a pull-down before any search, the refresh is ended at once and
        // nothing is sent.
        if (this.searchKey == null || this.searchKey.length() <= 0) {
            this.refreshLayout.finishRefresh(true);
            return;
        }

        // The handle is kept so that a newer search can cancel this one.
        this.seachRequestHandle = CopybookSearchRequest.sendRequest(
                this,
                this.searchKey,
                new AESDecodedHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        requestCopybookListSuccess(response);
                    }

                    @Override
                    public void onFailure(final int statusCode, Header[] headers, Throwable throwable, final JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        requestCopybookListFailure(errorResponse);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                });
    }

    private void requestCopybookListSuccess(JSONObject resp) {
        // The old results are cleared before parsing, so an error code or a parse failure leaves
        // an empty grid instead of results for an earlier key.
        this.cellModels.clear();
        this.adapter.notifyDataSetChanged();
        this.refreshLayout.finishRefresh(true);
        try {
            CopybookListRequest.Response response = CopybookListRequest.Response.parse(resp, CopybookListRequest.Response.class);
            if (response.code == 0) {
                this.buildCellModels(response.getData());
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
        }

        // Clearing the handle sends the next new search through autoRefresh instead of the cancel
        // path.
        this.seachRequestHandle = null;
    }

    private void requestCopybookListFailure(JSONObject err) {
        this.refreshLayout.finishRefresh(false);
        // The toast asks the user to pull down, which runs the refresh listener again with the
        // same key.
        Toast.makeText(this, "网络请求失败，请下拉刷新", Toast.LENGTH_SHORT).show();
        this.seachRequestHandle = null;
    }

    private void buildCellModels(ArrayList<CopybookListRequest.Response.CopybookListItem> items) {
        final CopybookSearchActivity currentActivity = this;
        // Current time in seconds, shared by every cell in this batch.
        long currentTime = System.currentTimeMillis() / 1000;
        // Album size is computed once from the activity and reused for every cell.
        int albumWidth = CopybookListCellModel.albumWidth(currentActivity);
        int albumHeight = CopybookListCellModel.albumHeight(albumWidth);
        for (CopybookListRequest.Response.CopybookListItem item : items) {
            CopybookListCellModel cellModel = new CopybookListCellModel(item, currentTime, albumWidth, albumHeight);
            cellModel.setOnClickListener(new CopybookListCellModel.OnClickListener() {
                @Override
                public void onClick(int copybookId) {
                    // Tapping a result opens the detail page for that copybook id.
                    AppPageManager.goToCopybookDetail(currentActivity, copybookId);
                }
            });
            this.cellModels.add(cellModel);
        }

        // Notifies again after the list was cleared in requestCopybookListSuccess, so the grid
        // shows the new results.
        this.adapter.notifyDataSetChanged();
    }

}
