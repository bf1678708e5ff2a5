/*
 * Lets the user pick one of their forum sections for a new post and hands it back to the caller as
 * an activity result. onCreate wires the navigation bar, pull-to-refresh and list, then calls
 * autoRefresh, whose listener runs refreshSections. The request's success callback parses the
 * response, and buildCellModels rebuilds the shared cellModels list that the adapter reads.
 * Tapping a section cell returns it under SECTION_KEY with RESULT_OK, while back returns
 * RESULT_CANCELED. The activity is registered with EventBus from onCreate to onDestroy, so a
 * section join change reloads the list.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.publishSelectSection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.event.BBSSectionJoinChangedEvent;
import com.zenrilia.shufaapp.global.models.bbs.BBSSectionItemModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSJoinedSectionsRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.modules.bbs.views.BBSSectionsCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 帖子发布选择圈子
 */
public class BBSPublishSelectSectionActivity extends BaseActivity {

    /// 圈子字段key
    public static final String SECTION_KEY = "section";
    public static final int REQUEST_CODE = 100;

    /**
     * Backing rows for the list; buildCellModels clears and refills this same instance, the one
     * handed to the adapter in onCreate, and then calls notifyDataSetChanged.
     */
    private ArrayList<CellModelProtocol> cellModels;

    private NavigationBar navigationBar;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout emptyView;
    private BBSPublishSelectSectionRecyclerViewAdapter adapter;

    private TouchableOpacity allSectionsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bbs_publish_select_section_activity);

        // 注册消息
        EventBus.getDefault().register(this);

        /// 初始化导航栏
        navigationBar = findViewById(R.id.navigation_bar);
        // Back cancels through goBack, and the right button opens the all-sections page;
        // buildCellModels sets that button's title to 更多圈子 when sections exist and to null
        // otherwise.
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                goBack();
            }

            @Override
            public void onRightButtonClick(NavigationBar view) {
                // 跳转全部圈子页面
                goToAllSections();
            }

            @Override
            public void onLeftButtonClick(NavigationBar view) {
                // 左侧点击
            }
        });

        /// 初始化刷新
        refreshLayout = findViewById(R.id.refresh_layout);
        ClassicsHeader header = new ClassicsHeader(this);
        header.setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(header);
        // Both the pull gesture and the autoRefresh call at the end of onCreate arrive here, so
        // refreshSections is the single load path.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshSections();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        emptyView = findViewById(R.id.empty_view);

        // 初始化全部圈子按键
        allSectionsButton = findViewById(R.id.all_sections_button);
        allSectionsButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                goToAllSections();
            }
        });

        // Created before the adapter so that the adapter and buildCellModels work on this one
        // list.
        cellModels = new ArrayList<>();
        adapter = new BBSPublishSelectSectionRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);

        // Starts the first load through the refresh listener, so the header animation shows,
        // rather than calling refreshSections directly.
        refreshLayout.autoRefresh();
    }

    @Override
    public void goBack() {
        // An explicit RESULT_CANCELED tells the caller that no section was chosen, as opposed to
        // the RESULT_OK set by selectFinished.
        setResult(RESULT_CANCELED);
        finish();
    }

    /// 刷新
    private void refreshSections() {
        // Results come back through the handler callbacks; success and failure each end the
        // refresh animation in their own helper, and onFinish adds nothing beyond the superclass.
        BBSJoinedSectionsRequest.sendRequest(this, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                refreshSectionsSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                refreshSectionsFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void refreshSectionsSuccess(JSONObject resp) {
        // The refresh is marked successful once any HTTP success arrives, even if the body then
        // carries a nonzero code or fails to parse.
        refreshLayout.finishRefresh(true);
        try {
            // A JsonSyntaxException from parse is swallowed, which leaves the current rows and
            // empty view as they were.
            BBSJoinedSectionsRequest.Response response = BBSJoinedSectionsRequest.Response.parse(resp, BBSJoinedSectionsRequest.Response.class);
            // A code of 0 means the server accepted the request; any other code shows the server's
            // msg and keeps the current list.
            if (response.code == 0) {
                buildCellModels(response.getData());
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {

        }
    }

    private void refreshSectionsFailure(JSONObject err) {
        // A network or HTTP failure only marks the refresh as failed; the existing rows and the
        // empty view stay unchanged.
        refreshLayout.finishRefresh(false);
    }

    private void buildCellModels(ArrayList<BBSSectionItemModel> list) {

        // A null list and an empty list are handled alike: rows are cleared, the empty view is
        // shown and the right button title is removed.
        if (list == null || list.size() <= 0) {
            cellModels.clear();
            emptyView.setVisibility(View.VISIBLE);
            navigationBar.setRightButtonTitle(null);
        } else {
            navigationBar.setRightButtonTitle("更多圈子");
            emptyView.setVisibility(View.INVISIBLE);
            cellModels.clear();
            // A spacer cell, built with the section header background colour and the value 10,
            // goes first, so 3 sections yield 4 cell models.
            CellModelProtocol cellModel = new CommonSpaceCellModel(R.color.default_section_header_bg, 10);
            cellModels.add(cellModel);
            for (BBSSectionItemModel itemModel : list) {
                BBSSectionsCellModel model = new BBSSectionsCellModel(itemModel);
                // The join button is hidden; a tap on the cell selects the section through the
                // listener below instead.
                model.setShowJoinButton(false);
                model.setListener(new BBSSectionsCellModel.Listener() {
                    @Override
                    public void cellClick(BBSSectionItemModel sectionItemModel) {
                        selectFinished(sectionItemModel);
                    }
                });
                cellModels.add(model);
            }
        }

        // Runs on both branches, so either the cleared list or the rebuilt list is redrawn.
        adapter.notifyDataSetChanged();
    }

    private void goToAllSections() {
        // No result is awaited from that page; the list here is reloaded when a
        // BBSSectionJoinChangedEvent arrives.
        AppPageManager.goToBBSAllSections(this);
    }

    private void selectFinished(BBSSectionItemModel sectionItemModel) {
        Intent intent = new Intent();
        // The chosen model travels as an extra under SECTION_KEY, so BBSSectionItemModel must be
        // storable in an Intent as Serializable or Parcelable.
        intent.putExtra(SECTION_KEY, sectionItemModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Delivered on the main thread, so the reload request starts from there; this works only
     * between the register in onCreate and the unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSectionJoinChanged(BBSSectionJoinChangedEvent event) {
        refreshSections();
    }

    // ========================== 生命周期 ==========================

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed activity;
        // without it EventBus would keep a reference to this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "发帖选择圈子";
    }
}
