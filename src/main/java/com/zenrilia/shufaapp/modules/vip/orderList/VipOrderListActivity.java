/*
 * Screen that lists the user's VIP purchase orders, with pull-to-refresh and paged load-more.
 * Opening it triggers a refresh, which asks the server for page 1, replaces the list and resets
 * the page counter; each load-more asks for the next page and appends to the list. Server results
 * go through buildCellModels into the shared cellModels list that the adapter reads, so every
 * change to that list must be followed by a notify call. Tapping an order row opens that order's
 * detail page.
 */
package com.zenrilia.shufaapp.modules.vip.orderList;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.vip.VipOrderListRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.modules.vip.orderList.views.VipOrderListCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class VipOrderListActivity extends BaseActivity {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NavigationBar navigationBar;
    private RelativeLayout emptyView;
    private TextView emptyTextView;

    private ArrayList<CellModelProtocol> cellModels;
    private VipOrderListRecyclerViewAdapter adapter;

    /**
     * Last page requested from the server. A successful refresh sets it to 1, it is incremented
     * before each load-more request, and it is decremented when that request fails so that a retry
     * asks for the same page. For example, after a refresh it is 1, load-more sends 2, a failure
     * restores 1, and the next pull sends 2 again.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_order_list_activity);

        navigationBar = findViewById(R.id.navigation_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        emptyView = findViewById(R.id.empty_view);
        emptyTextView = findViewById(R.id.empty_text_view);
        emptyView.setVisibility(View.INVISIBLE);

        configureNavigationBar();
        configureRefreshLayout();
        configureRecyclerView();

        cellModels = new ArrayList<CellModelProtocol>();
        adapter = new VipOrderListRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);

        // Starts the header animation and fires onRefresh, which loads the first page. The
        // recycler view and adapter must already be set up by this point.
        refreshLayout.autoRefresh();
    }

    private void configureNavigationBar() {
        navigationBar.setTitle("购买记录");
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onLeftButtonClick(@Nullable NavigationBar view) {

            }

            @Override
            public void onBackButtonClick(@Nullable NavigationBar view) {
                goBack();
            }

            @Override
            public void onRightButtonClick(@Nullable NavigationBar view) {

            }
        });
    }

    private void configureRefreshLayout() {
        ClassicsHeader header = new ClassicsHeader(this).setAccentColorId(R.color.black);
        ClassicsFooter footer = new ClassicsFooter(this).setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(header).setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshOrderList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMoreOrderList();
            }
        });
    }

    private void configureRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void refreshOrderList() {
        hideEmptyView();

        // Clears any earlier end-of-data state so the footer accepts load-more again once the
        // refreshed list arrives.
        refreshLayout.setNoMoreData(false);
        VipOrderListRequest.sendRequest(this, 1, new AESDecodedHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                refreshOrderListSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                refreshOrderListFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void refreshOrderListSuccess(JSONObject resp) {
        // The header is closed as successful as soon as any reply arrives, before the body is
        // checked, so a server error code still ends the spinner.
        refreshLayout.finishRefresh(true);

        try {
            VipOrderListRequest.Response response = VipOrderListRequest.Response.parse(resp, VipOrderListRequest.Response.class);
            if(response.code == 0) {
                cellModels.clear();
                // This notify is needed because buildCellModels only notifies when it adds rows.
                // Without it, an empty result would leave the old rows on screen.
                adapter.notifyDataSetChanged();
                page = 1;

                buildCellModels(response.getData());

                if(response.getData() == null || response.getData().size() <= 0) {
                    showEmptyView();
                }

                // Runs after showEmptyView, so the server's has_next flag decides whether
                // load-more stays enabled.
                refreshLayout.setNoMoreData(!response.getHas_next());
            }
            else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
        }
    }

    private void refreshOrderListFailure(JSONObject err) {
        // A failed refresh keeps the rows and the page counter from the last successful load.
        refreshLayout.finishRefresh(false);
    }

    private void loadMoreOrderList() {
        // The counter moves before the reply arrives, and each failure path below undoes the
        // increment.
        VipOrderListRequest.sendRequest(this, ++page, new AESDecodedHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                loadMoreOrderListSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                loadMoreOrderListFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void loadMoreOrderListSuccess(JSONObject resp) {
        try {
            VipOrderListRequest.Response response = VipOrderListRequest.Response.parse(resp, VipOrderListRequest.Response.class);
            if(response.code == 0) {
                // An empty page puts the footer into its no-more-data state, and buildCellModels
                // then adds nothing.
                if(response.getData() != null && response.getData().size() > 0) {
                    refreshLayout.finishLoadMore(true);
                }
                else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }

                buildCellModels(response.getData());
            }
            else {
                // A nonzero server code shows the server's message, closes the footer as failed
                // and rolls the page counter back.
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                refreshLayout.finishLoadMore(false);
                page--;
            }
        } catch (JsonSyntaxException e) {
            refreshLayout.finishLoadMore(false);
            page--;
        }
    }

    /**
     * Network or HTTP failure: closes the footer as failed and rolls the counter back so the next
     * pull retries the same page.
     */
    private void loadMoreOrderListFailure(JSONObject err) {
        refreshLayout.finishLoadMore(false);
        page--;
    }

    /**
     * Appends the rows for one page of orders: a 20-unit spacer first, then each order followed by
     * another spacer, so 3 orders add 1 + 3 × 2 = 7 models. Null or empty input changes nothing
     * and triggers no notify.
     */
    private void buildCellModels(ArrayList<VipOrderListRequest.Response.OrderItem> items) {
        if(items != null && items.size() > 0) {
            CommonSpaceCellModel spaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 20);
            cellModels.add(spaceCellModel);

            for (VipOrderListRequest.Response.OrderItem item : items) {
                // Each row model carries a listener that opens the detail page for the order
                // number the cell reports.
                VipOrderListCellModel orderCellModel = new VipOrderListCellModel(item, new VipOrderListCellModel.Listener() {
                    @Override
                    public void orderClick(String orderSn) {
                        AppPageManager.goToOrderDetail(VipOrderListActivity.this, orderSn);
                    }
                });
                cellModels.add(orderCellModel);

                CommonSpaceCellModel spaceCellModel2 = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 20);
                cellModels.add(spaceCellModel2);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the empty message and also puts the footer into its no-more-data state.
     */
    private void showEmptyView() {
        refreshLayout.finishLoadMoreWithNoMoreData();
        emptyTextView.setText("暂无购买记录");
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        emptyView.setVisibility(View.INVISIBLE);
    }

    /**
     * Same text as the navigation bar title set in configureNavigationBar.
     */
    @Override
    public String getPageName() {
        return "购买记录";
    }
}
