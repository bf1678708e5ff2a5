/*
 * Shows one online copybook's details and lets the user add it to the local library or open it
 * from there. onCreate reads the copybook id from the intent, binds views, shows the loading view
 * and sends the detail request. A code-0 response stores detailModel and fills the views; a
 * failure, a non-zero code or unparsable JSON shows the network error view, whose retry repeats
 * the request. Filling the views also asks the library manager whether the book is already stored,
 * which sets bookIsInLocalLibrary and the bottom button title. The author, bottom-button and wiki
 * actions read detailModel and do nothing while it is null.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.copybookDetail;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppEventCountManager;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookItem;
import com.zenrilia.shufaapp.global.models.copybookDetail.CopybookDetailModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookDetailRequest;
import com.zenrilia.shufaapp.global.views.AppActionSheet;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.AppLoadingView;
import com.zenrilia.shufaapp.global.views.AppNetworkErrorView;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.modules.copybook.modules.copybookBrowser.CopybookBrowserManager;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class CopybookDetailActivity extends BaseActivity {

    // - UI
    private NavigationBar navigationBar;
    private AppNetworkErrorView networkErrorView;
    private AppLoadingView loadingView;

    private RelativeLayout albumViewContainer;
    private SimpleDraweeView albumView;
    private ImageView cornerImageView;
    private TextView nameTextView;
    private TextView singleLabel;
    private TouchableOpacity authorButton;
    private TextView authorTextView;
    private TextView introTextView;

    private TouchableOpacity bottomButton;
    private TextView bottomButtonTitle;

    // - Key
    public static final String COPYBOOK_ID_KEY = "copybook_id";

    // - Values
    private int copybookId;
    /**
     * Null until a response with code 0 arrives; the click handlers use this null check as their
     * "not loaded yet" guard.
     */
    private CopybookDetailModel detailModel;
    /**
     * Starts false in onCreate and becomes true when the library lookup emits an item or an add
     * completes; it decides whether the bottom button opens the browser or adds the book.
     */
    private Boolean bookIsInLocalLibrary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.copybook_online_copybook_detail_activity);

        // Values
        this.copybookId = getIntent().getIntExtra(COPYBOOK_ID_KEY, 0);
        this.bookIsInLocalLibrary = false;

        // UI
        bindViews();
        configureViews();
        startLoading();
        // Data
        requestDetail();
    }

    @Override
    public String getPageName() {
        return "字帖详情";
    }

    // UI

    private void bindViews() {
        this.navigationBar = findViewById(R.id.navigationBar);

        this.networkErrorView = findViewById(R.id.network_error_view);
        // Retry returns the screen to its onCreate state before re-sending, clearing the error
        // view before the spinner comes back.
        this.networkErrorView.setListener(new AppNetworkErrorView.OnListener() {
            @Override
            public void retryButtonClick() {
                hideNetworkView();
                startLoading();
                requestDetail();
            }
        });

        this.loadingView = findViewById(R.id.loadingView);

        this.albumViewContainer = findViewById(R.id.copybook_album_container);
        this.albumView = findViewById(R.id.copybook_album);
        this.cornerImageView = findViewById(R.id.corner_image_view);
        this.nameTextView = findViewById(R.id.copybook_name_textview);
        this.singleLabel = findViewById(R.id.single_label);
        this.authorButton = findViewById(R.id.author_name);
        this.authorTextView = findViewById(R.id.author_name_textview);
        this.introTextView = findViewById(R.id.copybook_intro_textview);

        this.bottomButton = findViewById(R.id.bottom_button);
        this.bottomButtonTitle = findViewById(R.id.bottom_button_title);
        this.bottomButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                bottomButtonClick();
            }
        });
    }

    private void configureViews() {
        // Only the back button acts; the left and right callbacks are required by the interface
        // but left empty.
        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }

            @Override
            public void onRightButtonClick(NavigationBar view) {

            }

            @Override
            public void onBackButtonClick(NavigationBar view) {
                goBack();
            }
        });

        this.authorButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                goToAuthorCopybookList();
            }
        });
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

    // - Data

    private void requestDetail() {
        CopybookDetailRequest.sendRequest(this, this.copybookId, new AESDecodedHttpResponseHandler() {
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

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void requestDetailSuccess(JSONObject resp) {

        // The spinner and error view are cleared before parsing, so a later code or parse error
        // re-shows the error view from a clean state.
        stopLoading();
        hideNetworkView();

        try {
            CopybookDetailRequest.Response response = CopybookDetailRequest.Response.parse(resp, CopybookDetailRequest.Response.class);
            // Only code 0 counts as success; any other code shows the server's msg as a toast plus
            // the error view and leaves detailModel unchanged.
            if (response.code == 0) {
                this.detailModel = response.getData();
                configureViewData(response.getData());

            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                showNetworkView();
            }
        } catch (JsonSyntaxException e) {
            showNetworkView();
        }
    }

    private void requestDetailFailure(JSONObject err) {

        stopLoading();
        showNetworkView();
    }

    private void configureViewData(CopybookDetailModel model) {
        // screenWidth holds half the screen width, truncated to whole pixels by the int cast and
        // then stored as a float: for a 1080 px screen it is 540, and naviHeight is (int)(0.562 *
        // 540) = 303.
        float screenWidth = (int) (AppUtility.screenWidth(this) / 2.0f);
        // The album container is sized to this width and height below, and the image request asks
        // Fresco to decode at 80% of both, 432 x 242 px in the 1080 px example.
        int naviHeight = (int) (0.562f * screenWidth);

        // - AlbumView
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.getAlbum_url()))
                .setResizeOptions(new ResizeOptions((int) (screenWidth * 0.8f), (int) (naviHeight * 0.8f)))
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(this.albumView.getController())
                .setImageRequest(request)
                .build();
        this.albumView.setController(controller);

        // - AlbumCornerView
        if (Boolean.TRUE.equals(model.getIs_vip())) {
            // Reached only when is_vip is exactly TRUE; a null is_vip takes the else branch, which
            // hides the badge but keeps its space.
            this.cornerImageView.setVisibility(View.VISIBLE);
            this.cornerImageView.setImageResource(R.drawable.cp_vip_icon);
        } else {
            this.cornerImageView.setVisibility(View.INVISIBLE);
        }

        // - NameLabel
        this.nameTextView.setText(model.getName());
        // - Author
        this.authorTextView.setText(model.getAuthor());
        // - Intro
        this.introTextView.setText(model.getIntro());
        // layout
        ViewGroup.LayoutParams containerLayoutParams = this.albumViewContainer.getLayoutParams();
        // The container gets the same half width and 0.562 ratio used for the image request, so
        // the album area matches the decoded image's proportions.
        containerLayoutParams.width = (int) screenWidth;
        containerLayoutParams.height = naviHeight;
        this.albumViewContainer.setLayoutParams(containerLayoutParams);

        // - Single label

        this.singleLabel.setVisibility(model.getIs_single() ? View.VISIBLE : View.INVISIBLE);
        ViewGroup.LayoutParams singleLayoutParams = this.singleLabel.getLayoutParams();
        // When not single, the label is hidden and also given zero width so it takes no horizontal
        // space; otherwise it is 40 dp scaled by screen density, e.g. 120 px at density 3.0.
        // getIs_single must be non-null, since it is unboxed.
        singleLayoutParams.width = model.getIs_single() ? (int) (AppTheme.screenDensity() * 40.0) : 0;
        this.singleLabel.setLayoutParams(singleLayoutParams);


        // - Button
        AppCopybookLibraryManager.shareInstance().fetchCopybook(model.getId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CDCopybookItem>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CDCopybookItem copybookItem) {
                bottomButtonTitle.setText("浏览字帖");
                setBookIsInLocalLibrary(true);
            }

            @Override
            public void onError(Throwable e) {
                bottomButtonTitle.setText("加入字帖库");
                setBookIsInLocalLibrary(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void setBookIsInLocalLibrary(Boolean bool) {
        this.bookIsInLocalLibrary = bool;
    }

    private void goToAuthorCopybookList() {
        // Ignores taps until the detail has loaded, because the author id and name come from
        // detailModel.
        if (this.detailModel == null) {
            return;
        }
        AppPageManager.goToAuthorCopybookList(this, this.detailModel.getAuthor_id(), this.detailModel.getAuthor());
    }

    private void bottomButtonClick() {
        if (this.detailModel == null) {
            return;
        }
        if (bookIsInLocalLibrary) {
            String name = this.detailModel.getName();
            CopybookBrowserManager.getInstance().presentCopybookBrowser(this, this.copybookId, name);
        } else {
            // Adding is allowed when the book is not marked VIP (null or false), when
            // AppUtility.isVipApp() is true, or when the logged-in user is VIP; every other case
            // shows the VIP guide dialog instead.
            if (this.detailModel.getIs_vip() == null || !this.detailModel.getIs_vip() || AppUtility.isVipApp() || AppLoginUserManager.shareInstance().getVip()) {
                Activity _this = this;
                // Only onComplete marks success; onNext's value is ignored, and onError shows a
                // failure toast without changing the flag, so the user can tap again.
                AppCopybookLibraryManager.shareInstance().addBookToLib(this.detailModel).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(_this, "添加数据失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        setBookIsInLocalLibrary(true);
                        bottomButtonTitle.setText("浏览字帖");
                        Toast.makeText(_this, "添加成功", Toast.LENGTH_SHORT).show();
                        addToLocalLibSuccess();
                    }
                });
            } else {
                // The VIP guide logs each step as its own event: the dialog being shown here, then
                // the positive or dismiss choice in its two actions.
                AppStatisticUtility.onEvent(this, "vip_guide_alert_show", null);
                Activity _this = this;
                new AppAlertDialog(this, getResources().getString(R.string.common_alert_title), "本字帖是VIP会员专属字帖，开通VIP会员后才可以加入到字帖库哦！", new AppAlertDialog.ActionItem("了解详情", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {
                        AppPageManager.goToVipDetail(_this);
                        AppStatisticUtility.onEvent(_this, "vip_guide_alert_ok_click", null);
                    }
                }), new AppAlertDialog.ActionItem("我知道了", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {
                        AppStatisticUtility.onEvent(_this, "vip_guide_alert_cancel_click", null);
                    }
                })).show();
            }
        }
    }

    /**
     * Runs only after a successful add: it advances the library's sync id, starts a library sync
     * through the manager with both flags false, then increases the add-to-library counter.
     */
    private void addToLocalLibSuccess() {
        AppCopybookLibraryManager.shareInstance().lastSyncIdAdd();
        AppCopybookLibraryManager.shareInstance().syncLibrary(this, false, false);

        AppEventCountManager.addCopybookToLibCountIncrease();
    }

    private void moreButtonClick() {

        // Offers two actions that open wiki pages for the copybook name and the author name; both
        // go through methods that return early while detailModel is null.
        new AppActionSheet().setTitle("请选择您的操作").addActionItem(new AppActionSheet.ActionItem("查看字帖百科", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                copybookWiki();
            }
        })).addActionItem(new AppActionSheet.ActionItem("查看作者百科", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                authorWiki();
            }
        })).show(getSupportFragmentManager(), "MORE_ACTION_SHEET");
    }

    private void copybookWiki() {
        if (this.detailModel == null) {
            return;
        }
        AppPageManager.goToWiki(this, this.detailModel.getName());
    }

    private void authorWiki() {
        if (this.detailModel == null) {
            return;
        }
        AppPageManager.goToWiki(this, this.detailModel.getAuthor());
    }
}
