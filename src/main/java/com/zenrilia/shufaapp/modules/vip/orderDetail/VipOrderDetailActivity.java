/*
 * Shows one VIP order, chosen by the order number passed in the Intent, as a vertical list of
 * label and value rows. onCreate wires the views and the shared model list, then starts a refresh;
 * the refresh listener sends the order-detail request, and the response handler routes to
 * refreshSuccess or refreshFailure, each of which ends the refresh animation. Only a parsed
 * response with code zero rebuilds the rows; other outcomes leave the list as it was.
 */
package com.zenrilia.shufaapp.modules.vip.orderDetail;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.vip.VipOrderDetailRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.vip.orderDetail.views.VipOrderDetailCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class VipOrderDetailActivity extends BaseActivity {

    public static final String ORDER_SN_KEY = "order_sn";

    private NavigationBar navigationBar;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ArrayList<CellModelProtocol> cellModels;
    private VipOrderDetailRecyclerViewAdapter adapter;

    /**
     * Null when the Intent has no ORDER_SN_KEY extra; it is passed to the request unchanged.
     */
    private String orderSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_order_detail_activity);


        // pageInfo
        Intent intent = getIntent();
        this.orderSn = intent.getStringExtra(ORDER_SN_KEY);

        // views
        navigationBar = findViewById(R.id.navigation_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        configureNavigationBar();
        configureRefreshLayout();
        configureRecyclerView();


        // The adapter shares this list, so buildCellModels refills it in place and then notifies.
        cellModels = new ArrayList<>();
        adapter = new VipOrderDetailRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);

        // Triggers the listener set in configureRefreshLayout, so the first load takes the same
        // path as a pull-to-refresh.
        refreshLayout.autoRefresh();
    }

    private void configureNavigationBar() {
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) { VipOrderDetailActivity.this.goBack(); }

            @Override
            public void onLeftButtonClick(NavigationBar view) {}

            @Override
            public void onRightButtonClick(NavigationBar view) {}
        });
    }

    private void configureRefreshLayout() {
        ClassicsHeader header = new ClassicsHeader(this).setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                VipOrderDetailActivity.this.refresh();
            }
        });
    }

    private void configureRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void refresh() {
        // Each call sends a new request; refreshSuccess or refreshFailure runs when its response
        // arrives.
        VipOrderDetailRequest.sendRequest(this, orderSn, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                VipOrderDetailActivity.this.refreshSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                VipOrderDetailActivity.this.refreshFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void refreshSuccess(JSONObject resp) {
        // Ends the refresh animation after parsing: as failed when parsing throws, as finished
        // otherwise, including when the code is non-zero.
        try {
            VipOrderDetailRequest.Response response = VipOrderDetailRequest.Response.parse(resp, VipOrderDetailRequest.Response.class);
            refreshLayout.finishRefresh(true);
            // A non-zero code shows the server's message and leaves the existing rows in place.
            if ( response.code == 0 ) {
                buildCellModels(response.getData());
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch ( JsonSyntaxException e ) {
            refreshLayout.finishRefresh(false);
            // Parse errors keep the previous rows and show a fixed toast.
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The error body is not read; only the refresh animation is ended, as failed.
     */
    private void refreshFailure(JSONObject err) {
        refreshLayout.finishRefresh(false);
    }

    /**
     * Rebuilds all rows from one response; null data returns before clearing, so old rows stay and
     * the adapter is not notified.
     */
    private void buildCellModels(VipOrderDetailRequest.Response.Data data) {
        if ( data == null ) return;

        cellModels.clear();

        cellModels.add(new VipOrderDetailCellModel("产品名称：", data.getProduct_name()));
        cellModels.add(new VipOrderDetailCellModel("支付金额：", data.getPrice()));
        cellModels.add(new VipOrderDetailCellModel("支付方式：", data.getPay_type()));
        cellModels.add(new VipOrderDetailCellModel("订单状态：", data.getPay_state()));
        cellModels.add(new VipOrderDetailCellModel("下单时间：", data.getAdd_order_time()));
        // With a null or empty pay time the list has six rows; otherwise it has seven, with pay
        // time placed after order time.
        if ( data.getPay_time() != null && data.getPay_time().length() > 0 ) {
            cellModels.add(new VipOrderDetailCellModel("支付时间：", data.getPay_time()));
        }
        cellModels.add(new VipOrderDetailCellModel("订单编号：", data.getOrder_sn()));

        // Called once, after the whole list is rebuilt, so the adapter never renders a half-filled
        // list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() { return "订单详情"; }
}
