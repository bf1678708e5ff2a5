/*
 * Shows one forum section's posts in a pull-to-refresh, load-more list. The section model arrives
 * as an intent extra. onCreate registers for EventBus events, wires up the views, and hands the
 * adapter the shared row list before autoRefresh starts the first fetch. A refresh asks for page 1
 * and rebuilds the list as a section header row, a spacer row and then the posts. Load more asks
 * for the next page, appends its posts, and rolls the page counter back on every failure path.
 * Login and logout events start a new refresh, and onDestroy unregisters from EventBus.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.sectionDetail;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsListModel;
import com.zenrilia.shufaapp.global.models.bbs.BBSSectionItemModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSSectionPostsListRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.modules.bbs.modules.sectionDetail.views.BBSSectionDetailSectionCellModel;
import com.zenrilia.shufaapp.modules.bbs.views.BBSPostsListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BBSSectionDetailActivity extends BaseActivity {
    /**
     * The caller must put a Serializable BBSSectionItemModel under this key.
     */
    public static final String SECTION_KEY = "section";

    private NavigationBar navigationBar;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private BBSSectionItemModel sectionItemModel;
    /**
     * The adapter holds this same list object. It is changed in place and never replaced, so
     * notifyDataSetChanged shows the new rows.
     */
    private ArrayList<CellModelProtocol> cellModels;
    private BBSSectionDetailRecyclerViewAdapter adapter;
    /**
     * The last page loaded successfully; a successful refresh resets it to 1.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_section_detail_activity);

        // sectionItemModel must not be null, because both requests read its id.
        BBSSectionItemModel model = (BBSSectionItemModel) getIntent().getSerializableExtra(SECTION_KEY);
        this.sectionItemModel = model;
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        this.bindViews();
        this.configureViews();

        // The list and adapter are created before autoRefresh, because the refresh callback ends
        // in adapter.notifyDataSetChanged.
        cellModels = new ArrayList<CellModelProtocol>();
        adapter = new BBSSectionDetailRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
    }

    private void bindViews() {
        navigationBar = findViewById(R.id.navigation_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
    }

    private void configureViews() {
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                BBSSectionDetailActivity.this.goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }

            @Override
            public void onRightButtonClick(NavigationBar view) {

            }
        });
        navigationBar.setTitle("圈子详情");

        ClassicsHeader header = new ClassicsHeader(this).setAccentColorId(R.color.black);
        ClassicsFooter footer = new ClassicsFooter(this).setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(header).setRefreshFooter(footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void refreshData() {
        // Clears any earlier no-more-data state, so load more works again after a refresh.
        refreshLayout.setNoMoreData(false);
        BBSSectionPostsListRequest.sendRequest(this, sectionItemModel.getId(), 1, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                refreshDataSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                refreshDataFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void refreshDataSuccess(JSONObject jsonObject) {
        try {
            BBSSectionPostsListRequest.Response resp = BBSSectionPostsListRequest.Response.parse(jsonObject, BBSSectionPostsListRequest.Response.class);
            // Code 0 means success. Any other code still ends the refresh without the failure
            // state and shows the server message, but the old rows stay.
            if (resp.code == 0) {
                refreshLayout.finishRefresh(true);
                buildCellModels(true, resp);
            } else {
                refreshLayout.finishRefresh(true);
                Toast.makeText(this, resp.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
            // A parse error ends the refresh as failed and leaves the list unchanged.
            refreshLayout.finishRefresh(false);
        }
    }

    private void refreshDataFailure(JSONObject err) {
        refreshLayout.finishRefresh(false);
    }

    private void loadMoreData() {
        // The page is raised before the request so that it asks for the next page. Every failure
        // path lowers it again, for example 1 goes to 2 for the request and back to 1 if it fails.
        page ++;
        BBSSectionPostsListRequest.sendRequest(this, sectionItemModel.getId(), page, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loadMoreDataSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadMoreDataFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void loadMoreDataSuccess(JSONObject jsonObject) {
        try {
            BBSSectionPostsListRequest.Response resp = BBSSectionPostsListRequest.Response.parse(jsonObject, BBSSectionPostsListRequest.Response.class);
            // On success the raised page is kept, and buildCellModels finishes the load-more
            // footer.
            if (resp.code == 0) {
                buildCellModels(false, resp);
            } else {
                Toast.makeText(this, resp.msg, Toast.LENGTH_SHORT).show();
                refreshLayout.finishLoadMore(false);
                page --;
            }
        } catch (JsonSyntaxException e) {
            refreshLayout.finishLoadMore(false);
            page --;
        }
    }

    private void loadMoreDataFailure(JSONObject err) {
        refreshLayout.finishLoadMore(false);
        page --;
    }

    /**
     * Rebuilds or extends the rows from a response. For example, a refresh with 3 posts and
     * has_next true gives 5 rows (section, spacer and 3 posts) and leaves load more enabled.
     */
    private void buildCellModels(Boolean isRefresh, BBSSectionPostsListRequest.Response resp) {
        // An empty page of further posts ends paging and returns early; a refresh still rebuilds
        // the list.
        if (!isRefresh && (resp.getData() == null || resp.getData().size() <= 0)) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (isRefresh) {
            this.cellModels.clear();
            // Resets the page counter, so the next load more asks for page 2.
            page = 1;

            // 圈子信息
            BBSSectionDetailSectionCellModel sectionCellModel = new BBSSectionDetailSectionCellModel(this.sectionItemModel);
            this.cellModels.add(sectionCellModel);
            // 空白
            CommonSpaceCellModel spaceCellModel = new CommonSpaceCellModel(R.color.default_section_header_bg, 10);
            this.cellModels.add(spaceCellModel);
        }
        // Load more stays on only when the server reports a next page and this page is not empty.
        // Otherwise the footer shows no more data, even on a refresh.
        if (resp.getHas_next() && resp.getData() != null && resp.getData().size() > 0) refreshLayout.finishLoadMore(true);
        else refreshLayout.finishLoadMoreWithNoMoreData();
        if (resp.getData() != null) {
            ArrayList<BBSPostsListCellModel> cellModels = new ArrayList<BBSPostsListCellModel>();
            for (BBSPostsListModel model : resp.getData()) {
                BBSPostsListCellModel cellModel = new BBSPostsListCellModel(model);
                // Kept in a named variable because inside the anonymous listener, this refers to
                // the listener and not the activity.
                final BBSSectionDetailActivity currentActivity = this;
                cellModel.setListener(new BBSPostsListCellModel.OnClickListener() {
                    @Override
                    public void onClickUser(int userId) {
                        AppPageManager.goToBBSUserHome(currentActivity, userId);
                    }

                    @Override
                    public void onClickPosts(int postsId) {
                        AppPageManager.goToBBSPostsDetail(currentActivity, postsId);
                    }
                });
                cellModels.add(cellModel);
            }
            // New posts go after the existing rows, so each load more extends the list.
            this.cellModels.addAll(cellModels);
        }
        // Rebinds every row, since rows may have been cleared or appended.
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread because it drives the refresh layout. Refreshing after login or
     * logout reloads the posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogout(AppLoginEvent event) {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no more events reach the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "圈子详情";
    }
}
