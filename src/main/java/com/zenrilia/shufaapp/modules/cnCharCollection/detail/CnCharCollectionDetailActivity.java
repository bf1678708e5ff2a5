/*
 * Shows one character collection as a zoomable grid and lets the user swap the image in any cell.
 * The collection comes either whole from the DETAIL_KEY extra, and the grid is built at once, or
 * as a list item under ITEM_KEY whose id drives a detail request. A failed request shows the
 * network error view, and its retry repeats the request. Tapping a cell opens a single-image
 * picker, and the chosen image is applied to both the model and the grid before the change request
 * goes out. The detail field, the grid view and collectionId are shared by all these callbacks.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.detail;

import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonSyntaxException;
import com.otaliastudios.zoom.ZoomLayout;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.event.CnCharCollectionLibraryChangedEvent;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.CnCharCollectionChangeImageRequest;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.CnCharCollectionDetailRequest;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetail;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetailImageItem;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionListItem;
import com.zenrilia.shufaapp.global.views.AppLoadingView;
import com.zenrilia.shufaapp.global.views.AppNetworkErrorView;
import com.zenrilia.shufaapp.global.views.AppTipsView;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.modules.cnCharCollection.detail.views.CnCharCollectionDetailView;
import com.zenrilia.shufaapp.modules.cnCharCollection.detail.views.CnCharCollectionSingleImagePicker.CnCharCollectionSingleImagePicker;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CnCharCollectionDetailActivity extends BaseActivity {
    /**
     * Intent extra keys. DETAIL_KEY wins when both are given, and with neither the page stays
     * empty.
     */
    public final static String ITEM_KEY = "item_key";
    public final static String DETAIL_KEY = "detail_key";

    private NavigationBar navigationBar;
    private ZoomLayout containerView;
    private AppLoadingView loadingView;
    private AppNetworkErrorView networkErrorView;
    private CnCharCollectionDetailView detailView;
    private AppTipsView tipsView;
    /**
     * Reads and writes the saved flag that records whether the tips view has been closed before.
     */
    private TipsManager tipsManager;

    private CnCharCollectionListItem item;
    /**
     * Replaced by the parsed response on success. It stays null until then, which makes the
     * preview button do nothing.
     */
    private CnCharCollectionDetail detail;
    /**
     * Sent with both the detail request and the change-image request. It stays 0 when the intent
     * carries neither extra.
     */
    private int collectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_char_collection_detail_activity);

        // Created before any view so that buildDetailView, which may run at the end of onCreate,
        // can read the saved flag.
        tipsManager = new TipsManager();

        item = (CnCharCollectionListItem) getIntent().getSerializableExtra(ITEM_KEY);
        detail = (CnCharCollectionDetail) getIntent().getSerializableExtra(DETAIL_KEY);

        navigationBar = this.findViewById(R.id.navigation_bar);
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                goBack();
            }

            @Override
            public void onRightButtonClick(NavigationBar view) {
                goToPreview();
            }

            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }
        });
        containerView = this.findViewById(R.id.container_view);
        loadingView = this.findViewById(R.id.loading_view);
        networkErrorView = this.findViewById(R.id.network_error_view);
        networkErrorView.setListener(new AppNetworkErrorView.OnListener() {
            @Override
            public void retryButtonClick() {
                // Retry repeats the first load with the same collectionId.
                hideNetworkView();
                startLoading();
                requestDetail();
            }
        });
        tipsView = this.findViewById(R.id.tips_view);
        // Hidden until a grid is built. buildDetailView then shows it only if it has never been
        // closed.
        tipsView.setVisibility(View.INVISIBLE);
        tipsView.setListener(new AppTipsView.Listener() {
            @Override
            public void onCloseAction() {
                tipsViewDidClose();
            }
        });

        // A passed detail skips the network. The title comes from whichever object supplied the
        // id.
        if (detail != null) {
            collectionId = detail.getId();
            navigationBar.setTitle(detail.getTitle());
            buildDetailView(detail);
        } else if (item != null) {
            collectionId = item.getId();
            navigationBar.setTitle(item.getTitle());
            startLoading();
            requestDetail();
        }
    }

    private void requestDetail() {
        CnCharCollectionDetailRequest.sendRequest(this, collectionId, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                requestDetailSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                requestDetailFailure(errorResponse);
            }
        });
    }

    /**
     * The loading view stops before parsing, so every outcome ends it. Only code 0 with non-null
     * data builds the grid. A nonzero code toasts the server's msg, while null data or a JSON
     * syntax error toasts a fixed message, and none of these show the retry view.
     */
    private void requestDetailSuccess(JSONObject jsonObject) {
        stopLoading();
        try {
            CnCharCollectionDetailRequest.Response response = CnCharCollectionDetailRequest.Response.parse(jsonObject, CnCharCollectionDetailRequest.Response.class);
            if (response.code == 0) {
                if (response.getData() != null) {
                    detail = response.getData();
                    buildDetailView(detail);
                } else {
                    AppShare.shareInstance().showToast(this, AppConst.serverDataEmptyError);
                }
            } else {
                AppShare.shareInstance().showToast(this, response.msg);
            }
        } catch (JsonSyntaxException e) {
            AppShare.shareInstance().showToast(this, AppConst.serverDataFormatError);
        }
    }

    /**
     * Any transport failure switches to the retry view, whatever the error body holds.
     */
    private void requestDetailFailure(JSONObject err) {
        stopLoading();
        showNetworkView();
    }

    /**
     * The grid is added into the zoom container, and the initial pan waits until the grid has been
     * laid out.
     */
    private void buildDetailView(CnCharCollectionDetail detail) {
        detailView = new CnCharCollectionDetailView(this, detail);
        detailView.setListener(new CnCharCollectionDetailView.Listener() {
            @Override
            public void didClickImageItem(int row, int column, CnCharCollectionDetailImageItem imageItem) {
                detailViewDidClickImageItem(row, column, imageItem);
            }
        });
        containerView.addView(detailView);
        // Widths and heights are still zero before layout, so they are read on a later pass of the
        // UI thread.
        detailView.post(new Runnable() {
            @Override
            public void run() {
                didFinishLayout();
            }
        });

        tipsView.setVisibility(tipsManager.getShowed() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Pans by the overflow only. With a 1080 px wide container and a 1400 px wide grid, X becomes
     * -320, and with a 1700 px tall container and a 2000 px tall grid, Y becomes 300. A grid no
     * larger than the container on an axis gives 0 on that axis. Data row 0 is the rightmost
     * column of the grid, which is where the X overflow lies.
     */
    private void didFinishLayout() {
        if (detailView == null) {
            return;
        }

        int containerWidth = containerView.getWidth();
        int containerHeight = containerView.getHeight();

        int contentWidth = detailView.getWidth();
        int contentHeight = detailView.getHeight();

        int defaultOffsetX = 0;
        if (contentWidth > containerWidth) {
            defaultOffsetX = -(contentWidth - containerWidth);
        }

        int defaultOffsetY = 0;
        if (contentHeight > containerHeight) {
            defaultOffsetY = contentHeight - containerHeight;
        }
        containerView.panTo(defaultOffsetX, defaultOffsetY, false);
    }

    private void startLoading(){
        loadingView.startLoading();
    }

    private void stopLoading(){
        loadingView.stopLoading();
    }

    private void showNetworkView() {
        networkErrorView.setIsNetworkError(true);
    }

    private void hideNetworkView() {
        networkErrorView.setIsNetworkError(false);
    }

    /**
     * The picker opens on the tapped cell's current item. The row, the column and that item are
     * captured so that a selection can be applied and, if the server refuses it, undone.
     */
    private void detailViewDidClickImageItem(final int row, final int column, final CnCharCollectionDetailImageItem imageItem) {
        CnCharCollectionSingleImagePicker picker = new CnCharCollectionSingleImagePicker(this, imageItem);
        picker.setListener(new CnCharCollectionSingleImagePicker.Listener() {
            @Override
            public void didSelectImageItem(CnCharCollectionDetailImageItem item) {
                detailViewDidPickerImageItem(row, column, imageItem, item);
            }
        });
        picker.show();
    }

    /**
     * The model and grid change before the request is sent. A refusal or a network failure puts
     * oldItem back; the library-changed event is posted only once the server has saved the change.
     */
    private void detailViewDidPickerImageItem(final int row, final int column, final CnCharCollectionDetailImageItem oldItem, CnCharCollectionDetailImageItem imageItem) {
        if (detail != null) {
            detail.changeImageItem(row, column, imageItem);
        }
        if (detailView != null) {
            detailView.changeImageItem(row, column, imageItem);
        }
        // Only the chosen image's id goes to the server, along with the cell position.
        CnCharCollectionChangeImageRequest.sendRequest(this, collectionId, row, column, imageItem.getId(), new AESDecodedHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A nonzero code and a body that fails to parse both undo the change. The
                    // toast shows the server's msg in the first case and a fixed message in the
                    // second.
                    HttpResponse resp = HttpResponse.parse(response, HttpResponse.class);
                    if (resp.code == 0) {
                        EventBus.getDefault().post(new CnCharCollectionLibraryChangedEvent());
                    } else {
                        putBack(resp.msg);
                    }
                } catch (JsonSyntaxException e) {
                    putBack(AppConst.serverDataFormatError);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                putBack("由于网络原因，请求失败");
            }

            private void putBack(String message) {
                AppShare.shareInstance().showToast(CnCharCollectionDetailActivity.this, message);
                if (detail != null) {
                    detail.changeImageItem(row, column, oldItem);
                }
                if (detailView != null) {
                    detailView.changeImageItem(row, column, oldItem);
                }
            }
        });
    }

    /**
     * Does nothing until a detail exists, so the preview is inert while the first request is
     * pending or after it has failed.
     */
    private void goToPreview() {
        if (detail == null) {
            return;
        }

        AppPageManager.goToCnCharCollectionPreview(this, detail);
    }

    /**
     * Closing hides the view now and saves the flag, so later visits start with it hidden.
     */
    private void tipsViewDidClose() {
        tipsView.setVisibility(View.INVISIBLE);
        tipsManager.setShowed(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The grid cells load their images through Fresco, so the pipeline's memory caches are
        // dropped when the page goes away.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * Holds a boxed flag in memory and in UserDefault under one fixed key. Each write is followed
     * by synchronize.
     */
    private class TipsManager {
        private Boolean showed = false;

        TipsManager() {
            // Defaults to false, so a first visit shows the tips.
            showed = UserDefault.standard().boolValue("cn_char_collection_detail_showed_tips_key", false);
        }

        public Boolean getShowed() {
            return showed;
        }

        public void setShowed(Boolean showed) {
            this.showed = showed;
            UserDefault.standard().setBoolean(showed, "cn_char_collection_detail_showed_tips_key");
            UserDefault.standard().synchronize();
        }
    }

    @Override
    public String getPageName() {
        return "集字详情";
    }
}
