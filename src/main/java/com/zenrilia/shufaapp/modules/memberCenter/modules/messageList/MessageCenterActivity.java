/*
 * Shows a paged list of message notifications with pull-to-refresh and load-more. onCreate binds
 * the views, wires both listeners, binds an adapter to a shared list and triggers a first refresh.
 * A refresh always asks for page 1, and on success clears the list and sets page to 1. Load-more
 * increments page before its request and decrements it on any failure path, so page keeps matching
 * the last page actually appended. Both paths feed buildCellModels, which sets the footer state
 * from has_next and makes each cell open the message detail page for its item id.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.messageList;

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
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserMessageListRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.memberCenter.modules.messageList.views.MessageCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

//消息通知页面
public class MessageCenterActivity extends BaseActivity {

    private NavigationBar navigationBar;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private MessageCenterRecyclerViewAdapter adapter;
    /**
     * Shared with the adapter and mutated in place, so it must not be reassigned after onCreate.
     */
    private ArrayList<CellModelProtocol> cellModels;

    /**
     * Page numbers start at 1 and are set by a successful refresh; the value is 0 before the first
     * refresh.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_center_activity);

        // bindViews must run before configureViews, which uses the navigation bar, refresh layout
        // and recycler view fields it assigns.
        this.bindViews();

        this.configureViews();

        this.cellModels = new ArrayList<>();
        this.adapter = new MessageCenterRecyclerViewAdapter(this, this.cellModels);
        this.recyclerView.setAdapter(this.adapter);

        this.refreshLayout.autoRefresh();
    }

    /// 绑定页面
    private void bindViews() {
        this.navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        this.refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    /// 配置页面
    private void configureViews() {
        // 导航条
        this.navigationBar.setTitle("消息通知");
        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                MessageCenterActivity.this.goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {

            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {

            }
        });

        // 下拉刷新
        ClassicsHeader refreshHeader = new ClassicsHeader(this).setAccentColorId(R.color.black);
        ClassicsFooter refreshFooter = new ClassicsFooter(this).setAccentColorId(R.color.black);
        // Attaches both a header and a footer, so this page supports pull-to-refresh and load-more
        // together.
        this.refreshLayout.setRefreshHeader(refreshHeader).setRefreshFooter(refreshFooter);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                MessageCenterActivity.this.refreshData();
            }

        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                MessageCenterActivity.this.loadMoreData();
            }
        });

        // 内容
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /// 刷新数据
    private void refreshData() {
        // Clears any earlier no-more-data state so load-more works again after a refresh.
        this.refreshLayout.setNoMoreData(false);

        // Always requests page 1; this.page changes only when the response parses with code 0 and
        // non-null data.
        UserMessageListRequest.sendRequest(MessageCenterActivity.this, 1, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);

                MessageCenterActivity.this.refreshDataSuccess(jsonObject);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject jsonObject) {
                super.onFailure(statusCode, headers, t, jsonObject);

                MessageCenterActivity.this.refreshDataFailure(jsonObject);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /// 刷新数据成功
    private void refreshDataSuccess(JSONObject jsonObject) {
        // The header ends as successful even for a nonzero code; a JsonSyntaxException is
        // swallowed without a toast, leaving the list as it was.
        this.refreshLayout.finishRefresh(true);

        try {
            UserMessageListRequest.Response response = UserMessageListRequest.Response.parse(jsonObject, UserMessageListRequest.Response.class);
            if (response.code == 0) {
                this.buildCellModels(true, response);
            } else {
                AppShare.shareInstance().showToast(this, response.msg);
            }
        } catch (JsonSyntaxException e) {

        }
    }

    /// 刷新数据失败
    private void refreshDataFailure(JSONObject jsonObject) {
        // The list and page are kept as they were.
        this.refreshLayout.finishRefresh(false);
    }

    /// 加载更多数据
    private void loadMoreData() {
        // Incremented before sending. For example, after a refresh page is 1 and load-more asks
        // for 2; on failure it drops back to 1, so a retry asks for 2 again.
        this.page += 1;

        UserMessageListRequest.sendRequest(MessageCenterActivity.this, this.page, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);

                MessageCenterActivity.this.loadMoreDataSuccess(jsonObject);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject jsonObject) {
                super.onFailure(statusCode, headers, t, jsonObject);

                MessageCenterActivity.this.loadMoreDataFailure(jsonObject);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /// 加载更多数据成功
    private void loadMoreDataSuccess(JSONObject jsonObject) {
        // On code 0 the footer is finished inside buildCellModels, not here; every other branch
        // finishes it as failed itself.
        try {
            UserMessageListRequest.Response response = UserMessageListRequest.Response.parse(jsonObject, UserMessageListRequest.Response.class);
            if (response.code == 0) {
                this.buildCellModels(false, response);
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                this.refreshLayout.finishLoadMore(false);
                // Gives back the page taken in loadMoreData so that the next attempt requests the
                // same page.
                this.page -= 1;
            }
        } catch (JsonSyntaxException e) {
            this.refreshLayout.finishLoadMore(false);
            this.page -= 1;
        }
    }

    /// 加载更多数据失败
    private void loadMoreDataFailure(JSONObject jsonObject) {
        this.refreshLayout.finishLoadMore(false);
        this.page -= 1;
    }

    /// 构造单元格模型
    private void buildCellModels(Boolean isRefresh, UserMessageListRequest.Response response) {
        // Null data returns before clear(), so a refresh keeps the old list; a load-more ends its
        // footer as failed and gives its page back.
        if (response.getData() == null) {
            // Reuses the failure path to end the footer and roll back the page.
            if (!isRefresh) {
                this.loadMoreDataFailure(null);
            }
            return;
        }

        if (isRefresh) {
            this.cellModels.clear();
            // Resets paging so that the next load-more requests page 2.
            this.page = 1;
        }

        // The footer stays able to load more only if has_next is true and this page returned
        // items; for example, has_next true with an empty list still shows no-more-data. A refresh
        // passes through here too and sets the footer state.
        if (response.getHas_next() && response.getData() != null && response.getData().size() > 0) {
            this.refreshLayout.finishLoadMore(true);
        } else {
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // Cells are appended after the existing ones in server order, so load-more pages
        // accumulate below earlier pages.
        for (UserMessageListRequest.Response.MessageItem item : response.getData()) {
            MessageCellModel messageCellModel = new MessageCellModel(item);
            final Activity activity = this;
            messageCellModel.setListener(new MessageCellModel.Listener() {
                @Override
                public void onClickMessage(UserMessageListRequest.Response.MessageItem messageItem) {
                    // Opens the detail page with the tapped item's id.
                    AppPageManager.goToMessageDetail(activity, messageItem.getId());
                }

            });
            this.cellModels.add(messageCellModel);

        }

        // A full notify covers both the clear on refresh and the appends on load-more.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return "消息列表";
    }
}
