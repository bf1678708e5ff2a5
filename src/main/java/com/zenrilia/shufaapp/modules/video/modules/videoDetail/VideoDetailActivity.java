/*
 * Shows one video's detail page. The video id comes from the launching intent, and each
 * pull-to-refresh sends VideoDetailRequest for that id. A successful reply is turned into a flat
 * list of cell models shown in a RecyclerView. onCreate must bind and configure the views before
 * starting the refresh, because autoRefresh fires the listener that sends the request. Cell
 * listeners send clicks either to video playback or to another detail page.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoDetail;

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
import com.zenrilia.shufaapp.global.requests.video.VideoDetailRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.video.modules.videoDetail.views.VideoDetailInfoCellModel;
import com.zenrilia.shufaapp.modules.video.modules.videoDetail.views.VideoDetailSectionTitleCellModel;
import com.zenrilia.shufaapp.modules.video.modules.videoDetail.views.VideoDetailSeriesCellModel;
import com.zenrilia.shufaapp.modules.video.modules.videoList.views.VideoListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class VideoDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the integer video id that onCreate reads.
     */
    public static final String ID_KEY = "id";

    private NavigationBar navigationBar;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VideoDetailRecyclerViewAdapter adapter;
    private ArrayList<CellModelProtocol> cellModels;

    /**
     * Video id sent with every refresh; it is 0 when the launching intent has no id extra.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_activity);

        AppStatisticUtility.onEvent(this, "video_detail_scan", null);

        id = getIntent().getIntExtra(VideoDetailActivity.ID_KEY, 0);

        bindViews();
        configureViews();

        // The list is created once here, and this same object is passed to the adapter below;
        // later refreshes clear and refill it rather than replacing it.
        cellModels = new ArrayList<>();
        adapter = new VideoDetailRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);

        // Starts the first load through the refresh header, which calls the OnRefreshListener set
        // in configureViews and so calls refreshData. It must come after configureViews and
        // setAdapter.
        refreshLayout.autoRefresh();
    }

    private void bindViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void configureViews() {
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar nabigationBar) {
                goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {

            }

            @Override
            public void onRightButtonClick(NavigationBar navigationButton) {

            }
        });

        ClassicsHeader classicsHeader = new ClassicsHeader(this).setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void refreshData() {
        // The result arrives through the handler's callbacks, and both success and failure end the
        // refresh animation.
        VideoDetailRequest.sendRequest(this, id, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jt) {
                super.onSuccess(statusCode, headers, jt);
                refreshDataSuccess(jt);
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

    private void refreshDataSuccess(JSONObject jt) {
        // Ends the spinner as successful before parsing, so it stops even when the body has a
        // nonzero code or cannot be parsed.
        refreshLayout.finishRefresh(true);
        try {
            VideoDetailRequest.Response response = VideoDetailRequest.Response.parse(jt, VideoDetailRequest.Response.class);
            // A code of 0 means success; any other code shows the server's msg as a toast and
            // leaves the current cells in place.
            if (response.code == 0) {
                buildCellModels(response.getData());
            } else {
                AppShare.shareInstance().showToast(this, response.msg);
            }
        } catch (JsonSyntaxException e) {

        }
    }

    private void refreshDataFailure(JSONObject errorResponse) {
        // Marks the refresh as failed; the cells already shown stay unchanged.
        refreshLayout.finishRefresh(false);
    }

    /**
     * Rebuilds the page in a fixed order: one info cell; then, if there are episodes, a section
     * title and one series cell per episode; then, if there are recommendations, a second title
     * and one list cell per recommended video. For example, 3 episodes and 2 recommendations give
     * 1 + 1 + 3 + 1 + 2 = 8 cells.
     */
    private void buildCellModels(VideoDetailRequest.Response.VideoItem videoItem) {
        // A null item returns before the clear, so the previous cells stay on screen.
        if (videoItem == null) {
            return;
        }

        cellModels.clear();

        // Read once for the click listeners, so playback of the main video and of every episode
        // uses the parent item's video source.
        final int videoSource = videoItem.getVideo_source();
        final Activity activity = this;

        VideoDetailInfoCellModel videoDetailInfoCellModel = new VideoDetailInfoCellModel(videoItem);
        videoDetailInfoCellModel.setListener(new VideoDetailInfoCellModel.Listener() {
            @Override
            public void onClickUrl(String url) {
                // The info cell passes its video URL unchanged, and it can be null; in that case
                // nothing opens.
                if (url != null) {
                    AppPageManager.goToVideoPlay(activity, url, videoSource);
                }
            }
        });
        cellModels.add(videoDetailInfoCellModel);

        // A null or empty episode list adds neither the heading nor any series cells.
        if (videoItem.getSub_video_list() != null && videoItem.getSub_video_list().size() > 0) {
            VideoDetailSectionTitleCellModel videoDetailSectionTitleCellModel = new VideoDetailSectionTitleCellModel("分集");
            cellModels.add(videoDetailSectionTitleCellModel);

            for(VideoDetailRequest.Response.VideoItem subVideoItem : videoItem.getSub_video_list()) {
                VideoDetailSeriesCellModel videoDetailSeriesCellModel = new VideoDetailSeriesCellModel(subVideoItem);
                videoDetailSeriesCellModel.setListener(new VideoDetailSeriesCellModel.Listener() {
                    @Override
                    public void onPlay(VideoDetailRequest.Response.VideoItem videoItem) {
                        if (videoItem.getVideo_url() != null) {
                            AppPageManager.goToVideoPlay(activity, videoItem.getVideo_url(), videoSource);
                        }
                    }
                });
                cellModels.add(videoDetailSeriesCellModel);
            }
        }

        if (videoItem.getRecommend_videos() != null && videoItem.getRecommend_videos().size() > 0) {
            VideoDetailSectionTitleCellModel videoDetailSectionTitleCellModel = new VideoDetailSectionTitleCellModel("相关视频");
            cellModels.add(videoDetailSectionTitleCellModel);

            for(VideoListItem subVideoItem : videoItem.getRecommend_videos()) {
                VideoListCellModel videoListCellModel = new VideoListCellModel(subVideoItem);
                videoListCellModel.setListener(new VideoListCellModel.Listener() {
                    @Override
                    public void onClickVideo(int id) {
                        // Navigates to the detail of the clicked recommendation, using its id.
                        AppPageManager.goToVideoDetail(activity, id);
                    }
                });
                cellModels.add(videoListCellModel);
            }
        }

        // Tells the adapter the whole data set changed, because cells were removed and added in
        // bulk.
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return "视频详情";
    }

}
