/*
 * Shows one mall item: it reads the item id (or a whole list item) from the launching intent, then
 * runs two requests in parallel, one for the item detail and one for its description images. A
 * counter field holds back the cell list until both requests have reported back. The list is then
 * rebuilt from the detail, falling back to the list item passed in. Both buy buttons and the
 * coupon cell open the item's purchase page in a web view. Any detail error stops the spinner and
 * shows a retry view that reruns both requests.
 */
package com.zenrilia.shufaapp.modules.mall.modules.goodsDetail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.mall.MallGoodsDetailImageTextRequest.MallGoodsDetailImage;
import com.zenrilia.shufaapp.global.requests.mall.MallGoodsDetailImageTextRequest.MallGoodsDetailImagesRequest;
import com.zenrilia.shufaapp.global.requests.mall.MallGoodsDetailRequest;
import com.zenrilia.shufaapp.global.views.AppLoadingView;
import com.zenrilia.shufaapp.global.views.AppNetworkErrorView;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailBannerCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailBannerCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailBuyButton;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailCouponCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailCouponCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailImageCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailImageCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailInfo1CellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailInfo1CellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailInfo2CellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailInfo2CellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailRecDescriptionCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailRecDescriptionCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class MallGoodsDetailActivity extends BaseActivity {

    /**
     * Intent extra key for a plain item id string; used only when no list item is passed.
     */
    public static final String TAOBAO_GOODS_ID_KEY = "taobao_goods_id_key";
    /**
     * Intent extra key for a serialized list item; when present, its item id replaces the id from
     * the key above, and it also backs the cell list if the detail response carries no item.
     */
    public static final String GOODS_LIST_ITEM_KEY = "goods_list_item_key";

    // The setting shufa.mall.detail.domain points the detail-images page at another host (e.g. a local one).
    private static final String DetailDomain = System.getProperty("shufa.mall.detail.domain", "https://mdetail.tmall.com");

    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    private AppRecyclerViewAdapter adapter;
    /**
     * Backing list for the recycler adapter; buildCellModels clears and refills this same list,
     * then notifies the adapter.
     */
    private ArrayList<CellModelProtocol> cellModels;
    private AppLoadingView loadingView;
    private AppNetworkErrorView networkErrorView;
    private String taobaoGoodsId;
    private MallGoodsListItem goodsListItem;
    /**
     * Stays null until a detail response with code 0 arrives; buildCellModels and goToTaoBao both
     * do nothing while it is null.
     */
    private MallGoodsDetailRequest.Response.GoodsDetail goodsDetail;
    private ArrayList<MallGoodsDetailImage> goodsDetailImages;
    /**
     * Number of requests still pending: set to 2 by requestData and lowered once by each
     * successful completion; the cell list is built only when it reaches 0 or below.
     */
    private int requestSemaphore = 0;
    /**
     * Holds the running image request and is cleared once its result has been handled.
     */
    private MallGoodsDetailImagesRequest imageTextRequest;
    private MallGoodsDetailBuyButton originPriceBuyButton;
    private MallGoodsDetailBuyButton finalPriceBuyButton;

    /**
     * 生命周期
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_goods_detail_activity);
        AppStatisticUtility.onEvent(this, "mall_goods_detail_scan", null);
        this.taobaoGoodsId = this.getIntent().getStringExtra(TAOBAO_GOODS_ID_KEY);
        // The list item is read after the id extra so that, when both are present, the list item's
        // id wins.
        this.goodsListItem = (MallGoodsListItem) this.getIntent().getSerializableExtra(GOODS_LIST_ITEM_KEY);
        if (this.goodsListItem != null) {
            this.taobaoGoodsId = AppUtility.safeString(this.goodsListItem.getItem_id());
        }

        this.navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.loadingView = (AppLoadingView) findViewById(R.id.loading_view);
        this.networkErrorView = (AppNetworkErrorView) findViewById(R.id.network_error_view);

        // Only the back button does anything; the left and right callbacks are left empty.
        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                MallGoodsDetailActivity.this.goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }

            @Override
            public void onRightButtonClick(NavigationBar view) {

            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.originPriceBuyButton = (MallGoodsDetailBuyButton) this.findViewById(R.id.origin_price_buy_button);
        this.finalPriceBuyButton = (MallGoodsDetailBuyButton) this.findViewById(R.id.final_price_buy_button);

        // Both buy buttons go to the same target; which URL opens depends on the item's coupon
        // flag, not on which button was tapped.
        this.originPriceBuyButton.setListener(new MallGoodsDetailBuyButton.Listener() {
            @Override
            public void buyButtonClick() {
                MallGoodsDetailActivity.this.goToTaoBao();
            }
        });

        this.finalPriceBuyButton.setListener(new MallGoodsDetailBuyButton.Listener() {
            @Override
            public void buyButtonClick() {
                MallGoodsDetailActivity.this.goToTaoBao();
            }
        });

        // Retry hides the error view, restarts the spinner and reruns both requests; requestData
        // resets the counter to 2, so earlier counts do not carry over.
        this.networkErrorView.setListener(new AppNetworkErrorView.OnListener() {
            @Override
            public void retryButtonClick() {
                MallGoodsDetailActivity.this.hideNetworkView();
                MallGoodsDetailActivity.this.startLoading();
                MallGoodsDetailActivity.this.requestData();
            }
        });

        this.cellModels = new ArrayList<CellModelProtocol>();
        this.adapter = new AppRecyclerViewAdapter(this.cellModels);
        // Each delegate renders one cell model type; every model type that buildCellModels adds
        // needs a matching delegate here.
        this.adapter.addDelegate(new MallGoodsDetailBannerCellAdapter(this));
        this.adapter.addDelegate(new MallGoodsDetailInfo1CellAdapter(this));
        this.adapter.addDelegate(new MallGoodsDetailInfo2CellAdapter(this));
        this.adapter.addDelegate(new MallGoodsDetailCouponCellAdapter(this));
        this.adapter.addDelegate(new MallGoodsDetailRecDescriptionCellAdapter(this));
        this.adapter.addDelegate(new CommonSpaceCellAdapter(this));
        this.adapter.addDelegate(new MallGoodsDetailImageCellAdapter(this));
        this.recyclerView.setAdapter(this.adapter);

        this.startLoading();
        this.requestData();
    }

    private void startLoading() {
        this.loadingView.startLoading();
    }

    private void stopLoading() {
        this.loadingView.stopLoading();
    }

    private void showNetworkView() {
        this.networkErrorView.setIsNetworkError(true);
    }

    private void hideNetworkView() {
        this.networkErrorView.setIsNetworkError(false);
    }

    /**
     * 请求数据
     */

    private void requestData() {
        // Must be set before either request starts, so that a fast callback lowers the count from
        // 2 and not from a stale value.
        this.requestSemaphore = 2;
        this.requestDetail();
        this.requestImagesDetail();
    }

    private void requestDetail() {
        MallGoodsDetailRequest.sendRequest(this, this.taobaoGoodsId, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Success only means the HTTP call worked; requestDetailSuccess still checks the
                // response code.
                MallGoodsDetailActivity.this.requestDetailSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                MallGoodsDetailActivity.this.requestDetailFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * A code of 0 stores the data and counts as one finished request; any other code stops the
     * spinner, shows the retry view and toasts the server message; a parse error does the same
     * without a toast. The error paths leave the counter untouched, so after a failed detail the
     * image result alone lowers it from 2 to 1 and no cells are built.
     */
    private void requestDetailSuccess(JSONObject resp) {
        try {
            MallGoodsDetailRequest.Response response = MallGoodsDetailRequest.Response.parse(resp, MallGoodsDetailRequest.Response.class);
            if (response.code == 0) {
                this.goodsDetail = response.getData();
                this.didFinishedRequestData();
            }
            else {
                this.stopLoading();
                this.showNetworkView();
                AppShare.shareInstance().showLongToast(this, response.msg);
            }
        }
        catch (JsonSyntaxException e) {
            this.stopLoading();
            this.showNetworkView();
        }
    }

    /**
     * Network failures show the retry view without touching the counter, the same as the error
     * paths above.
     */
    private void requestDetailFailure(JSONObject err) {
        this.stopLoading();
        this.showNetworkView();
    }

    private void requestImagesDetail() {
        // The host comes from DetailDomain; for an id of 123 the URL is that host followed by
        // /templates/pages/desc?id=123.
        String url = DetailDomain + "/templates/pages/desc?id=" + this.taobaoGoodsId;
        this.imageTextRequest = new MallGoodsDetailImagesRequest(url, new MallGoodsDetailImagesRequest.Listener() {
            @Override
            public void didFinishedRequest(ArrayList<MallGoodsDetailImage> images) {
                MallGoodsDetailActivity.this.requestImagesDetailDidFinished(images);
            }
        });
        this.imageTextRequest.startRequest();
    }

    /**
     * The image list is stored before the counter is lowered, so that if this is the last request
     * to finish, buildCellModels already sees the images.
     */
    private void requestImagesDetailDidFinished(ArrayList<MallGoodsDetailImage> elements) {
        this.goodsDetailImages = elements;
        this.didFinishedRequestData();
        this.imageTextRequest = null;
    }

    /**
     * Example: the detail finishes first, so the count goes from 2 to 1 and nothing happens; the
     * images finish next, so it goes to 0 and the spinner stops and the list is built. The order
     * of arrival does not matter.
     */
    private void didFinishedRequestData() {
        --this.requestSemaphore;
        if (this.requestSemaphore <= 0) {
            this.stopLoading();
            this.buildCellModels();
        }
    }

    private void buildCellModels() {
        // Without a detail nothing is built, even when images arrived, so the list stays as it
        // was.
        if (this.goodsDetail == null) {
            return;
        }
        // Clearing first keeps a rebuild after a retry from adding a second copy of each cell.
        this.cellModels.clear();
        //banners
        if (this.goodsDetail.getTop_images() != null && this.goodsDetail.getTop_images().size() > 0) {
            MallGoodsDetailBannerCellModel bannerCellModel = new MallGoodsDetailBannerCellModel(this.goodsDetail.getTop_images());
            this.cellModels.add(bannerCellModel);
        }
        //如果goodsDetail得到的item对象为空，那么使用goodsList界面得到的数据
        MallGoodsListItem goodsItem = this.goodsDetail.getGoods_info();
        if (goodsItem == null) {
            goodsItem  = this.goodsListItem;
        }
        LinearLayout.LayoutParams originPriceLayoutParams = (LinearLayout.LayoutParams) this.originPriceBuyButton.getLayoutParams();
        LinearLayout.LayoutParams finalPriceLayoutParams = (LinearLayout.LayoutParams) this.finalPriceBuyButton.getLayoutParams();
        // With no item from either source, only the banner and image cells appear, and the buy
        // buttons keep their layout from before.
        if (goodsItem != null) {
            // Coupon items get the info cell, a coupon cell and two buy buttons that split the row
            // evenly at weight 1 each: the original price in the light theme, and the price after
            // the coupon as computed by AppUtility.finalPrice.
            if (goodsItem.getHas_coupon()) {
                MallGoodsDetailInfo1CellModel info1CellModel = new MallGoodsDetailInfo1CellModel(this, goodsItem);
                this.cellModels.add(info1CellModel);

                MallGoodsDetailCouponCellModel couponCellModel = new MallGoodsDetailCouponCellModel(goodsItem);
                // The coupon cell's button uses the same target as the buy buttons.
                couponCellModel.setListener(new MallGoodsDetailCouponCellModel.Listener() {
                    @Override
                    public void couponButtonClick() {
                        MallGoodsDetailActivity.this.goToTaoBao();
                    }
                });
                this.cellModels.add(couponCellModel);

                originPriceLayoutParams.weight = 1;
                this.originPriceBuyButton.setLayoutParams(originPriceLayoutParams);
                finalPriceLayoutParams.weight = 1;
                this.finalPriceBuyButton.setLayoutParams(finalPriceLayoutParams);

                float finalPrice = AppUtility.finalPrice(goodsItem.getPrice(), goodsItem.getCoupon_amount(), goodsItem.getCoupon_start_fee());
                this.originPriceBuyButton.setTitle("原价");
                this.originPriceBuyButton.setPrice(goodsItem.getPrice());
                this.originPriceBuyButton.setLightTheme(true);
                this.finalPriceBuyButton.setTitle("券后价");
                this.finalPriceBuyButton.setPrice(finalPrice);
                this.finalPriceBuyButton.setLightTheme(false);
                this.finalPriceBuyButton.setVisibility(View.VISIBLE);
            }
            else {
                // Items without a coupon use the other info cell and a single button titled with
                // the platform name plus "价". For example, a platform value of X gives "X价". The
                // second button gets weight 0 and is made INVISIBLE, which hides it while it still
                // takes its place in the layout.
                MallGoodsDetailInfo2CellModel info2CellModel = new MallGoodsDetailInfo2CellModel(this, goodsItem);
                this.cellModels.add(info2CellModel);

                originPriceLayoutParams.weight = 1;
                this.originPriceBuyButton.setLayoutParams(originPriceLayoutParams);
                finalPriceLayoutParams.weight = 0;
                this.finalPriceBuyButton.setLayoutParams(finalPriceLayoutParams);

                this.originPriceBuyButton.setTitle(goodsItem.getPlatform() + "价");
                this.originPriceBuyButton.setPrice(goodsItem.getPrice());
                this.originPriceBuyButton.setLightTheme(false);
                this.finalPriceBuyButton.setVisibility(View.INVISIBLE);
            }
            // The description is trimmed, so a description of only whitespace adds no cell.
            String description = AppUtility.safeString(goodsItem.getItem_description()).trim();
            if (description.length() > 0) {
                MallGoodsDetailRecDescriptionCellModel descriptionCellModel = new MallGoodsDetailRecDescriptionCellModel(this, description);
                this.cellModels.add(descriptionCellModel);
            }
        }

        // The images go after a separator cell, with one image cell per entry in the order the
        // request returned them; an empty or missing list adds neither the separator nor any image
        // cells.
        if (this.goodsDetailImages != null && this.goodsDetailImages.size() > 0) {
            CommonSpaceCellModel spaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg,15);
            this.cellModels.add(spaceCellModel);
            ArrayList<MallGoodsDetailImage> imageInfoArrayList = this.goodsDetailImages;
            for (MallGoodsDetailImage imageInfo : imageInfoArrayList) {
                MallGoodsDetailImageCellModel imageTextCellModel = new MallGoodsDetailImageCellModel(imageInfo);
                this.cellModels.add(imageTextCellModel);
            }
        }
        // A single full refresh is used because the whole list may have changed.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The item is chosen with the same fallback as buildCellModels. Coupon items open the coupon
     * share URL and others open the plain item URL. A null URL opens nothing, and the buy event is
     * logged only when a page is actually opened.
     */
    private void goToTaoBao() {
        if (this.goodsDetail == null) {
            return;
        }
        MallGoodsListItem goodsItem = this.goodsDetail.getGoods_info();
        //如果goodsDetail得到的item对象为空，那么使用goodsList界面得到的数据
        if (goodsItem == null) {
            goodsItem  = this.goodsListItem;
        }
        if (goodsItem == null) {
            return;
        }
        String url;
        if (goodsItem.getHas_coupon()) {
            url = goodsItem.getCoupon_share_url();
        }
        else {
            url = goodsItem.getUrl();
        }
        if (url != null) {
            AppPageManager.goToWeb(this, url, true);
            AppStatisticUtility.onEvent(this, "mall_goods_detail_buy_click", null);
        }
    }

    @Override
    public String getPageName() {
        return "商品详情";
    }
}
