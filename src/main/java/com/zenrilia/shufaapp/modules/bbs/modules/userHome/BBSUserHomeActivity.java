/*
 * Shows one forum user's home page: a user header cell followed by that user's posts, with
 * pull-to-refresh and load-more paging. The user id comes from the USER_ID_KEY intent extra. A
 * refresh requests page 1 and rebuilds the list; load-more requests the next page and appends to
 * it. Both go through buildCellModels, which keeps postsCount and adds an empty-state cell when
 * the user has no posts. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and a login or logout event triggers a full refresh.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.userHome;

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
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsListModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSUserHomeRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.bbs.modules.userHome.views.BBSUserHomePostsEmptyCellModel;
import com.zenrilia.shufaapp.modules.bbs.modules.userHome.views.BBSUserHomeUserCellModel;
import com.zenrilia.shufaapp.modules.bbs.views.BBSPostsListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BBSUserHomeActivity extends BaseActivity {

    /**
     * Intent extra key for the user id. When the extra is missing, 0 is read and still sent with
     * every request.
     */
    public static final String USER_ID_KEY = "user_id";

    public BBSUserHomeActivity() {
        super();
    }

    @Override
    public String getPageName() {
        return "个人主页";
    }

    private NavigationBar navigationBar;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Read once in onCreate and used by every request on this page.
     */
    private int useId = 0;
    /**
     * Last page requested. A refresh that replaces the list sets it to 1. Load-more increments it
     * before sending and decrements it on every failure path, so the next attempt asks for the
     * same page.
     */
    private int page;
    /**
     * Counts the posts shown across all loaded pages. It is reset on refresh and decides whether
     * the empty-state cell is added.
     */
    private int postsCount = 0;
    private BBSUserHomeRecyclerViewAdapter adapter;
    /**
     * Created once and handed to the adapter. buildCellModels only clears and appends to it, then
     * calls notifyDataSetChanged; the field is never reassigned.
     */
    private ArrayList<CellModelProtocol> cellModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_user_home_activity);

        // Registration here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        this.useId = this.getIntent().getIntExtra(USER_ID_KEY, 0);

        bindViews();
        configureViews();

        // The list and adapter are set up before the automatic refresh starts, because that
        // refresh ends in buildCellModels writing to this list.
        this.cellModels = new ArrayList<>();
        adapter = new BBSUserHomeRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);

        // -- 初始化在此结束 --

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
            public void onLeftButtonClick(NavigationBar view) {
            }

            @Override
            public void onBackButtonClick(NavigationBar view) {
                goBack();
            }

            @Override
            public void onRightButtonClick(NavigationBar view) {
            }
        });

        // Both the pull-down header and the load-more footer use black as their accent color.
        ClassicsHeader refreshHeader = new ClassicsHeader(this)
                .setAccentColorId(R.color.black);
        ClassicsFooter refreshFooter = new ClassicsFooter(this)
                .setAccentColorId(R.color.black);

        refreshLayout
                .setRefreshHeader(refreshHeader)
                .setRefreshFooter(refreshFooter);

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

    private void refreshData() {

        // Clears the no-more-data state left by an earlier last page, so load-more works again
        // after the list is reloaded.
        refreshLayout.setNoMoreData(false);

        // Always asks for page 1. The page field itself is reset to 1 only when a successful
        // response carrying data reaches buildCellModels, so a failed refresh leaves it unchanged.
        BBSUserHomeRequest.sendRequest(this, this.useId, 1, new AESDecodedHttpResponseHandler() {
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
        // The refresh indicator ends as successful for any HTTP success, even when the code is
        // nonzero. A body that cannot be parsed leaves the list as it was and shows nothing.
        refreshLayout.finishRefresh(true);
        try {
            BBSUserHomeRequest.Response response = BBSUserHomeRequest.Response.parse(jsonObject, BBSUserHomeRequest.Response.class);
            if (response.code == 0) {
                buildCellModels(true, response);
            } else {
                Toast.makeText(this, response.msg , Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException exception) {

        }
    }

    private void refreshDataFailure(JSONObject err) {
        refreshLayout.finishRefresh(false);
    }

    private void loadMoreData() {
        // For example, after a refresh page is 1, so this requests page 2. Any failure path sets
        // it back to 1.
        page++;

        BBSUserHomeRequest.sendRequest(this, this.useId, page, new AESDecodedHttpResponseHandler() {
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

    /**
     * On success the footer is finished inside buildCellModels, either normally or in the
     * no-more-data state. If the data is null, loadMoreDataFailure finishes it instead.
     */
    private void loadMoreDataSuccess(JSONObject jsonObject) {
        try {
            BBSUserHomeRequest.Response response = BBSUserHomeRequest.Response.parse(jsonObject, BBSUserHomeRequest.Response.class);
            if (response.code == 0) {
                buildCellModels(false, response);
            } else {
                Toast.makeText(this, response.msg , Toast.LENGTH_SHORT).show();
                refreshLayout.finishLoadMore(false);
                page--;
            }
        } catch (JsonSyntaxException exception) {
            refreshLayout.finishLoadMore(false);
            page--;
        }

    }

    private void loadMoreDataFailure(JSONObject err) {
        refreshLayout.finishLoadMore(false);
        page--;
    }

    /**
     * With isRefresh true the list is replaced; with false the new posts are appended to it.
     */
    private void buildCellModels(Boolean isRefresh, BBSUserHomeRequest.Response response) {

        // Null data on refresh just returns, since the indicator was already finished. On
        // load-more it goes through the failure path, which resets the footer and decrements page.
        if (response.getData() == null) {
            if (!isRefresh) {
                loadMoreDataFailure(null);
            }
            return;
        }

        if (isRefresh) {

            // The count, the list and page are reset together. The user header cell is then added
            // first, so it stays at the top.
            postsCount = 0;

            this.cellModels.clear();
            page = 1;

            if (response.getData().getUser() != null) {
                BBSUserHomeRequest.Response.BBSUserHomeUser user = response.getData().getUser();
                navigationBar.setTitle(user.getNick_name());
                BBSUserHomeUserCellModel cellModel = new BBSUserHomeUserCellModel(user);
                this.cellModels.add(cellModel);
            }

        }

        Boolean hasNoMoreData = false;

        // More pages are offered only when has_next is true and this page held posts. Otherwise
        // the footer enters the no-more-data state until the next refresh clears it.
        if (response.getHas_next() == true &&
                response.getData().getPosts_list() != null &&
                response.getData().getPosts_list().size() > 0) {
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            hasNoMoreData = true;
        }

        if (response.getData().getPosts_list() != null) {
            for (BBSPostsListModel model : response.getData().getPosts_list()) {
                BBSPostsListCellModel cellModel = new BBSPostsListCellModel(model);
                // Tapping a post's author opens that user's home page, and tapping the post opens
                // its detail page.
                Activity currentActivity = this;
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
                this.cellModels.add(cellModel);
                postsCount++;
            }
        }

        // The empty-state cell is added only when no further pages exist and no posts were shown
        // at all. For example, a refresh returning has_next false and an empty list gives the
        // header plus this cell. A final load-more page with no posts after earlier ones adds
        // nothing.
        if (hasNoMoreData && postsCount == 0) {
            BBSUserHomePostsEmptyCellModel cellModel = new BBSUserHomePostsEmptyCellModel("该书友暂时没有发表过帖子哦~");
            this.cellModels.add(cellModel);
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Runs on the main thread. Any login or logout reloads the whole page through autoRefresh,
     * which ends in refreshData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogout(AppLoginEvent event) {
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, so the destroyed activity receives no
        // further events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
