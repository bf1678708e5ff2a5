/*
 * Shows a paged, pull-to-refresh list of forum posts whose kind comes from the TYPE_KEY intent
 * extra. Refresh fetches page 1 and replaces the list; load-more bumps the shared page counter,
 * appends the results, and steps the counter back on any failure. Cells open the user home or post
 * detail page. The activity registers with EventBus in onCreate and unregisters in onDestroy,
 * refreshing on login changes for personal list types and on every post deletion.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsList;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.zenrilia.shufaapp.global.event.BBSPostsDeleteSuccessEvent;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsListModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSPostsListRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.bbs.common.BBSPostsListType;
import com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.postsList.BBSPostsListRecyclerViewAdapter;
import com.zenrilia.shufaapp.modules.bbs.views.BBSPostsListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BBSPostsListActivity extends BaseActivity {

  public static final String TYPE_KEY = "type";

  private NavigationBar navigationBar;
  private RefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private RelativeLayout emptyView;
  private TextView emptyTextView;

  private ArrayList<CellModelProtocol> cellModels;
  private BBSPostsListRecyclerViewAdapter adapter;

  /**
   * Last page successfully shown. refreshPostsListSuccess sets it to 1; loadMorePostsList advances
   * it before sending.
   */
  private int page;
  private BBSPostsListType type;

  @Override
  public String getPageName() {
    // Any type not matched here falls to the default name. The same holds for emptyString and
    // titleString.
    switch (this.type) {
      case MyPublishedPosts:
        return "我的帖子";
      case MyCollectedPosts:
        return "我的收藏帖子";
      default:
        return "书友会精品帖子";
    }
  }

  private String emptyString() {
    switch (this.type) {
      case MyPublishedPosts:
        return "您还没有发布过帖子哦~";
      case MyCollectedPosts:
        return "您还没有收藏过帖子哦~";
      default:
        return "没有帖子";
    }
  }

  private String titleString() {
    switch (this.type) {
      case MyPublishedPosts:
        return "我的帖子";
      case MyCollectedPosts:
        return "我的收藏";
      default:
        return "帖子";
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bbs_posts_list_activity);

    // type must be set before configureNavigationBar, because the title depends on it.
    this.type = (BBSPostsListType) getIntent().getSerializableExtra(TYPE_KEY);

    EventBus.getDefault().register(this);

    navigationBar = this.findViewById(R.id.navigation_bar);
    refreshLayout = this.findViewById(R.id.refresh_layout);
    recyclerView = this.findViewById(R.id.recycler_view);
    emptyView = this.findViewById(R.id.empty_view);
    emptyTextView = this.findViewById(R.id.empty_text_view);

    emptyView.setVisibility(View.INVISIBLE);

    configureNavigationBar();
    configureRefreshLayout();
    configureRecyclerView();

    // The adapter shares this list, so later additions only need a notify call, not a new adapter.
    cellModels = new ArrayList<>();
    adapter = new BBSPostsListRecyclerViewAdapter(this, cellModels);

    recyclerView.setAdapter(adapter);

    // Runs after the listeners and adapter are in place, since the refresh callback writes into
    // the list.
    this.refreshLayout.autoRefresh();
  }

  private void configureNavigationBar() {
    navigationBar.setTitle(titleString());
    navigationBar.setListener(
        new NavigationBar.OnClickListener() {
          @Override
          public void onBackButtonClick(NavigationBar view) {
            BBSPostsListActivity.this.goBack();
          }

          @Override
          public void onLeftButtonClick(NavigationBar view) {}

          @Override
          public void onRightButtonClick(NavigationBar view) {}
        });
  }

  private void configureRefreshLayout() {
    ClassicsHeader header = new ClassicsHeader(this).setAccentColorId(R.color.black);
    ClassicsFooter footer = new ClassicsFooter(this).setAccentColorId(R.color.black);

    refreshLayout.setRefreshHeader(header).setRefreshFooter(footer);
    refreshLayout.setOnRefreshListener(
        new OnRefreshListener() {
          @Override
          public void onRefresh(RefreshLayout refreshlayout) {
            BBSPostsListActivity.this.refreshPostsList();
          }
        });
    refreshLayout.setOnLoadMoreListener(
        new OnLoadMoreListener() {
          @Override
          public void onLoadMore(RefreshLayout refreshlayout) {
            BBSPostsListActivity.this.loadMorePostsList();
          }
        });
  }

  private void configureRecyclerView() {
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  private void refreshPostsList() {
    hideEmptyView();
    // Re-enables load-more in case an earlier empty page or empty list marked it as finished.
    this.refreshLayout.setNoMoreData(false);

    // Refresh always asks for page 1. The counter goes back to 1 when that page replaces the list,
    // and loadMorePostsList then advances from there.
    BBSPostsListRequest.sendRequest(
        this,
        type,
        1,
        new AESDecodedHttpResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            BBSPostsListActivity.this.refreshPostsListSuccess(response);
          }

          @Override
          public void onFailure(
              int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            BBSPostsListActivity.this.refreshPostsListFailure(errorResponse);
          }

          @Override
          public void onFinish() {
            super.onFinish();
          }
        });
  }

  private void refreshPostsListSuccess(JSONObject jsonObject) {
    // Ends the refresh indicator after parsing. A parse error ends it as failed and leaves the
    // old items shown.
    try {
      BBSPostsListRequest.Response response =
          BBSPostsListRequest.Response.parse(jsonObject, BBSPostsListRequest.Response.class);
      this.refreshLayout.finishRefresh(true);
      // Non-zero codes show the server message and keep both the old list and page unchanged.
      if (response.code == 0) {
        // The list is cleared and notified before rebuilding, so old rows never mix with page 1.
        cellModels.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        buildCellModels(response.getData());

        if (response.getData() == null || response.getData().size() <= 0) {
          // Also marks load-more finished, so an empty list cannot ask for page 2.
          showEmptyView();
        }

      } else {
        Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
      }
    } catch (JsonSyntaxException e) {
      this.refreshLayout.finishRefresh(false);
    }
  }

  private void refreshPostsListFailure(JSONObject jsonObject) {
    // The page counter is untouched here, so a later load-more continues from the previous value.
    this.refreshLayout.finishRefresh(false);
  }

  private void loadMorePostsList() {
    // Incremented before the request, so the request asks for the next page. Example: after a
    // refresh page is 1, so this asks for 2; if that fails page returns to 1 and the next attempt
    // asks for 2 again.
    page++;

    BBSPostsListRequest.sendRequest(
        this,
        type,
        page,
        new AESDecodedHttpResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            BBSPostsListActivity.this.loadMorePostsListSuccess(response);
          }

          @Override
          public void onFailure(
              int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            BBSPostsListActivity.this.loadMorePostsListFailure(errorResponse);
          }

          @Override
          public void onFinish() {
            super.onFinish();
          }
        });
  }

  private void loadMorePostsListSuccess(JSONObject jsonObject) {
    try {
      BBSPostsListRequest.Response response =
          BBSPostsListRequest.Response.parse(jsonObject, BBSPostsListRequest.Response.class);
      if (response.code == 0) {
        // An empty page stops further load-more but keeps the incremented counter; a refresh
        // resets it.
        if (response.getData() == null || response.getData().size() <= 0) {
          this.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
          this.refreshLayout.finishLoadMore(true);
        }
        // Safe to call with null or empty data, because buildCellModels returns or adds nothing.
        buildCellModels(response.getData());
      } else {
        Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
        this.refreshLayout.finishLoadMore(false);
        // Rolls back the increment made in loadMorePostsList, so the same page is requested next
        // time. The parse-error and network-failure paths below do the same.
        page--;
      }
    } catch (JsonSyntaxException e) {
      this.refreshLayout.finishLoadMore(false);
      page--;
    }
  }

  private void loadMorePostsListFailure(JSONObject jsonObject) {
    this.refreshLayout.finishLoadMore(false);
    page--;
  }

  /**
   * Appends rather than replaces; refreshPostsListSuccess clears the list first when a fresh list
   * is needed.
   */
  private void buildCellModels(ArrayList<BBSPostsListModel> datas) {
    if (datas == null) {
      return;
    }

    for (BBSPostsListModel data : datas) {
      BBSPostsListCellModel cellModel = new BBSPostsListCellModel(data);
      // The final local lets the anonymous listener refer to the activity when the cell is tapped.
      final BBSPostsListActivity currentActivity = BBSPostsListActivity.this;
      cellModel.setListener(
          new BBSPostsListCellModel.OnClickListener() {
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

    // A single notify after the loop covers all appended rows.
    adapter.notifyDataSetChanged();
  }

  private void showEmptyView() {
    this.refreshLayout.finishLoadMoreWithNoMoreData();
    emptyTextView.setText(emptyString());
    emptyView.setVisibility(View.VISIBLE);
  }

  private void hideEmptyView() {
    emptyView.setVisibility(View.INVISIBLE);
  }

  /**
   * The friends, published and collected lists depend on who is logged in, so other types ignore
   * login changes.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginOrLogout(AppLoginEvent event) {
    if (this.type == BBSPostsListType.MyFriendsPosts
        || this.type == BBSPostsListType.MyPublishedPosts
        || this.type == BBSPostsListType.MyCollectedPosts) {
      this.refreshLayout.autoRefresh();
    }
  }

  /**
   * Refreshes for every list type, reloading from page 1 so the list is rebuilt from the server.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void postsDeleteSuccess(BBSPostsDeleteSuccessEvent event) {
    this.refreshLayout.autoRefresh();
  }

  @Override
  public void onDestroy() {
    // Pairs with register in onCreate; without it EventBus would keep calling a destroyed
    // activity.
    EventBus.getDefault().unregister(this);

    super.onDestroy();
  }
}
