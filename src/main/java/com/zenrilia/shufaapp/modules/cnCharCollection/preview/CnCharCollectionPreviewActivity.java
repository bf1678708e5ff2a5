/*
 * Shows a collection detail, passed in by intent, inside a zoomable and pannable container. The
 * screen also has a dismissible tip and a "more" menu. onCreate reads the detail, builds the
 * preview view and posts a callback that pans the container once layout has given both views their
 * sizes. The menu can switch the display effect, save a generated image, or open the settings
 * screen. Saving needs VIP status; otherwise an alert offers VIP details. Permission results go to
 * the save service created by the latest save.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.otaliastudios.zoom.ZoomLayout;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppSaveImageToSystemGalleryService;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.data.CnCharCollectionDetail;
import com.zenrilia.shufaapp.global.views.AppActionSheet;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.AppTipsView;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.modules.cnCharCollection.preview.setting.CnCharCollectionPreviewSettingActivity;
import com.zenrilia.shufaapp.modules.cnCharCollection.preview.views.CnCharCollectionPreviewView;

public class CnCharCollectionPreviewActivity extends BaseActivity {
    // static
    public static final String DETAIL_KEY = "detail_key";
    // 视图元素
    private NavigationBar navigationBar;
    /**
     * Zoom container that holds the preview view and is panned after the first layout.
     */
    private ZoomLayout containerView;
    private AppTipsView tipsView;
    // 数据源
    private CnCharCollectionDetail detail;
    // TipsManager
    private TipsManager tipsManager;
    // PreviewView
    private CnCharCollectionPreviewView previewView;
    // saveImageToSystemGalleryService
    private AppSaveImageToSystemGalleryService saveImageToSystemGalleryService;

    // Override
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_char_collection_preview_activity);
        // load 数据
        this.detail = (CnCharCollectionDetail) getIntent().getSerializableExtra(DETAIL_KEY);
        // Reads the persisted tip flag on construction; this must happen before the tip's
        // visibility is set below.
        this.tipsManager = new TipsManager();
        // 设置 navigationBar
        this.navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        // The left-button callback is left empty, so only the back and right buttons act.
        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                goBack();
            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {
                moreButtonClick();
            }

            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {

            }
        });
        // 设置 container view
        this.containerView = (ZoomLayout)findViewById(R.id.container_view);
        // 设置标题
        this.navigationBar.setTitle(this.detail.getTitle());
        // 设置 tips view
        this.tipsView = (AppTipsView) findViewById(R.id.tips_view);
        // The tip shows only until the user has closed it once; the flag persists across launches.
        this.tipsView.setVisibility(this.tipsManager.getShowed() ? View.INVISIBLE : View.VISIBLE);
        this.tipsView.setListener(new AppTipsView.Listener() {
            @Override
            public void onCloseAction() {
                tipsViewDidClose();
            }
        });
        // 添加 preview view
        buildPreviewView(this.detail);
    }

    // Event Handler
    private void tipsViewDidClose() {
        // Hides the tip and persists the flag, so later visits start with it hidden.
        this.tipsView.setVisibility(View.INVISIBLE);
        this.tipsManager.setShowed(true);
    }

    // 内部方法
    private void buildPreviewView(CnCharCollectionDetail detail) {
        CnCharCollectionPreviewView previewView = new CnCharCollectionPreviewView(this, detail);
        this.containerView.addView(previewView);
        this.previewView = previewView;
        // Posting defers the pan until after layout, when getWidth and getHeight return real sizes
        // rather than 0.
        this.previewView.post(new Runnable() {
            @Override
            public void run() {
                didFinishLayout();
            }
        });
    }

    private void didFinishLayout() {
        // If the content fits on an axis, that axis pans by 0. For example, content 1500×2000 in a
        // 1080×1800 container gives panX = −420 and panY = 200, applied without animation.
        int visibleWidth = this.containerView.getWidth();
        int visibleHeight = this.containerView.getHeight();

        int contentWidth = this.previewView.getWidth();
        int contentHeight = this.previewView.getHeight();

        int panX = 0;
        if (contentWidth > visibleWidth) {
            panX = -(contentWidth - visibleWidth);
        }

        int panY = 0;
        if (contentHeight > visibleHeight) {
            // Unlike X, the Y overflow is passed as a positive value.
            panY = contentHeight - visibleHeight;
        }

        this.containerView.panTo(panX, panY, false);
    }

    // moreButtonClick
    private void moreButtonClick() {
        // The menu does nothing until the preview view exists.
        if (this.previewView == null) {
            return;
        }
        AppActionSheet sheet = new AppActionSheet();
        sheet.setTitle("选择操作");
        sheet
        .addActionItem(new AppActionSheet.ActionItem(this.previewView.getShowPureEffect() ? "原彩显示" : "白底黑字效果", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                switchEffect();
            }
        }))
        .addActionItem(new AppActionSheet.ActionItem("保存高清图片到相册", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                saveImageToGallery();
            }
        }))
        .addActionItem(new AppActionSheet.ActionItem("预览设置", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                goToPreviewSetting();
            }
        }))
        .show(getSupportFragmentManager(), "MORE_ACTION_SHEET");
    }

    private void switchEffect() {
        if (this.previewView != null) {
            this.previewView.switchEffect();
        }
    }

    private void goToPreviewSetting() {
        Intent intent = new Intent(CnCharCollectionPreviewActivity.this, CnCharCollectionPreviewSettingActivity.class);
        startActivity(intent);
    }

    private void saveImageToGallery() {
        // Nothing happens when no preview view exists yet.
        Bitmap image = previewImage();
        if (image == null) {
            return;
        }
        // Saving is allowed when either the app build is VIP or the logged-in user is VIP.
        if (AppUtility.isVipApp() || AppLoginUserManager.shareInstance().getVip()) {
            // A new service is made on each save, and the field keeps the latest one for
            // permission callbacks.
            this.saveImageToSystemGalleryService = new AppSaveImageToSystemGalleryService(this);
            this.saveImageToSystemGalleryService.saveImage(image, Bitmap.CompressFormat.JPEG);
        } else {
            // The activity is captured so the alert's listeners can cast it back to Activity for
            // navigation and statistics.
            final Context context = this;
            // Analytics events record the alert being shown and which button was pressed.
            AppStatisticUtility.onEvent(this, "vip_guide_alert_show", null);
            AppAlertDialog alertDialog = new AppAlertDialog(this, getResources().getString(R.string.common_alert_title), "VIP会员才可以保存集字图片到系统相册哦！",
                    new AppAlertDialog.ActionItem("了解详情", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            AppPageManager.goToVipDetail((Activity) context);
                            AppStatisticUtility.onEvent((Activity) context, "vip_guide_alert_ok_click", null);
                        }
                    }),
                    new AppAlertDialog.ActionItem("我知道了", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            AppStatisticUtility.onEvent((Activity) context, "vip_guide_alert_cancel_click", null);
                        }
                    }));
            alertDialog.show();
        }
    }

    private Bitmap previewImage() {
        if (this.previewView != null) {
            return this.previewView.generateShareImage();
        }
        return null;
    }

    // 权限处理
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays null until the first VIP save; before that, permission results stop at the base
        // class.
        if (this.saveImageToSystemGalleryService != null) {
            this.saveImageToSystemGalleryService.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public String getPageName() {
        return "集字预览";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops Fresco's in-memory image caches when this screen is destroyed.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    // 内部对象
    private class TipsManager {
        // 存储的 key
        private static final String KEY = "cn_char_collection_preview_showed_tips_key";
        // show tips
        private Boolean showed = false;

        /**
         * The tip counts as not shown when nothing is stored under the key.
         */
        TipsManager() {
            this.showed = UserDefault.standard().boolValue(KEY, false);
        }

        public Boolean getShowed() {
            return showed;
        }

        /**
         * Writes to memory and storage together, then synchronizes, so the next screen instance
         * reads the new value.
         */
        public void setShowed(Boolean showed) {
            // 赋值
            this.showed = showed;
            // 持久化
            UserDefault.standard().setBoolean(showed, KEY);
            UserDefault.standard().synchronize();
        }
    }
}
