/*
 * Builds the video home page as a single vertical list of mixed cells, loaded once when the page
 * opens and again on pull to refresh. A successful VideoHomeIndexRequest reply with code 0 is
 * flattened into cellModels in a fixed order. That order is a banner cell when the coverflow list
 * is non-empty, the menu cell every time, then for each section that has videos a title cell
 * followed by rows of two videos. Each cell model gets a listener that navigates through
 * AppPageManager to a video detail, a video list or the category page. A non-zero code shows the
 * reply's msg as a toast.
 */
package com.zenrilia.shufaapp.modules.video.modules.index;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.models.video.VideoListItem;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.video.VideoHomeIndexRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.video.modules.index.views.VideoIndexBannerCellModel;
import com.zenrilia.shufaapp.modules.video.modules.index.views.VideoIndexMenuCellModel;
import com.zenrilia.shufaapp.modules.video.modules.index.views.VideoIndexSectionTitleCellModel;
import com.zenrilia.shufaapp.modules.video.modules.index.views.VideoIndexVideoCellModel;
import com.zenrilia.shufaapp.modules.video.modules.videoList.VideoListType;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class VideoIndexActivity extends BaseActivity {
    // views
    private NavigationBar  navigationBar;
    private RefreshLayout  refreshLayout;
    private RecyclerView   recyclerView;

    // data
    private ArrayList<CellModelProtocol>     cellModels;
    /**
     * The adapter is built over the same cellModels instance, which buildCellModels clears and
     * refills in place before notifying it.
     */
    private VideoIndexRecyclerViewAdapter    adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_index_activity);
        navigationBar = findViewById(R.id.navigation_bar);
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
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        ClassicsHeader header = new ClassicsHeader(this).setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        cellModels = new ArrayList<>();
        adapter = new VideoIndexRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, since a completed refresh ends in
        // adapter.notifyDataSetChanged; it fires onRefresh and so refreshData.
        refreshLayout.autoRefresh();
    }

    private void refreshData() {
        VideoHomeIndexRequest.sendRequest(this, new AESDecodedHttpResponseHandler() {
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
        // Stopped as successful before parsing, so the header closes even when the code is
        // non-zero or the body throws JsonSyntaxException; in that case the list is left as it
        // was.
        refreshLayout.finishRefresh(true);
        try {
            VideoHomeIndexRequest.Response response = VideoHomeIndexRequest.Response.parse(
                    jsonObject, VideoHomeIndexRequest.Response.class);
            // Any code other than 0 shows the server's msg and keeps the existing cells.
            if (response.code == 0) {
                buildCellModels(response);
            }
            else {
                AppShare.shareInstance().showToast(this, response.msg);
            }
        }
        catch (JsonSyntaxException e) {
        }
    }

    private void refreshDataFailure(JSONObject err) {
        // Marks the refresh failed without reading the error body; the existing cells stay.
        refreshLayout.finishRefresh(false);
    }

    private void buildCellModels(VideoHomeIndexRequest.Response response) {
        // Missing data returns before clear, so the old cells stay visible; data with no banners
        // and no sections still yields the menu cell alone.
        if (response.getData() == null) {
            return;
        }
        cellModels.clear();
        // banners
        if (response.getData().getCoverflow() != null &&
                response.getData().getCoverflow().size() > 0) {
            // One banner cell holds the whole coverflow list, and its listener is given back the
            // tapped item.
            VideoIndexBannerCellModel cellModel = new VideoIndexBannerCellModel(
                    response.getData().getCoverflow());
            final Activity activity = this;
            cellModel.setListener(new VideoIndexBannerCellModel.Listener() {
                @Override
                public void onBannerClick(VideoListItem item) {
                    AppPageManager.goToVideoDetail(activity, item.getId());
                    // Besides opening the video detail, a banner tap records a statistic event
                    // with no extra parameters.
                    AppStatisticUtility.onEvent(activity, "video_banner_click", null);
                }
            });
            cellModels.add(cellModel);
        }
        // menu
        {
            // The menu cell is added on every successful build, between banners and sections,
            // whatever the response holds.
            VideoIndexMenuCellModel cellModel = new VideoIndexMenuCellModel();
            final Activity activity = this;
            cellModel.setListener(new VideoIndexMenuCellModel.Listener() {
                @Override
                public void onClickHotButton() {
                    // Hot and new lists are not tied to a category, so they pass 0 as the id along
                    // with a fixed title string.
                    AppPageManager.goToVideoList(activity, VideoListType.HOT, "最热视频", 0);
                }
                @Override
                public void onClickNewButton() {
                    AppPageManager.goToVideoList(activity, VideoListType.NEW, "最新视频", 0);
                }
                @Override
                public void onClickCategoryButton() {
                    AppPageManager.goToVideoCategory(activity);
                }
            });
            cellModels.add(cellModel);
        }
        // sections
        if (response.getData().getSections() != null &&
                response.getData().getSections().size() > 0) {
            for (VideoHomeIndexRequest.Response.Section section : response.getData().getSections()) {
                // Sections with a null or empty video list are skipped entirely, so no title
                // appears without videos under it.
                if (section.getVideos() == null || section.getVideos().size() <= 0) {
                    continue;
                }
                // section title
                VideoIndexSectionTitleCellModel sectionCellModel =
                        new VideoIndexSectionTitleCellModel(section.getName());
                cellModels.add(sectionCellModel);
                // video list, two per row
                int videoCount = section.getVideos().size();
                // Rounds up so an odd count still gets a last row: 5 videos give ceil(2.5) = 3
                // rows.
                int rowCount = (int) Math.ceil(videoCount / 2.0);
                for (int k = 0; k < rowCount; ++k) {
                    int leftIndex = k * 2;
                    int rightIndex = leftIndex + 1;
                    VideoListItem left = leftIndex >= 0 && leftIndex < videoCount ?
                            section.getVideos().get(leftIndex) : null;
                    // In the last row of an odd count the right index runs past the end and the
                    // slot is null; with 5 videos, row 2 has left index 4 and right index 5, so
                    // VideoIndexVideoCellModel receives one video and a null.
                    VideoListItem right = rightIndex >= 0 && rightIndex < videoCount ?
                            section.getVideos().get(rightIndex) : null;
                    VideoIndexVideoCellModel cellModel = new VideoIndexVideoCellModel(left, right);
                    final Activity videoActivity = this;
                    // The listener receives whichever of the row's two items was tapped and opens
                    // that video's detail page.
                    cellModel.setListener(new VideoIndexVideoCellModel.Listener() {
                        @Override
                        public void onVideoClick(VideoListItem item) {
                            AppPageManager.goToVideoDetail(videoActivity, item.getId());
                        }
                    });
                    cellModels.add(cellModel);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // Returns a fixed page name for this screen.
        return "书法教程";
    }
}
