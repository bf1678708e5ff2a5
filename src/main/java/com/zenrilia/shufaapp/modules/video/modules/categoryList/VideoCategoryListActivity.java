/*
 * Shows the video categories as a four-column grid of tiles that the user can pull to refresh.
 * onCreate binds and configures the views, attaches an adapter over the shared cellModels list,
 * and starts a refresh at once. Each refresh sends VideoCategoryListRequest. A successful reply
 * with code 0 replaces the list with one VideoCategoryCellModel per category, while any other code
 * shows the reply's msg as a toast. Tapping a tile opens the video list in category mode with that
 * category's id and name.
 */
package com.zenrilia.shufaapp.modules.video.modules.categoryList;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.RecyclerViewGridItemDecoration;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.video.VideoCategoryListRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.video.modules.categoryList.views.VideoCategoryCellModel;
import com.zenrilia.shufaapp.modules.video.modules.videoList.VideoListType;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class VideoCategoryListActivity extends BaseActivity {

    // views
    private NavigationBar  navigationBar;
    private RefreshLayout  refreshLayout;
    private RecyclerView   recyclerView;

    // data
    private ArrayList<CellModelProtocol>          cellModels;
    /**
     * The adapter reads the same cellModels instance, so buildCellModels edits that list in place
     * and then notifies the adapter rather than handing it a new list.
     */
    private VideoCategoryListRecyclerViewAdapter  adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_category_list_activity);
        // bindViews must run before configureViews, which dereferences the three view fields that
        // bindViews fills.
        bindViews();
        configureViews();
        cellModels = new ArrayList<>();
        adapter = new VideoCategoryListRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);
        // autoRefresh comes after the adapter is attached because a completed refresh ends in
        // adapter.notifyDataSetChanged; the header's refresh fires onRefresh, which calls
        // refreshData.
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
                goBack();
            }
            @Override
            public void onLeftButtonClick(NavigationBar view) {
            }
            @Override
            public void onRightButtonClick(NavigationBar view) {
            }
        });
        ClassicsHeader header = new ClassicsHeader(this).setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        // The span count 4 here, the 4 passed to the item decoration below, and the divide-by-four
        // in VideoCategoryCellAdapter.Cell must stay equal, and both places must use the same
        // margin and spacing dimensions, or tiles will not fit their columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new RecyclerViewGridItemDecoration(
                4,
                getResources().getDimension(R.dimen.video_category_list_left_right_margin),
                getResources().getDimension(R.dimen.video_category_list_top_bottom_margin),
                getResources().getDimension(R.dimen.video_category_list_item_space)));
    }

    private void refreshData() {
        VideoCategoryListRequest.sendRequest(this, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                refreshDataSuccess(response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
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
        // The header is stopped as successful before parsing, so it stops even when the code is
        // non-zero or parsing throws JsonSyntaxException; in that case the current tiles are left
        // unchanged.
        refreshLayout.finishRefresh(true);
        try {
            VideoCategoryListRequest.Response response = VideoCategoryListRequest.Response.parse(
                    jsonObject, VideoCategoryListRequest.Response.class);
            // Only code 0 counts as success; for any other code the server's msg is shown and the
            // grid keeps its previous tiles.
            if (response.code == 0) {
                buildCellModels(response.getData());
            }
            else {
                AppShare.shareInstance().showToast(this, response.msg);
            }
        }
        catch (JsonSyntaxException e) {
        }
    }

    private void refreshDataFailure(JSONObject err) {
        // Marks the refresh as failed without reading the error body; the grid keeps its previous
        // contents.
        refreshLayout.finishRefresh(false);
    }

    private void buildCellModels(ArrayList<VideoCategoryListRequest.Response.VideoCategoryItem> categories) {
        // A null category list returns before clear, keeping the old tiles, whereas an empty list
        // clears the grid to nothing.
        if (categories == null) {
            return;
        }
        cellModels.clear();
        for (final VideoCategoryListRequest.Response.VideoCategoryItem category : categories) {
            VideoCategoryCellModel cellModel = new VideoCategoryCellModel(category);
            // Each listener captures the activity so that a tap can start the video list page from
            // it, passing VideoListType.CATEGORY with the tapped category's id and name.
            final Activity activity = this;
            cellModel.setListener(new VideoCategoryCellModel.Listener() {
                @Override
                public void onCategoryClick(int categoryId, String categoryName) {
                    AppPageManager.goToVideoList(
                            activity, VideoListType.CATEGORY, categoryName, categoryId);
                }
            });
            cellModels.add(cellModel);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        // Returns a fixed page name for this screen.
        return "视频分类";
    }
}
