/*
 * Shows the copybooks of one author in a two-column grid, with the author id and name taken from
 * the starting intent. onCreate wires the views, creates cellModels and the adapter that shows it,
 * then starts a refresh. That refresh, like any pull-down, goes through the refresh listener to
 * requestCopybookList. A successful response clears the list, parses the JSON and rebuilds one
 * cell per copybook; each cell opens that copybook's detail page when tapped. A failed request
 * only stops the refresh animation and leaves the list as it was.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorCopybookList;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.copybook.AuthorCopybookListRequest;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookListRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.CopybookListRecyclerViewAdapter;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.views.CopybookListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class AuthorCopybookListActivity extends BaseActivity {

    // 作者ID
    public static final String AUTHOR_ID_KEY = "author_id";
    // 作者姓名
    public static final String AUTHOR_NAME_KEY = "author_name";

    // 导航栏
    private NavigationBar navigationBar;
    // 刷新布局
    private RefreshLayout refreshLayout;
    // 列表
    private RecyclerView recyclerView;
    // 适配器
    private CopybookListRecyclerViewAdapter adapter;

    // 作者ID
    private int authorId;
    // 作者姓名
    private String authorName;

    // 字帖列表项数据模块数组
    private ArrayList<CellModelProtocol> cellModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.copybook_online_author_copybook_list_activity);

        // 获取传递的参数
        authorId = getIntent().getIntExtra(AUTHOR_ID_KEY, 0);
        authorName = getIntent().getStringExtra(AUTHOR_NAME_KEY);
        // Without the name extra, the page falls back to a fixed default title so the navigation
        // bar never gets a null title; a missing id extra gives 0.
        if (authorName == null) {
            authorName = "书法家";
        }

        navigationBar = findViewById(R.id.navigationBar);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        // Must run after authorName is resolved, because configureNavigationBar uses it as the
        // title.
        configureNavigationBar();
        configureRefreshLayout();
        configureRecyclerView();

        // 配置数据
        cellModels = new ArrayList<>();
        // The adapter must exist before the refresh starts, since the success path clears and
        // fills cellModels in place and then notifies this adapter.
        adapter = new CopybookListRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);

        // 刷新数据
        refreshLayout.autoRefresh();
    }

    private void configureNavigationBar() {
        navigationBar.setTitle(authorName);
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                AuthorCopybookListActivity.this.goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar view) {
            }

            @Override
            public void onRightButtonClick(NavigationBar view) {
            }
        });
    }

    private void configureRefreshLayout() {
        // 配置刷新头
        ClassicsHeader refreshHeader = new ClassicsHeader(this)
                .setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(refreshHeader);
        // 配置事件监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Both the automatic refresh started in onCreate and a manual pull-down reach here, so
            // this is the only place the request is sent.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestCopybookList();
            }
        });
    }

    private void configureRecyclerView() {
        // 设置成两列的表格布局
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void requestCopybookList() {
        // Each outcome of the request ends the refresh: success routes to
        // requestCopybookListSuccess and failure to requestCopybookListFailure.
        AuthorCopybookListRequest.sendRequest(this, authorId,
                new AESDecodedHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        requestCopybookListSuccess(response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        requestCopybookListFailure(errorResponse);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * The list is emptied before parsing, so a parse error or a non-zero code leaves an empty grid
     * rather than stale copybooks.
     */
    private void requestCopybookListSuccess(JSONObject resp) {
        // 清空已有数据
        cellModels.clear();
        adapter.notifyDataSetChanged();

        try {
            CopybookListRequest.Response r = CopybookListRequest.Response.parse(resp, CopybookListRequest.Response.class);
            // The refresh counts as successful once parsing succeeds, even if the server then
            // reports a non-zero code; only a JSON syntax error marks it failed.
            refreshLayout.finishRefresh(true);
            // Code 0 means the data is usable; any other code shows the server's msg text as a
            // toast and leaves the grid empty.
            if (r.code == 0) {
                // 成功，构造数据显示在列表中
                buildCellModels(r.getData());
            } else { // code非0，自定义异常
                Toast.makeText(this, r.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException jsonSyntaxException) { // 解析JSON异常
            refreshLayout.finishRefresh(false);
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike a parse error, a failed request shows no toast and does not clear the existing cells.
     */
    private void requestCopybookListFailure(JSONObject err) {
        refreshLayout.finishRefresh(false);
    }

    /**
     * The current time, in seconds, and the cover size are computed once and shared by every cell.
     * The height is derived from the width, so all cells in the grid get the same proportions.
     */
    private void buildCellModels(ArrayList<CopybookListRequest.Response.CopybookListItem> items) {
        long nowTimestamp = System.currentTimeMillis() / 1000; // 单位：秒
        int albumWidth = CopybookListCellModel.albumWidth(this);
        int albumHeight = CopybookListCellModel.albumHeight(albumWidth);
        // 配置列表的数据项
        for (CopybookListRequest.Response.CopybookListItem item: items) {
            CopybookListCellModel cellModel = new CopybookListCellModel(item, nowTimestamp, albumWidth, albumHeight);
            // Copied into a final local so the anonymous click listener can reach the activity.
            final AuthorCopybookListActivity currentActivity = this;
            cellModel.setOnClickListener(new CopybookListCellModel.OnClickListener() {
                @Override
                public void onClick(int copybookId) {
                    AppPageManager.goToCopybookDetail((Activity) currentActivity, copybookId);
                }
            });
            cellModels.add(cellModel);
        }

        // 刷新界面
        adapter.notifyDataSetChanged();
    }

    /**
     * Fixed name this page reports to BaseActivity.
     */
    @Override
    public String getPageName() {
        return "书法家字帖列表";
    }
}
