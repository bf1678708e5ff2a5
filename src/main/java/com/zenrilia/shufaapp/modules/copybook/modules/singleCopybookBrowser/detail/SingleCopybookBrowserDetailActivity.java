/*
 * Shows the images of one single-character copybook as swipeable pages, loading the page list
 * either from the local database (when the intent marks it downloaded) or from a server request
 * that returns all image ids. The list is handed to the pager adapter, which reports each page's
 * fetched detail back here. The activity then sets the title to the one-based page number followed
 * by the character, and stores the last-read image id. currentIndex is shared state:
 * page-selection callbacks set it, and detail callbacks read it. A VIP-gated menu action saves the
 * current page's bitmap to the gallery, and permission results are forwarded to the service
 * created for that save.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.singleCopybookBrowser.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppCopybookImageManager;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppSaveImageToSystemGalleryService;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDSingleCopybookImageItem;
import com.zenrilia.shufaapp.global.database.AppDataBaseManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.copybook.SingleCopybookAllImageIdsRequest;
import com.zenrilia.shufaapp.global.requests.copybook.models.SingleCopybookImageDetail;
import com.zenrilia.shufaapp.global.views.AppActionSheet;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.AppNetworkErrorView;
import com.zenrilia.shufaapp.global.views.AppTipsView;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.modules.advertising.bannerAd.AppBannerAdManager;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SingleCopybookBrowserDetailActivity extends BaseActivity {

    /**
     * Caches whether the first-use tips were dismissed. The constructor reads the flag once from
     * UserDefault, and setShowed writes the new value straight back and synchronizes it, so the
     * next launch sees it.
     */
    private class TipsManager {
        private Boolean showed = false;

        TipsManager() {
            // Defaults to false when nothing is stored, so the tips view is visible on first use.
            this.showed = UserDefault.standard().boolValue(SHOWED_TIPS_KEY, false);
        }

        public Boolean getShowed() {
            return showed;
        }

        public void setShowed(Boolean showed) {
            this.showed = showed;
            // The value comes first and the key second in this call; synchronize follows so the
            // write is persisted right away.
            UserDefault.standard().setBoolean(showed, SHOWED_TIPS_KEY);
            UserDefault.standard().synchronize();
        }
    }

    // intent key
    public static final String COPYBOOK_ID_KEY = "copybook_id";
    /**
     * Image id the pager should open on; if it is not found in the loaded list, the pager falls
     * back to the first page.
     */
    public static final String INIT_IMAGE_ID_KEY = "init_image_id";
    /**
     * Selects the data source in onCreate: true reads the local database, false requests image ids
     * from the server.
     */
    public static final String IS_DOWNLOADED_KEY = "is_downloaded";


    // 共享偏好设置 key
    private static final String SHOWED_TIPS_KEY = "app_single_copybook_showed_tips_key";


    private ViewPager viewPager;
    private SingleCopybookBrowserDetailViewPagerAdapter viewPagerAdapter;

    // banner view
    private FrameLayout bannerContainer;
    private AppBannerAdManager bannerAdManager;

    private ProgressBar progressBar;
    private NavigationBar navigationBar;
    private AppNetworkErrorView networkErrorView;
    private AppTipsView tipsView;

    private TipsManager tipsManager;


    /**
     * Alias so the anonymous listeners below can call this activity's private methods.
     */
    private SingleCopybookBrowserDetailActivity self = this;


    // 字帖 id
    private int copybookId;

    // 初始 图片 id
    private int initImageId;

    // 是否已下载
    private Boolean isDownloaded;

    // view pager 本地数据源
    private ArrayList<CDSingleCopybookImageItem> cdSingleCopybookImageItems = null;

    // view pager 网络数据源 图片 id
    private ArrayList<Integer> allImageIds = null;

    // 当前页面 index
    private int currentIndex = 0;

    // 保存单字帖到系统相册
    private AppSaveImageToSystemGalleryService saveImageToSystemGalleryService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen awake while the user reads; onDestroy sets a different window flag
        // before finishing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.copybook_single_browser_detail_activity);
        tipsManager = new TipsManager();

        // 字帖id
        this.copybookId = this.getIntent().getIntExtra(SingleCopybookBrowserDetailActivity.COPYBOOK_ID_KEY, 0);
        // 初始 图片 id 值
        this.initImageId = this.getIntent().getIntExtra(SingleCopybookBrowserDetailActivity.INIT_IMAGE_ID_KEY, 0);

        // A missing extra counts as not downloaded, so the network path is used.
        this.isDownloaded = this.getIntent().getBooleanExtra(SingleCopybookBrowserDetailActivity.IS_DOWNLOADED_KEY, false);

        navigationBar = (NavigationBar)findViewById(R.id.navigation_bar);
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                self.goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {

            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {
                self.moreButtonClick();
            }
        });


        viewPager = (ViewPager)findViewById(R.id.view_pager);
        // Keeps up to ten pages on each side of the current one alive. Off-screen pages therefore
        // also fetch their details, which is why detail callbacks are filtered by id later.
        viewPager.setOffscreenPageLimit(10);


        // banner
        bannerContainer = (FrameLayout)findViewById(R.id.banner_container);
        // The banner is created here but shown only after the remote id list loads successfully.
        bannerAdManager = new AppBannerAdManager(this, this.bannerContainer);

        this.progressBar = (ProgressBar)findViewById(R.id.loading_view);
        // Hidden until startLoading is called for whichever data source is chosen.
        this.progressBar.setVisibility(View.INVISIBLE);

        this.networkErrorView = (AppNetworkErrorView)findViewById(R.id.network_error_view);
        this.networkErrorView.setListener(new AppNetworkErrorView.OnListener() {
            @Override
            public void retryButtonClick() {
                // Retry only re-runs the remote request, since the error view is shown only by the
                // remote path.
                self.hideNetworkView();
                self.startLoading();
                self.requestAllImageIds();
            }
        });

        tipsView = (AppTipsView)findViewById(R.id.tips_view);
        // Tips are shown unless the stored flag says they were already dismissed.
        tipsView.setVisibility(this.tipsManager.getShowed()?View.INVISIBLE:View.VISIBLE);
        tipsView.setListener(new AppTipsView.Listener() {
            @Override
            public void onCloseAction() {
                self.tipsViewDidClose();
            }
        });

        viewPagerAdapter = new SingleCopybookBrowserDetailViewPagerAdapter(this.getSupportFragmentManager());
        // Set before the adapter is attached, so the pages it creates know which copybook to
        // query.
        viewPagerAdapter.copybookId = self.copybookId;
        viewPagerAdapter.setListener(new SingleCopybookBrowserDetailViewPagerAdapter.Listener() {
            @Override
            public void onRequestDetailFinished(SingleCopybookImageDetail data) {
                // Called when any page, visible or off-screen, finishes fetching its image detail.
                self.subPageDidFinishedRequestDetail(data);
            }
        });
        this.viewPager.setAdapter(viewPagerAdapter);

        // view pager page 滚动监听
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only page selection is handled; scroll offsets and scroll states are ignored.
                self.viewPagerPositionChanged(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        this.viewPager.setOnPageChangeListener(listener);

        // 加载数据
        if (isDownloaded) {
            // 加载本地数据
            this.hideNetworkView();
            this.startLoading();
            this.loadLocalImageList();
        } else {
            // 加载网络数据
            this.hideNetworkView();
            this.startLoading();
            this.requestAllImageIds();
        }
    }

    private void tipsViewDidClose() {
        this.tipsView.setVisibility(View.INVISIBLE);
        this.tipsManager.setShowed(true);
    }

    // 单页 拉取 图片详情 完毕
    private void subPageDidFinishedRequestDetail(SingleCopybookImageDetail data) {
        // Detail requests finish asynchronously, so currentIndex may be outside the id list; for
        // example, with 5 ids, index 5 returns without touching the title.
        if (currentIndex < 0 || currentIndex >= this.allImageIds.size()) {
            return;
        }
        int currentImageId = this.allImageIds.get(currentIndex);
        // 后台数据返回数据的 id 与 当前页的 id 相同时才更新ui
        if (data.getId() == currentImageId) {
            // Concatenates the one-based position with the character; index 2 with character X
            // gives the title "3X".
            navigationBar.setTitle(String.valueOf(currentIndex + 1) + data.getCn_char());
            AppCopybookImageManager.getInstance().saveSingleCopybookLastReadImageId(this.copybookId, data.getId());
        }
    }

    // view pager page position 变化
    private void viewPagerPositionChanged(int i) {
        this.currentIndex = i;

        // Returns null when that page has not fetched its detail yet. In that case the title is
        // set later, when subPageDidFinishedRequestDetail gets the matching id.
        SingleCopybookImageDetail data = this.viewPagerAdapter.getImageAtIndex(i);
        if (data == null) {
            return;
        }
        // 更新title
        navigationBar.setTitle(String.valueOf(currentIndex + 1) + data.getCn_char());
        // 保存当前阅读 单字帖 的 图片 id
        AppCopybookImageManager.getInstance().saveSingleCopybookLastReadImageId(this.copybookId, data.getId());
    }



    // 加载本地图片列表
    private void loadLocalImageList() {
        // The database query runs on an io thread, and the result is delivered on the main thread,
        // where the views are updated. stopLoading is reached only through onNext, because onError
        // and onComplete do nothing.
        Observable.create(new ObservableOnSubscribe<List<CDSingleCopybookImageItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CDSingleCopybookImageItem>> emitter) throws Exception {
                List<CDSingleCopybookImageItem> items = AppDataBaseManager.shareInstance().getDb().copybookDao().fetchSingleCopybookImages(self.copybookId);
                emitter.onNext(items);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CDSingleCopybookImageItem>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<CDSingleCopybookImageItem> items) {
                self.loadLocalImageListSuccess(items);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadLocalImageListSuccess(List<CDSingleCopybookImageItem> items) {
        this.stopLoading();

        // Copies the query result into a list owned by this activity before passing it to the
        // adapter.
        this.cdSingleCopybookImageItems = new ArrayList<>();
        this.cdSingleCopybookImageItems.addAll(items);
        this.viewPagerAdapter.setCdSingleCopybookImageItems(this.cdSingleCopybookImageItems);

        // Starts at the first page and moves to the item whose image id matches the intent. For
        // example, ids [11, 12, 13] with initImageId 12 give index 1.
        this.currentIndex = 0;
        for (int i = 0; i < this.cdSingleCopybookImageItems.size(); i++) {
            if (this.cdSingleCopybookImageItems.get(i).getImage_id() == this.initImageId) {
                this.currentIndex = i;
                break;
            }
        }

        this.viewPagerAdapter.notifyDataSetChanged();
        // Guards against an empty result, which would make get(currentIndex) throw.
        if (this.cdSingleCopybookImageItems.size() > 0) {
            this.viewPager.setCurrentItem(this.currentIndex);
            navigationBar.setTitle(String.valueOf(currentIndex + 1) + this.cdSingleCopybookImageItems.get(currentIndex).getCn_char());
        }
    }


    // 拉取所有图片 id
    private void requestAllImageIds() {
        // Success and failure are passed on to the handlers below. onFinish adds nothing beyond
        // the base handler.
        SingleCopybookAllImageIdsRequest.sendRequest(this, this.copybookId, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject resp) {
                self.requestAllImageIdsSuccess(resp);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject resp) {
                self.requestAllImageIdsFailure(resp);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }


    // 拉取所有图片 id 加载成功
    private void requestAllImageIdsSuccess(JSONObject resp) {
        // The spinner is stopped before parsing, so it is hidden whichever branch follows,
        // including the parse-error catch.
        this.stopLoading();
        try {
            // 解析数据
            SingleCopybookAllImageIdsRequest.Response response = SingleCopybookAllImageIdsRequest.Response.parse(resp, SingleCopybookAllImageIdsRequest.Response.class);
            // A code of 0 means success. Any other code shows the error view together with the
            // server's message.
            if (response.code == 0) {
                // A null or empty id list is treated as an error, because the pager would have no
                // pages.
                if(response.getData() != null && response.getData().size() > 0) {
                    this.allImageIds = response.getData();
                    this.viewPagerAdapter.setAllImageIds(this.allImageIds);
                    this.currentIndex = 0;
                    for (int i = 0; i < this.allImageIds.size(); i++) {
                        // The Integer from the list is unboxed, so this compares values and not
                        // references.
                        if (this.allImageIds.get(i) == this.initImageId) {
                            this.currentIndex = i;
                            break;
                        }
                    }
                    this.viewPagerAdapter.notifyDataSetChanged();
                    // In the remote path, the title is not set here. It comes from the detail
                    // callback of the page whose id matches the current index.
                    this.viewPager.setCurrentItem(currentIndex);

                    // This is the only place in this file where the banner is shown, so the local
                    // path never shows it.
                    this.bannerAdManager.showBanner();
                } else {
                    this.showNetworkView();
                    AppShare.shareInstance().showToast(this, "图片数据缺失，请反馈平台管理员");
                }
            } else {
                this.showNetworkView();
                AppShare.shareInstance().showToast(this, response.msg);
            }
        } catch (JsonSyntaxException e) {

            this.showNetworkView();
            AppShare.shareInstance().showToast(this, "服务器返回数据格式有误，请反馈平台管理员");
        }
    }

    // 拉取所有图片 id 加载失败
    private void requestAllImageIdsFailure(JSONObject resp) {
        this.stopLoading();
        this.showNetworkView();
        // The error view's retry button sends the same request again.
        AppShare.shareInstance().showToast(this, "请求图片数据失败，请点击重试");
    }

    // 显示加载中
    private void startLoading() {
        this.progressBar.setVisibility(View.VISIBLE);
    }

    // 结束加载中
    private void stopLoading() {
        this.progressBar.setVisibility(View.INVISIBLE);
    }

    //显示网络错误页
    private void showNetworkView() {
        // Showing and hiding both go through this one flag on the error view, not through
        // visibility.
        this.networkErrorView.setIsNetworkError(true);
    }

    //隐藏网络错误页
    private void hideNetworkView() {
        this.networkErrorView.setIsNetworkError(false);
    }

    // 右上角更多按钮
    private void moreButtonClick() {
        // The sheet has a single action, saving the current page to the gallery.
        AppActionSheet actionSheet = new AppActionSheet()
                .setTitle("选择操作")
                .addActionItem(new AppActionSheet.ActionItem("保存到相册", new AppActionSheet.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {
                        self.saveImageToGallery();
                    }
                }));
        actionSheet.show(this.getSupportFragmentManager(), "MORE_ACTION_SHEET");
    }

    // 保存到相册
    private void saveImageToGallery() {

        // The alert appears only when the build is not a VIP build and the logged-in user is not
        // VIP. Either condition alone lets the save continue. Each alert outcome logs its own
        // statistics event.
        if(!AppUtility.isVipApp() && !AppLoginUserManager.shareInstance().getVip()) {
            AppStatisticUtility.onEvent(self, "vip_guide_alert_show", null);
            AppAlertDialog vipAlertDialog = new AppAlertDialog(this, this.getResources().getString(R.string.common_alert_title), "VIP会员才可以保存图片到相册哦！", new AppAlertDialog.ActionItem("了解详情", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                @Override
                public void onClick() {
                    AppPageManager.goToVipDetail(self);
                    AppStatisticUtility.onEvent(self, "vip_guide_alert_ok_click", null);
                }
            }), new AppAlertDialog.ActionItem("我知道了", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                @Override
                public void onClick() {
                    AppStatisticUtility.onEvent(self, "vip_guide_alert_cancel_click", null);
                }
            }));
            vipAlertDialog.show();

            return;
        }

        // A new service is made for each save and kept in a field, so a later permission result
        // can be passed to it.
        this.saveImageToSystemGalleryService = new AppSaveImageToSystemGalleryService(this);

        // 保存到图片库
        SingleCopybookBrowserDetailSubPage currentPage = this.viewPagerAdapter.getCurrentPage();
        // Nothing happens if there is no current page or its bitmap is not available yet, and no
        // message is shown.
        if (currentPage != null) {
            Bitmap bitmap = currentPage.fetchSingleCopybookPicture();
            if (bitmap != null) {
                // The bitmap is always saved as JPEG.
                this.saveImageToSystemGalleryService.saveImage(bitmap, Bitmap.CompressFormat.JPEG);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The field stays null until the first save attempt, so permission results that arrive
        // before then are not forwarded.
        if (this.saveImageToSystemGalleryService != null) {
            this.saveImageToSystemGalleryService.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //如果是vip隐藏广告
        if (this.bannerAdManager != null) {
            // Checked on each resume so the banner is removed once the user becomes VIP, for
            // example after returning from the VIP detail page.
            this.bannerAdManager.removeBannerAdIfUserIsVip();
        }
    }

    @Override
    protected void onDestroy() {

        // Replaces the keep-screen-on flag set in onCreate before the window goes away.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        super.onDestroy();
        // Clears Fresco's in-memory image caches, which may hold the decoded images of the many
        // pages kept alive by the off-screen limit.
        Fresco.getImagePipeline().clearMemoryCaches();
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }
    }

    @Override
    public String getPageName() {
        return "单字字帖大图";
    }
}
