/*
 * Shows paged search results for a keyword passed in the intent, and lets the user change the sort
 * order, a coupon-only toggle and a filter dialog, each of which can start a reload from page 1.
 * onCreate wires the search bar, toolbar and pull-to-refresh layout, then calls autoRefresh, whose
 * refresh listener calls refreshData; scrolling to the end calls loadMoreData. Both request paths
 * share the page counter and the single requestHandle, and cancel any request still in flight
 * before sending a new one. Each response is parsed and passed to buildCellModels, which replaces
 * or extends the cell list and sets the footer's no-more-data state.
 */
package com.zenrilia.shufaapp.modules.mall.modules.searchResult;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestHandle;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsSearchSortType;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.mall.MallGoodsSearchRequest;
import com.zenrilia.shufaapp.global.views.AppSearchButtonBar;
import com.zenrilia.shufaapp.global.views.cells.AppEmptyCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.AppEmptyCellModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.MallSearchResultListCouponCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.MallSearchResultListCouponCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.MallSearchResultListNormalCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.MallSearchResultListNormalCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.MallSearchResultToolBar;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.MallSearchSortListCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.MallSearchSortListCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.mallSearchFilterDialog.MallSearchFilterDialog;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.mallSearchFilterDialog.MallSearchFilterPrice;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class MallSearchResultActivity extends BaseActivity
{
    /**
     * Intent extra that must hold the search keywords; an empty value sends the page back.
     */
    public static final String KEYWORDS_KEY = "keywords_key";

    /**
     * Set once in onCreate, sent with every page request and shown as the search bar placeholder.
     */
    private String keywords;

    /**
     * Current sort order; the toolbar and the checked row of the sort picker mirror it, and only
     * didSelectSortType changes it.
     */
    private MallGoodsSearchSortType sortType = MallGoodsSearchSortType.default_type;

    /**
     * Flipped by the toolbar coupon button; it is sent with each request and also picks the text
     * of the empty-result cell.
     */
    private Boolean hasCoupon = false;

    private Boolean onlyTmall = false;

    private Boolean onlyFreeShipment = false;

    /**
     * Null means no price bounds, so startPrice and endPrice send null.
     */
    private MallSearchFilterPrice filterPrice = null;


    private AppSearchButtonBar searchButtonBar;

    private MallSearchResultToolBar toolBar;

    private RefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    /**
     * Backing list handed to the adapter: cleared on refresh, appended on load-more.
     */
    private ArrayList<CellModelProtocol> cellModels;

    private AppRecyclerViewAdapter adapter;

    /**
     * One-based number of the last page requested. Refresh resets it to 1, load-more raises it
     * before sending and lowers it again on failure; with pages 1 and 2 shown, a failed load-more
     * for page 3 returns it to 2, so the next attempt asks for page 3 again.
     */
    private int page = 1;

    /**
     * At most one request is tracked; it is set when a request is sent and back to null once its
     * response is handled.
     */
    private RequestHandle requestHandle;

    /**
     * The sort picker views and list stay null until showSortList first opens the picker.
     */
    private RelativeLayout sortListContainer;

    private RecyclerView sortListView;

    private ArrayList<CellModelProtocol> sortList;

    private AppRecyclerViewAdapter sortListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_search_result_activity);

        // With no keywords there is nothing to search, so the page goes back.
        keywords = AppUtility.safeString(getIntent().getStringExtra(KEYWORDS_KEY));
        if (keywords.length() <= 0) {
            goBack();
        }
        // Keywords as they were at creation, handed to the search input page when the search bar
        // is tapped.
        String thisKeywords = keywords;

        searchButtonBar = findViewById(R.id.search_button_bar);
        searchButtonBar.setPlaceholder(keywords);
        // Final local so the anonymous listeners can pass the activity to AppPageManager.
        final Activity activity = this;
        searchButtonBar.setListener(new AppSearchButtonBar.Listener() {
            @Override
            public void backButtonClick() {
                goBack();
            }

            @Override
            public void searchButtonClick() {
                AppPageManager.goToMallSearchInput(activity, thisKeywords);
            }
        });

        toolBar = findViewById(R.id.tool_bar);
        // The toolbar starts from the same default sort and coupon-off state as the fields.
        toolBar.setSortType(sortType);
        toolBar.setHasCoupon(hasCoupon);
        toolBar.setListener(new MallSearchResultToolBar.Listener() {
            @Override
            public void sortButtonAction() {
                toolBarSortButtonClick();
            }

            @Override
            public void couponButtonAction() {
                toolBarCouponButtonClick();
            }

            @Override
            public void filterButtonAction() {
                toolBarFilterButtonClick();
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this).setAccentColorId(R.color.black))
                .setRefreshFooter(new ClassicsFooter(this).setAccentColorId(R.color.black));


        // Both a pull-down and autoRefresh end up here, and always fetch page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        // Reaching the list end fetches the next page through loadMoreData.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMoreData();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        cellModels = new ArrayList<CellModelProtocol>();
        adapter = new AppRecyclerViewAdapter(cellModels);
        adapter.addDelegate(new MallSearchResultListCouponCellAdapter(this));
        adapter.addDelegate(new MallSearchResultListNormalCellAdapter(this));
        adapter.addDelegate(new AppEmptyCellAdapter(this));
        recyclerView.setAdapter(adapter);

        // autoRefresh shows the header and fires the refresh listener, which sends the first
        // request; no request is sent directly from onCreate.
        refreshLayout.autoRefresh();
    }


    /**
     * showSortList closes the picker when it is already open, so the sort button toggles it.
     */
    private void toolBarSortButtonClick()
    {
        showSortList();
    }

    private void toolBarCouponButtonClick()
    {
        hideSortList();

        hasCoupon = !hasCoupon;
        toolBar.setHasCoupon(hasCoupon);
        // Jump to the top so the reloaded list is seen from its first result.
        recyclerView.scrollToPosition(0);
        // autoRefresh is not relied on while the layout is not idle, so the request is
        // resent directly; refreshData cancels the in-flight request, and the list reloads with
        // the new coupon setting.
        if (refreshLayout.getState() != RefreshState.None) {
            refreshData();
        } else {
            refreshLayout.autoRefresh();
        }
    }

    private void toolBarFilterButtonClick()
    {
        hideSortList();

        // The dialog is seeded with the current filters so it opens showing them.
        MallSearchFilterDialog dialog = new MallSearchFilterDialog(this, onlyTmall, onlyFreeShipment, filterPrice);
        dialog.setListener(new MallSearchFilterDialog.Listener() {
            @Override
            public void filterDone(Boolean onlyTmall, Boolean onlyFreeShipment, MallSearchFilterPrice filterPrice) {
                filterDialogDone(onlyTmall, onlyFreeShipment, filterPrice);
            }
        });
        dialog.show();
    }

    /**
     * Reloads only when the dialog returns something different; the price is compared by
     * reference, so any other price object counts as a change.
     */
    private void filterDialogDone(Boolean onlyTmall, Boolean onlyFreeShipment, MallSearchFilterPrice filterPrice)
    {
        if (this.onlyTmall != onlyTmall || this.onlyFreeShipment != onlyFreeShipment || this.filterPrice != filterPrice) {
            this.onlyTmall = onlyTmall;
            this.onlyFreeShipment = onlyFreeShipment;
            this.filterPrice = filterPrice;
            recyclerView.scrollToPosition(0);
            // Same rule as the coupon toggle: resend directly if the layout is not idle, otherwise
            // let the header start one.
            if (refreshLayout.getState() != RefreshState.None) {
                refreshData();
            } else {
                refreshLayout.autoRefresh();
            }
        }
    }

    private void showSortList()
    {
        // A second tap while the picker is open closes it instead.
        if (toolBar.getSortPickerOpened()) {
            hideSortList();
        } else {
            // One-time setup of the picker views and adapter on the first open.
            if (sortList == null) {
                sortListContainer = findViewById(R.id.sort_list_container);
                sortListView = findViewById(R.id.sort_list);
                sortListView.setLayoutManager(new LinearLayoutManager(this));
                sortList = new ArrayList<CellModelProtocol>();
                sortListAdapter = new AppRecyclerViewAdapter(sortList);
                sortListAdapter.addDelegate(new MallSearchSortListCellAdapter(this));
                sortListView.setAdapter(sortListAdapter);
                // Tapping the container around the list closes the picker.
                sortListContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideSortList();
                    }
                });
            }
            sortListContainer.setVisibility(View.VISIBLE);
            toolBar.setSortPickerOpened(true);

            // Rebuilt on every open so the row marked as selected matches the current sortType.
            sortList.clear();
            for (MallGoodsSearchSortType type : MallGoodsSearchSortType.types()) {
                MallSearchSortListCellModel model = new MallSearchSortListCellModel(type, sortType == type, new MallSearchSortListCellModel.Listener() {
                    @Override
                    public void cellDidSelect(MallGoodsSearchSortType sortType) {
                        didSelectSortType(sortType);
                    }
                });
                sortList.add(model);
            }
            sortListAdapter.notifyDataSetChanged();
        }
    }

    private void hideSortList()
    {
        // The open flag only becomes true after showSortList has created sortListContainer, so
        // this check keeps the method from touching it before then.
        if (toolBar.getSortPickerOpened()) {
            sortListContainer.setVisibility(View.INVISIBLE);
            toolBar.setSortPickerOpened(false);
        }
    }

    private void didSelectSortType(MallGoodsSearchSortType sortType)
    {
        hideSortList();

        // Picking the sort already in use only closes the picker, with no reload.
        if (sortType != this.sortType) {
            this.sortType = sortType;
            toolBar.setSortType(sortType);
            recyclerView.scrollToPosition(0);
            if (refreshLayout.getState() != RefreshState.None) {
                refreshData();
            } else {
                refreshLayout.autoRefresh();
            }
        }
    }


    /**
     * Lower and upper price bounds for the request, or null when no price filter is set.
     */
    private Number startPrice()
    {
        if (filterPrice != null) {
            return filterPrice.startPrice();
        } else {
            return null;
        }
    }

    private Number endPrice()
    {
        if (filterPrice != null) {
            return filterPrice.endPrice();
        } else {
            return null;
        }
    }

    private void refreshData()
    {
        // Clears the no-more-data footer so load-more works again after an earlier query reached
        // its last page.
        refreshLayout.setNoMoreData(false);
        page = 1;

        // Any earlier request, refresh or load-more, is cancelled so only the newest request is
        // tracked in requestHandle.
        if (requestHandle != null) {
            requestHandle.cancel(true);
            requestHandle = null;
        }
        requestHandle = MallGoodsSearchRequest.sendRequest(this, keywords, page, sortType, onlyTmall, onlyFreeShipment, hasCoupon, startPrice(), endPrice(), new AESDecodedHttpResponseHandler() {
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
        });
    }

    private void refreshDataSuccess(JSONObject jsonObject)
    {
        // The header is finished as successful even if the server then reports an error code; only
        // network failure marks it failed.
        refreshLayout.finishRefresh(true);

        try {
            MallGoodsSearchRequest.Response response = MallGoodsSearchRequest.Response.parse(jsonObject, MallGoodsSearchRequest.Response.class);
            // Code 0 means success; any other code shows the server message and leaves the list as
            // it was.
            if (response.code == 0) {
                buildCellModels(true, response);
            } else {
                AppShare.shareInstance().showToast(this, response.msg);
            }
        } catch (JsonSyntaxException ex) {
            // A body that cannot be parsed shows a generic format-error toast.
            AppShare.shareInstance().showToast(this, AppConst.serverDataFormatError);
        }
        requestHandle = null;
    }

    private void refreshDataFailure(JSONObject err)
    {
        // On network failure the previous results remain on screen.
        refreshLayout.finishRefresh(false);
        requestHandle = null;
    }

    private void loadMoreData()
    {
        // Raised before sending; after a refresh of page 1 this requests page 2.
        page += 1;

        if (requestHandle != null) {
            requestHandle.cancel(true);
            requestHandle = null;
        }
        requestHandle = MallGoodsSearchRequest.sendRequest(this, keywords, page, sortType, onlyTmall, onlyFreeShipment, hasCoupon, startPrice(), endPrice(), new AESDecodedHttpResponseHandler() {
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
        });
    }

    private void loadMoreDataSuccess(JSONObject jsonObject)
    {
        try {
            MallGoodsSearchRequest.Response response = MallGoodsSearchRequest.Response.parse(jsonObject, MallGoodsSearchRequest.Response.class);
            if (response.code == 0) {
                buildCellModels(false, response);
            } else {
                // A server error ends the load-more as failed and rolls the page back, so the same
                // page is asked for next time.
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                refreshLayout.finishLoadMore(false);
                page -= 1;
            }
        } catch (JsonSyntaxException ex) {
            // A parse failure is handled like a server error, but without a toast.
            refreshLayout.finishLoadMore(false);
            page -= 1;
        }
        requestHandle = null;
    }

    private void loadMoreDataFailure(JSONObject err)
    {
        refreshLayout.finishLoadMore(false);
        page -= 1;
        requestHandle = null;
    }

    /**
     * isRefresh true replaces the list with this page; false appends it after the pages already
     * shown.
     */
    private void buildCellModels(Boolean isRefresh, MallGoodsSearchRequest.Response response)
    {
        // With no data array the method returns before clearing, so the previous results stay as
        // they were; a load-more is finished as failed and its page counter rolled back.
        if (response.getData() == null) {
            if (!isRefresh) {
                loadMoreDataFailure(null);
            }
            return;
        }

        if (isRefresh) {
            cellModels.clear();
        }

        // More pages are offered only when the server says there is a next page and this one had
        // items; has_next true with an empty page still ends paging with no-more-data.
        if (response.getHas_next() && response.getData() != null && response.getData().size() > 0) {
            refreshLayout.finishLoadMore(true);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        for (MallGoodsListItem item : response.getData()) {
            // Goods with a coupon use the coupon cell, the rest the normal cell; a tap on either
            // opens the goods detail page and logs the same click event.
            if (item.getHas_coupon()) {
                MallSearchResultListCouponCellModel model = new MallSearchResultListCouponCellModel(this, item);
                final Activity activity = this;
                model.setListener(new MallSearchResultListCouponCellModel.Listener() {
                    @Override
                    public void cellDidSelect(MallGoodsListItem goodsListItem) {
                        AppPageManager.goToMallGoodsDetail(activity, null, goodsListItem);
                        AppStatisticUtility.onEvent(activity, "mall_search_goods_click", null);
                    }
                });
                cellModels.add(model);
            } else {
                MallSearchResultListNormalCellModel model = new MallSearchResultListNormalCellModel(this, item);
                final Activity activity = this;
                model.setListener(new MallSearchResultListNormalCellModel.Listener() {
                    @Override
                    public void cellDidSelect(MallGoodsListItem goodsListItem) {
                        AppPageManager.goToMallGoodsDetail(activity, null, goodsListItem);
                        AppStatisticUtility.onEvent(activity, "mall_search_goods_click", null);
                    }
                });
                cellModels.add(model);
            }
        }

        // The empty-result cell is added only on a refresh that produced no items; a load-more
        // with no items leaves the list unchanged.
        if (isRefresh && cellModels.size() <= 0) {
            AppEmptyCellModel model = new AppEmptyCellModel(emptyString(), null, null);
            cellModels.add(model);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Empty-result text: with the coupon filter on, it also suggests turning the coupon filter
     * off.
     */
    private String emptyString()
    {
        if (hasCoupon) {
            return "没有搜索到带优惠券的相关商品\n您可以取消优惠券再试试";
        }
        return "没有搜索到相关商品";
    }

    @Override
    public String getPageName() {
        return "商品搜索结果";
    }
}
