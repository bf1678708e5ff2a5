/*
 * Shows the report reasons for one post, lets the user pick one, and submits it to the server.
 * onCreate reads the post id from the Intent, builds one cell model per reason from
 * BBSPostsReportType.types(), and starts with the unselected value. A cell tap stores the chosen
 * type and re-marks every cell, so only the tapped one shows as selected. The navigation bar's
 * right button calls submit, which refuses to send while nothing is chosen. Otherwise it shows a
 * loading overlay, sends the reason's raw value, and closes the page when the response code is
 * zero.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.report;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.bbs.BBSReportRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.bbs.modules.report.views.BBSPostsReportCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *
 * 举报帖子页面
 */
public class BBSPostsReportActivity extends BaseActivity {

    /**
     * Intent extra key for the post id; callers must put an int under it, because onCreate reads
     * it with getIntExtra.
     */
    public static final String POST_ID_KEY = "posts_id";

    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    private BBSPostsReportRecyclerViewAdapter adapter;

    private ArrayList<CellModelProtocol> cellModels;    // 模型
    private ArrayList<BBSPostsReportType> reportTypes;  // 数据源
    private BBSPostsReportType selectType;

    private int postsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bbs_posts_report_activity);

        // A missing extra yields 0, and that 0 is sent as the post id unchanged.
        postsId = getIntent().getIntExtra(POST_ID_KEY, 0);

        reportTypes = BBSPostsReportType.types();
        // Starts as unselected, a value that types() never lists, so no cell is selected until a
        // tap and submit refuses to send.
        selectType = BBSPostsReportType.unselected;

        /// 初始化导航栏
        navigationBar = findViewById(R.id.navigation_bar);
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                goBack();
            }

            @Override
            public void onRightButtonClick(NavigationBar view) {
                submit();
            }

            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        /// 初始化模型
        cellModels = new ArrayList<>();
        // Adds one cell per reason, in the order types() returns them; each listener routes the
        // tapped type back to didSelectCell.
        for (BBSPostsReportType type : reportTypes) {
            BBSPostsReportCellModel model = new BBSPostsReportCellModel(type);
            model.setListener(new BBSPostsReportCellModel.Listener() {
                @Override
                public void onCellClick(BBSPostsReportType type) {
                    didSelectCell(type);
                }
            });
            cellModels.add(model);
        }

        /// 初始化列表
        adapter = new BBSPostsReportRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only one reason can be selected: the new type replaces the old one, refreshData recomputes
     * each cell's flag, and then the whole list is redrawn.
     */
    private void didSelectCell(BBSPostsReportType type) {
        selectType = type;
        refreshData();
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares by identity, which is exact for enum constants; tapping gamble sets only the gamble
     * cell to selected and the other five to not selected.
     */
    private void refreshData() {
        for (Object cellModel : cellModels) {
            if (cellModel instanceof BBSPostsReportCellModel) {
                ((BBSPostsReportCellModel) cellModel).setSelected(((BBSPostsReportCellModel) cellModel).getType() == selectType);
            }
        }
    }

    /// 提交
    private void submit() {
        // Guards against submitting without a reason, since unselected is the initial state.
        if (selectType == BBSPostsReportType.unselected) {
            Toast.makeText(this, "请选择违规原因", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading overlay is stopped in both onSuccess and onFailure, so each completed
        // request closes it.
        AppShare.shareInstance().startLoading(this, "举报中...");
        // Sends the reason's rawValue; for example, swindle sends 5.
        BBSReportRequest.sendRequest(this, postsId, selectType.getRawValue(), new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppShare.shareInstance().stopLoading();
                try {
                    // Code 0 thanks the user and closes the page; any other code shows the
                    // server's msg and keeps the page open for another try. Parse exceptions are
                    // swallowed after the overlay has already stopped.
                    HttpResponse response1 = HttpResponse.parse(response, HttpResponse.class);
                    if (response1.code == 0) {
                        Toast.makeText(BBSPostsReportActivity.this, "举报成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(BBSPostsReportActivity.this, response1.msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                AppShare.shareInstance().stopLoading();
                // A failure shows a generic message and leaves the page open with the current
                // selection kept.
                Toast.makeText(BBSPostsReportActivity.this, "举报失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    // ===================== 子类重写 =====================

    @Override
    public String getPageName() {
        return "举报帖子";
    }
}
