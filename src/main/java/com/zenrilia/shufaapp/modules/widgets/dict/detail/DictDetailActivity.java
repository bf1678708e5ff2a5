/*
 * Shows the character image for one dictionary entry, with a grid-background switch, an optional
 * pure-effect switch and a menu of further actions. onCreate reads the DictItem passed in the
 * intent, makes the image area square, starts the banner ad and calls requestDetail. On success
 * the parsed detail is stored and configureData builds the Fresco image. On failure or a bad
 * response the network error view appears, and its retry button sends the request again. detail
 * stays null until a successful load, and every menu action and the save path return early while
 * it is null.
 */
package com.zenrilia.shufaapp.modules.widgets.dict.detail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppSaveImageToSystemGalleryService;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.BitmapUtility;
import com.zenrilia.shufaapp.global.imagePureEffect.SingleCopybookImagePostprocessor;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.widgets.DictDetailRequest;
import com.zenrilia.shufaapp.global.requests.widgets.DictSearchRequest;
import com.zenrilia.shufaapp.global.requests.widgets.models.CallDictDetailItem;
import com.zenrilia.shufaapp.global.views.AppActionSheet;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.AppNetworkErrorView;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.modules.advertising.bannerAd.AppBannerAdManager;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class DictDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller must put a Serializable
     * DictSearchRequest.Response.DictItem. onCreate dereferences it without a null check.
     */
    public static final String DICT_ITEM_KEY = "dict_item_key";

    private NavigationBar navigationBar;
    private LinearLayout switchContainer;
    private Switch gridSwitch;
    private Switch pureEffectSwitch;
    private FrameLayout cnCharImageContainer;
    private ImageView cnCharImageViewBg;
    private SimpleDraweeView cnCharImageView;
    private ProgressBar loadingView;
    private AppNetworkErrorView networkErrorView;
    private FrameLayout bannerContainer;

    private DictSearchRequest.Response.DictItem dictItem;
    private CallDictDetailItem detail;
    /**
     * These defaults set the starting state of both switches and of the grid background in
     * onCreate.
     */
    private Boolean showGrid = true;
    private Boolean showPureEffect = false;

    private AppBannerAdManager bannerAdManager;
    private AppSaveImageToSystemGalleryService saveImageToSystemGalleryService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widgets_dict_detail_activity);

        // 统计：字典详情页面打开
        AppStatisticUtility.onEvent(this, "dict_result_detail_scan", null);

        // The passed item supplies the first title, the id for requestDetail and the author name
        // shown in the more menu.
        dictItem = (DictSearchRequest.Response.DictItem) this.getIntent().getSerializableExtra( DICT_ITEM_KEY);

        navigationBar = findViewById(R.id.navigation_bar);
        navigationBar.setTitle(dictItem.getCn_char());
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                DictDetailActivity.this.goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {
            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {
                DictDetailActivity.this.moreButtonClick();
            }
        });

        switchContainer = findViewById(R.id.switch_container);
        gridSwitch = findViewById(R.id.grid_switch);
        pureEffectSwitch = findViewById(R.id.pure_effect_switch);

        // The switch row stays hidden until stopLoading reveals it with the image container.
        switchContainer.setVisibility(View.INVISIBLE);

        gridSwitch.setChecked(showGrid);
        pureEffectSwitch.setChecked(showPureEffect);

        cnCharImageContainer = findViewById(R.id.cn_char_image_view_container);
        cnCharImageViewBg = findViewById(R.id.cn_char_image_view_bg);
        cnCharImageView = findViewById(R.id.cn_char_image_view);
        loadingView = findViewById(R.id.loading_view);
        networkErrorView = findViewById(R.id.network_error_view);

        cnCharImageViewBg.setVisibility(this.showGrid ? View.VISIBLE : View.INVISIBLE);

        // Subtracts 10 dp on each side from the screen width and uses the result as the container
        // height, so the image area is square. For example, a 1080 px screen at density 3 gives
        // 1080 - 10*3*2 = 1020 px.
        int cnCharImageContainerWidth = (int)((float)(AppUtility.screenWidth(this)) - 10.0 * AppTheme.screenDensity() * 2.0);

        ViewGroup.LayoutParams cnCharImageContainerLayoutParams = cnCharImageContainer.getLayoutParams();
        cnCharImageContainerLayoutParams.height = cnCharImageContainerWidth;
        cnCharImageContainer.setLayoutParams(cnCharImageContainerLayoutParams);

        bannerContainer = findViewById(R.id.banner_container);
        bannerAdManager = new AppBannerAdManager(this, bannerContainer);
        bannerAdManager.showBanner();

        networkErrorView.setListener(new AppNetworkErrorView.OnListener() {
            @Override
            public void retryButtonClick() {
                // Retry clears the error view, puts the progress bar back over the content and
                // sends the same detail request again.
                DictDetailActivity.this.hideNetworkView();
                DictDetailActivity.this.startLoading();
                DictDetailActivity.this.requestDetail();
            }
        });

        gridSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton gridSwitch, boolean isChecked) {
                DictDetailActivity.this.gridSwitchCheckChanged(isChecked);
            }
        });

        pureEffectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton gridSwitch, boolean isChecked) {
                DictDetailActivity.this.pureEffectSwitchCheckChanged(isChecked);
            }
        });

        // 请求字典详情数据
        this.startLoading();
        this.requestDetail();
    }

    // 请求字典详情数据
    private void requestDetail() {
        // Each call sends a new request for the entry id. The returned handle is not kept, so
        // nothing here cancels it.
        DictDetailRequest.sendRequest(this, dictItem.getId(), new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                DictDetailActivity.this.requestDetailSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                DictDetailActivity.this.requestDetailFailure(errorResponse);
            }
        });
    }

    // 请求字典详情数据成功
    private void requestDetailSuccess(JSONObject jsonObject) {
        // Loading ends before parsing, so the content area shows even when the response turns out
        // to be an error. Each error branch then shows the network error view and a toast.
        this.stopLoading();
        this.hideNetworkView();

        try {
            DictDetailRequest.Response resp = DictDetailRequest.Response.parse(jsonObject, DictDetailRequest.Response.class);
            if (resp.code == 0) {
                if (resp.getData() != null) {
                    // This is the only place detail is set. Every later action depends on this
                    // assignment.
                    this.detail = resp.getData();
                    this.configureData();
                }
                else {
                    this.showNetworkView();
                    AppShare.shareInstance().showToast(this, AppConst.serverDataEmptyError);
                }
            }
            else {
                this.showNetworkView();
                AppShare.shareInstance().showToast(this, resp.msg);
            }
        }
        catch (JsonSyntaxException error) {
            this.showNetworkView();
            AppShare.shareInstance().showToast(this, AppConst.serverDataFormatError);
        }
    }

    // 请求字典详情数据失败
    private void requestDetailFailure(JSONObject jsonObject) {
        this.stopLoading();
        this.showNetworkView();
    }

    // 配置数据
    private void configureData() {
        if (detail == null) {
            return;
        }

        // The cast assumes the switch sits inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pureEffectSwitch.getLayoutParams();
        // For original images the pure-effect switch shows with a 40 dp left margin. Otherwise it
        // is hidden and shrunk to zero size and margin, so it takes no room in the switch row.
        if (detail.getIs_origin()) {
            pureEffectSwitch.setVisibility(View.VISIBLE);

            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.leftMargin = (int) (AppTheme.screenDensity() * 40);
        }
        else {
            pureEffectSwitch.setVisibility(View.INVISIBLE);

            layoutParams.width = 0;
            layoutParams.height = 0;
            layoutParams.leftMargin = 0;
        }
        pureEffectSwitch.setLayoutParams(layoutParams);

        // The postprocessor takes the current showPureEffect. When that flag changes, this method
        // must run again to rebuild the image.
        ImageRequest request = ImageRequestBuilder
            .newBuilderWithSource(Uri.parse(detail.getUrl()))
            .setPostprocessor(new SingleCopybookImagePostprocessor(showPureEffect))
            .build();

        // Passing the existing controller lets Fresco reuse it when configureData runs again after
        // a toggle.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco
            .newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(this.cnCharImageView.getController())
            .build();

        // A new hierarchy is set on each call. It shows a progress-bar drawable while the image
        // loads and fits the image centered in the square container.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
            .setProgressBarImage(new ProgressBarDrawable())
            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
            .build();

        this.cnCharImageView.setHierarchy(hierarchy);
        this.cnCharImageView.setController(controller);

        // 是书法字图片需要显示书帖名称
        if (detail.getBook_id() != 0 && detail.getBook_name() != null) {
            navigationBar.setTitle(detail.getCn_char() + "(" + detail.getBook_name() + ")");
        }
    }

    /**
     * startLoading and stopLoading are used as a pair around each request. The network error view
     * is not touched here; showNetworkView and hideNetworkView control it.
     */
    private void startLoading() {
        switchContainer.setVisibility(View.INVISIBLE);
        cnCharImageContainer.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        switchContainer.setVisibility(View.VISIBLE);
        cnCharImageContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    // 显示网络错误视图
    private void showNetworkView() {
        networkErrorView.setIsNetworkError(true);
    }

    // 隐藏网络错误视图
    private void hideNetworkView () {
        networkErrorView.setIsNetworkError(false);
    }

    // 点击更多按钮
    private void moreButtonClick() {
        if (detail == null) {
            return;
        }

        // The menu always holds the save and author entries. The original-copybook entry appears
        // only with a non-zero book_id and a book name, the same test that adds the book name to
        // the title.
        AppActionSheet actionSheet = new AppActionSheet()
            .setTitle("选择操作")
            .addActionItem(new AppActionSheet.ActionItem("保存到相册", new AppActionSheet.ActionItemOnClickListener() {
                @Override
                public void onClick() {
                    DictDetailActivity.this.saveImageToGallery();
                }
            }));

        if (detail.getBook_id() != 0 && detail.getBook_name() != null) {
            actionSheet.addActionItem(new AppActionSheet.ActionItem("查看“" + detail.getBook_name() + "”原帖", new AppActionSheet.ActionItemOnClickListener() {
                @Override
                public void onClick() {
                    DictDetailActivity.this.goToBookDetail();
                }
            }));
        }

        // The label uses the author from the intent item, while goToAuthorList navigates with the
        // author id and name from the loaded detail.
        actionSheet.addActionItem(new AppActionSheet.ActionItem("查看“" + dictItem.getAuthor() + "”的更多作品", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                DictDetailActivity.this.goToAuthorList();
            }
        }));

        actionSheet.show(this.getSupportFragmentManager(), "MORE_ACTION_SHEET");
    }

    // 保存图片到系统相册
    private void saveImageToGallery() {
        if (detail == null) {
            return;
        }

        // Saving is allowed when the app itself is a VIP build or the logged-in user is VIP.
        // Otherwise an alert offers the VIP page, and statistics events record when the alert is
        // shown, accepted or dismissed.
        if (AppUtility.isVipApp() || AppLoginUserManager.shareInstance().getVip()) {
            // The service is kept in a field so onRequestPermissionsResult can pass permission
            // results to the service that started the save.
            this.saveImageToSystemGalleryService = new AppSaveImageToSystemGalleryService(this);
            Bitmap bitmap = this.detailBitmap();
            // If the bitmap is not in the cache, nothing is saved and no message is shown.
            if (bitmap != null) {
                // Original images are saved as JPEG and all others as PNG.
                this.saveImageToSystemGalleryService.saveImage(bitmap, detail.getIs_origin() ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG);
            }
        }
        else {
            // 统计：提示VIP保存图片到相册使用
            AppStatisticUtility.onEvent(this, "vip_guide_alert_show", null);

            final Activity activity = this;
            new AppAlertDialog(this, getResources().getString(R.string.common_alert_title), "VIP会员才可以保存图片到相册哦！", new AppAlertDialog.ActionItem("了解详情", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                @Override
                public void onClick() {
                    AppPageManager.goToVipDetail(activity);

                    // 统计：提示VIP保存图片到相册跳转使用
                    AppStatisticUtility.onEvent(activity, "vip_guide_alert_ok_click", null);
                }
            }), new AppAlertDialog.ActionItem("我知道了", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                @Override
                public void onClick() {
                    // 统计：提示VIP保存图片到相册取消使用
                    AppStatisticUtility.onEvent(activity, "vip_guide_alert_cancel_click", null);
                }
            })).show();
        }
    }

    // 取详情bitmap对象
    private Bitmap detailBitmap() {
        if (detail == null) {
            return null;
        }

        // 取 bitmap
        Bitmap bitmap = null;
        if (detail.getUrl() != null) {
            // Looks up the bitmap cached under the detail URL rather than reading it from the
            // view.
            bitmap = BitmapUtility.getBitmapFromCache(detail.getUrl(), 0);
        }
        if (bitmap == null) {
            return null;
        }

        if (showPureEffect) {
            // copy returns a new mutable ARGB_8888 bitmap, so applyPureEffect changes that copy in
            // place and leaves the cached bitmap as it was.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            BitmapUtility.applyPureEffect(bitmap);
        }

        return bitmap;
    }

    // 查看“xxx原帖”
    private void goToBookDetail() {
        if (detail == null) {
            return;
        }
        AppPageManager.goToCopybookDetail(this, detail.getBook_id());
    }

    // 查看“xxx的更多作品”
    private void goToAuthorList() {
        if (detail == null) {
            return;
        }
        AppPageManager.goToAuthorCopybookList(this, detail.getAuthor_id(), detail.getAuthor());
    }

    // 授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (saveImageToSystemGalleryService != null) {
            // Results are forwarded only when a save has been started on this page.
            saveImageToSystemGalleryService.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 如果用户是VIP，则去除广告容器
        if (bannerAdManager != null) {
            // Runs on every resume, so returning from another page, such as the VIP page opened
            // from the save alert, checks the user's VIP status again.
            bannerAdManager.removeBannerAdIfUserIsVip();
        }
    }

    // 网格开关状态变更
    private void gridSwitchCheckChanged(Boolean isChecked) {
        showGrid = isChecked;
        // The grid toggle only shows or hides the background view. The image is not reloaded.
        cnCharImageViewBg.setVisibility(showGrid ? View.VISIBLE : View.INVISIBLE);
    }

    // 纯净模式开关状态变更
    private void pureEffectSwitchCheckChanged(Boolean isChecked) {
        // Returning when the value is unchanged avoids rebuilding the image request. A real change
        // calls configureData, which reloads the image with the new postprocessor setting.
        if (this.showPureEffect == isChecked) {
            return;
        }
        this.showPureEffect = isChecked;

        this.configureData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 释放广告管理对象
        if (bannerAdManager != null) {
            // The banner manager is released after super.onDestroy, and only if it was created.
            bannerAdManager.destroy();
        }
    }

    @Override
    public String getPageName() {
        return "字典详情";
    }
}
