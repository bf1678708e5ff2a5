/*
 * Shows a pull-to-refresh, paged list of videos chosen by the type, category id and title passed
 * in the starting intent. Pulling down requests page 1 and replaces the rows. Pulling up asks for
 * the next page and appends its rows, rolling the page counter back when the request, the parsing
 * or the server code fails. Both paths parse the response and hand it to buildCellModels. That
 * method fills the cellModels list shared with the adapter and sets whether the footer can load
 * more.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoList;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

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
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.models.video.VideoListItem;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.video.VideoListRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.video.modules.videoList.views.VideoListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class VideoListActivity extends BaseActivity {
    public static final String CATEGORY_ID_KEY = "category_id";
    public static final String TITLE_KEY = "title";

    public static final String TYPE_KEY = "type";

    private NavigationBar navigationBar;

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private VideoListRecyclerViewAdapter adapter;
    private ArrayList<CellModelProtocol> cellModels;

    private VideoListType type;
    private int categoryId;
    private String title;

    /**
     * Last page loaded. It starts at 0 and is set to 1 by a refresh that returns data. It is
     * raised before each load-more request and lowered again if that request fails, so a retry
     * asks for the same page.
     */
    private int page;

    @Override
    public String getPageName() {
        // The screen name is chosen by list type; a null type, or any case not matched, falls back
        // to the generic list name.
        if (type == null) {
            return "视频列表";
        }
        switch (type) {
            case NEW:
                return "最新视频";
            case HOT:
                return "最热视频";
            case CATEGORY:
                return "分类下视频";
        }
        return "视频列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_activity);

        // Extras are read before configureViews, which puts the title on the navigation bar; a
        // missing category id reads as 0.
        type = (VideoListType) getIntent().getSerializableExtra(TYPE_KEY);
        title = getIntent().getStringExtra(TITLE_KEY);
        categoryId = getIntent().getIntExtra(CATEGORY_ID_KEY, 0);

        bindViews();
        configureViews();

        // The adapter holds this same list, so buildCellModels changes it in place and only
        // notifies. autoRefresh comes last so the first load finds the adapter attached.
        cellModels = new ArrayList<>();
        adapter = new VideoListRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);
        refreshLayout.autoRefresh();
    }

    private void bindViews() {
        navigationBar = findViewById(R.id.navigation_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
    }

    private void configureViews() {
        navigationBar.setTitle(title);
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }

            @Override
            public void onRightButtonClick(NavigationBar view) {

            }
        });

        ClassicsHeader classicsHeader = new ClassicsHeader(this).setAccentColorId(R.color.black);
        ClassicsFooter classicsFooter = new ClassicsFooter(this).setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(classicsHeader).setRefreshFooter(classicsFooter);

        // Pull-down is routed to the page-1 request and pull-up to the next-page request.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    //refresh data
    private void refreshData() {
        // Clears any earlier no-more-data state so the footer can load again after this refresh.
        refreshLayout.setNoMoreData(false);
        // This always asks for page 1; the page counter itself is reset only when the response
        // carries data.
        VideoListRequest.sendRequest(this, 1, type, categoryId, new AESDecodedHttpResponseHandler() {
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
        // The header is closed as successful before parsing, so a non-zero code only shows its
        // message as a toast and keeps the old rows.
        refreshLayout.finishRefresh(true);
        try {
            VideoListRequest.Response response = VideoListRequest.Response.parse(jsonObject, VideoListRequest.Response.class);
            if (response.code == 0) {
                buildCellModels(true, response);
            } else {
                AppShare.shareInstance().showToast(this, response.msg);
            }
        } catch (JsonSyntaxException e) {

        }
    }
    private void refreshDataFailure(JSONObject err) {
        refreshLayout.finishRefresh(false);
    }

    // load more data
    private void loadMoreData() {
        // Incremented before sending. For example, after a refresh page is 1, so this requests
        // page 2, and any failure path brings it back to 1.
        page += 1;
        VideoListRequest.sendRequest(this, page,type, categoryId, new AESDecodedHttpResponseHandler() {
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
            VideoListRequest.Response response = VideoListRequest.Response.parse(jsonObject, VideoListRequest.Response.class);
            if (response.code == 0) {
                buildCellModels(false, response);
            } else {
                // For a non-zero server code this shows the message, marks the footer as failed
                // and undoes the page increment.
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                refreshLayout.finishLoadMore(false);
                page -= 1;
            }
        } catch (JsonSyntaxException e) {
            refreshLayout.finishLoadMore(false);
            page -= 1;
        }
    }
    private void loadMoreDataFailure(JSONObject err) {
        refreshLayout.finishLoadMore(false);
        page -= 1;
    }

    /**
     * isRefresh true replaces all rows; false appends them. Null data returns before the list is
     * touched; on load-more it ends the footer as failed and lowers the page.
     */
    private void buildCellModels(Boolean isRefresh, VideoListRequest.Response res) {
        if (res.getData() == null) {
            if (!isRefresh) {
                loadMoreDataFailure(null);
            }
            return;
        }

        // A refresh drops the old rows and restarts counting from page 1 before the new rows are
        // added.
        if (isRefresh) {
            cellModels.clear();
            page = 1;
        }

        // The footer stays loadable only if the server reports a next page and this page has rows.
        // For example, has_next true with an empty list still ends with no more data.
        if (res.getHas_next() && res.getData() != null && res.getData().size() > 0) {
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        for (VideoListItem videoListItem : res.getData()) {
            VideoListCellModel model = new VideoListCellModel(videoListItem);
            // Kept in a local because inside the anonymous listener `this` would mean the
            // listener, not the activity.
            final Activity activity = this;
            model.setListener(new VideoListCellModel.Listener() {
                @Override
                public void onClickVideo(int id) {
                    AppPageManager.goToVideoDetail(activity, id);
                }
            });
            cellModels.add(model);
        }
        // Reloads the whole adapter, both when rows are replaced and when they are appended.
        adapter.notifyDataSetChanged();
    }
}
