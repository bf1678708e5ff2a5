/*
 * Shows the character images of one single-character copybook in a four-column grid, either one
 * server page at a time or all at once from images saved on the device. onCreate picks the mode by
 * checking whether the copybook's image directory holds any files and whether the user is a VIP.
 * Online mode sends requestImageList with the page counter, driven by the toolbar's previous, next
 * and page-picker buttons. Offline mode reads image rows from the database with RxJava on an io
 * thread and builds cells on the main thread. The action sheet can start a VIP-only download: a
 * request returns a zip URL with auth headers, AppFileDownloader fetches the zip, and
 * downloadCompletion unzips it, moves the images, inserts database rows and switches to offline
 * mode, with isDownloaded, cellModels and page/totalPage as the state these paths share.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.singleCopybookBrowser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppCopybookImageManager;
import com.zenrilia.shufaapp.global.AppFileDownloader;
import com.zenrilia.shufaapp.global.AppFileUtility;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.AppVoteUtility;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDSingleCopybookImageItem;
import com.zenrilia.shufaapp.global.database.AppDataBaseManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.copybook.SingleCopybookAllImagesRequest;
import com.zenrilia.shufaapp.global.requests.copybook.SingleCopybookDownloadRequest;
import com.zenrilia.shufaapp.global.requests.copybook.SingleCopybookImageListRequest;
import com.zenrilia.shufaapp.global.requests.copybook.models.SingleCopybookImageDownloadItem;
import com.zenrilia.shufaapp.global.requests.copybook.models.SingleCopybookImageListItem;
import com.zenrilia.shufaapp.global.views.AppActionSheet;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.AppNetworkErrorView;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.copybook.modules.singleCopybookBrowser.detail.SingleCopybookBrowserDetailActivity;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.lingala.zip4j.exception.ZipException;

import org.json.JSONObject;

/**
 * Activity started with the copybook id under ID_KEY and its title under NAME_KEY; its static
 * initializer loads native-lib so that zipPassword can be called during unzipping.
 */
public class SingleCopybookBrowserActivity extends BaseActivity {


    /**
     * Intent extra keys: callers put an int under ID_KEY and a String under NAME_KEY; a missing id
     * is read as 0.
     */
    public static final String ID_KEY = "id";
    public static final String NAME_KEY = "name";

    private int id;
    private String name;

    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    /**
     * The adapter is built around this same cellModels list, so every rebuild clears and refills
     * the list in place and then calls notifyDataSetChanged; assigning a new list object here
     * would leave the adapter showing the old one.
     */
    private SingleCopybookBrowserRecyclerViewAdapter adapter;
    private ArrayList<CellModelProtocol> cellModels;
    /**
     * toolBar holds the paging buttons; its container's height is set to 0 by setToolBarShow to
     * collapse the whole bar in offline mode.
     */
    private LinearLayout toolBar;
    private RelativeLayout toolBarContainer;
    private TouchableOpacity previousButton;
    private TextView previousButtonText;
    private TouchableOpacity nextButton;
    private TextView nextButtonText;
    private TouchableOpacity pageInfoButton;
    private TextView pageInfoText;

    /**
     * page is one-based and is read by requestImageList; totalPage stays 0 until the first
     * successful page response, so the next button stays disabled and the page picker lists
     * nothing.
     */
    private int page = 1;
    private int totalPage = 0;
    /**
     * Remembered enabled states: startLoading and showNetworkView disable the buttons without
     * touching these, so stopLoading and hideNetworkView can restore the correct state afterwards.
     */
    private Boolean previousButtonEnabled = false;
    private Boolean nextButtonEnabled = false;

    private View loadingMaskView;
    private ProgressBar loadingView;
    private AppNetworkErrorView networkErrorView;

    /**
     * True means offline mode: the grid comes from local files, the toolbar is hidden, retry calls
     * requestAllImages instead of requestImageList, and the detail screen is told through the
     * is_downloaded extra.
     */
    private Boolean isDownloaded = false;
    private RelativeLayout downloadView;
    private TextView downloadInfoTextView;
    private ProgressBar downloadProgressBar;
    /**
     * Set in milliseconds when a download starts; receiveProgress divides the bytes received by
     * the time since this moment to get an average speed.
     */
    private double startDownloadTime = 0;
    /**
     * Kept so that starting a new download or destroying the activity can clear the previous
     * downloader.
     */
    AppFileDownloader fileDownloader;

    private RelativeLayout historyView;
    /**
     * Holds the local rows currently shown in offline mode, set by processAllImagesFinished and
     * buildCellModelsFromLocalImagelist.
     */
    private ArrayList<CDSingleCopybookImageItem> cdSingleCopybookImageItems;

    /**
     * Taken from AppUtility.currentTimestamp in onCreate and compared against 60.0 in onDestroy.
     */
    private double startBrowserTime = 0;

    @Override
    public String getPageName() {
        return "单字字帖浏览";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen awake while the copybook is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.copybook_single_browser_activity);

        // Defaults to 0 when the extra is absent; the id selects the image directory, the database
        // rows and every server request.
        id = (int)getIntent().getIntExtra(ID_KEY, 0);
        name = (String)getIntent().getStringExtra(NAME_KEY);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle(name);
        navigationBar.setListener(new NavigationBar.OnClickListener() {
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

        // The history view is filled before the grid is set up; it stays empty when no last-read
        // image is stored.
        historyView = (RelativeLayout) findViewById(R.id.history_view);
        initHistoryView();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four cells per row.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(manager);

        toolBar = (LinearLayout) findViewById(R.id.tool_bar);
        toolBarContainer = (RelativeLayout) findViewById(R.id.tool_bar_container);
        previousButton = (TouchableOpacity) findViewById(R.id.previous_button);
        previousButtonText = (TextView) findViewById(R.id.previous_button_text);
        previousButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                previousPage();
            }
        });
        nextButton = (TouchableOpacity) findViewById(R.id.next_button);
        nextButtonText = (TextView) findViewById(R.id.next_button_text);
        nextButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                nextPage();
            }
        });
        pageInfoButton = (TouchableOpacity) findViewById(R.id.page_info_button);
        pageInfoText = (TextView) findViewById(R.id.page_info_text);
        pageInfoButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                showPagePicker();
            }
        });

        loadingMaskView = (View) findViewById(R.id.loading_mask_view);
        loadingView = (ProgressBar) findViewById(R.id.loading_view);
        networkErrorView = (AppNetworkErrorView) findViewById(R.id.network_error_view);
        networkErrorView.setListener(new AppNetworkErrorView.OnListener() {
            @Override
            public void retryButtonClick() {
                retryAction();
            }
        });
        downloadView = (RelativeLayout) findViewById(R.id.download_view);
        downloadInfoTextView = (TextView) findViewById(R.id.download_info_text_view);
        downloadProgressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
        // Hidden until startDownload shows it.
        downloadView.setVisibility(View.INVISIBLE);

        // The list starts empty and is shared with the adapter for the activity's lifetime.
        cellModels = new ArrayList<CellModelProtocol>();
        adapter = new SingleCopybookBrowserRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);

        // The copybook counts as downloaded only when its image directory exists and lists at
        // least one entry.
        File imageDir = AppCopybookImageManager.getInstance().singleCopybookImageDir(this, id);
        if (imageDir.exists() && imageDir.list().length > 0) {
            isDownloaded = true;
        }
        // The toolbar is shown only for online paging, because offline mode displays every image
        // on one screen.
        setToolBarShow(!isDownloaded);

        if (isDownloaded) {
            // Offline browsing requires either a VIP build of the app or a VIP logged-in user.
            if (AppUtility.isVipApp() || AppLoginUserManager.shareInstance().getVip()) {
                loadLocalImageList();
            }
            else {
                // The downloaded files stay on disk here; only the dialog's second button deletes
                // them, while the first opens the renewal page.
                isDownloaded = false; // 非会员则转为在线浏览模式
                setToolBarShow(true);

                // Online loading starts at once, behind the dialog, so the grid is ready whichever
                // button is chosen.
                startLoading();
                requestImageList();

                final SingleCopybookBrowserActivity currentActivity = this;
                AppAlertDialog dialog = new AppAlertDialog(this, this.getString(R.string.common_alert_title), "您的VIP会员已过期，续费后才可以继续使用离线浏览功能，当前为在线浏览模式", new AppAlertDialog.ActionItem("去续费", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {
                        AppPageManager.goToVipDetail(currentActivity);
                    }
                }), new AppAlertDialog.ActionItem("算了吧", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {
                        // Removing both the files and the database rows means the next launch
                        // finds no image directory content and opens straight in online mode
                        // without this dialog.
                        deleteDownloadedImages();
                    }
                }));
                // Not cancelable, so the user has to pick one of the two buttons.
                dialog.setCancelable(false);
                dialog.show();
            }
        }
        else {
            startLoading();
            requestImageList();
        }

        // Start of the browsing session measured in onDestroy.
        startBrowserTime = AppUtility.currentTimestamp();
    }

    private void initHistoryView() {
        // Adds the "continue last reading" button only when a positive last-read image id is
        // stored for this copybook.
        int lastReadImageId = AppCopybookImageManager.getInstance().singleCopybookLastReadImageId(id);
        if (lastReadImageId > 0) {
            TouchableOpacity historyButton = new TouchableOpacity(this);
            TextView historyButtonText = new TextView(this);
            historyButtonText.setText("继续上次浏览");
            // setTextSize takes scaled units while getDimension returns pixels, so the value is
            // divided by the screen density; for example a 36 px dimension at density 2.0 becomes
            // a size of 18.
            historyButtonText.setTextSize(getResources().getDimension(R.dimen.text_size_xl) / AppTheme.screenDensity());
            historyButtonText.setTextColor(getResources().getColor(R.color.themeColor));
            historyButton.addView(historyButtonText);
            // The same margin is applied on all four sides of the label, which is centered inside
            // the button.
            int margin = (int) getResources().getDimension(R.dimen.single_copybook_detail_history_button_margin);
            RelativeLayout.LayoutParams buttonTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            buttonTextParams.setMargins(margin, margin, margin, margin);
            historyButtonText.setLayoutParams(buttonTextParams);
            historyView.addView(historyButton);
            // The button spans the full width of the history view and wraps its height around the
            // label.
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            historyButton.setLayoutParams(buttonParams);

            historyButton.setOnClickListener(new TouchableOpacity.OnClickListener(){
                @Override
                public void onClick(TouchableOpacity view) {
                    goToHistoryImage();
                }
            });
        }
    }

    private void goToHistoryImage() {
        // The last-read id is read again at click time, so the button opens whatever id is stored
        // then, not the one seen when the view was built; a non-positive id does nothing.
        int imageId = AppCopybookImageManager.getInstance().singleCopybookLastReadImageId(id);
        if (imageId > 0) {
            goToBrowserDetail(imageId);
        }
    }

    private void deleteDownloadedImages() {
        // Files are removed on the calling thread, while the database rows are fetched and deleted
        // on an io thread; the observer ignores the result.
        AppCopybookImageManager.getInstance().deleteSingleCopybookImages(id);

        final int copybookId = id;
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // Fetches the copybook's rows first so that the exact same items can be passed to
                // the delete call.
                List<CDSingleCopybookImageItem> imageItems = AppDataBaseManager.shareInstance().getDb().copybookDao().fetchSingleCopybookImages(copybookId);
                AppDataBaseManager.shareInstance().getDb().copybookDao().deleteSingleCopybookImageItems(imageItems);

                emitter.onNext(true);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Hides the grid and disables all three toolbar buttons without changing the remembered
     * enabled flags.
     */
    private void startLoading() {
        recyclerView.setVisibility(View.INVISIBLE);
        setPreviousButtonEnabled(false);
        setNextButtonEnabled(false);
        setPageInfoButtonEnabled(false);
        loadingMaskView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Restores previous and next from the remembered flags; the page-info button is re-enabled
     * unconditionally.
     */
    private void stopLoading() {
        loadingMaskView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        setPreviousButtonEnabled(previousButtonEnabled);
        setNextButtonEnabled(nextButtonEnabled);
        setPageInfoButtonEnabled(true);
    }

    /**
     * Does not hide the loading mask, so callers run stopLoading before calling this.
     */
    private void showNetworkView() {
        recyclerView.setVisibility(View.INVISIBLE);
        setPreviousButtonEnabled(false);
        setNextButtonEnabled(false);
        setPageInfoButtonEnabled(false);
        networkErrorView.setIsNetworkError(true);
    }

    /**
     * Undoes showNetworkView, using the remembered flags for previous and next.
     */
    private void hideNetworkView() {
        networkErrorView.setIsNetworkError(false);
        recyclerView.setVisibility(View.VISIBLE);
        setPreviousButtonEnabled(previousButtonEnabled);
        setNextButtonEnabled(nextButtonEnabled);
        setPageInfoButtonEnabled(true);
    }

    /**
     * Shows or collapses the toolbar; when shown, the container is 55 dp tall in pixels, for
     * example 165 px at density 3.0, and 0 when hidden.
     */
    private void setToolBarShow(Boolean show) {
        toolBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolBarContainer.getLayoutParams();
        params.height = (int) (show ? AppTheme.screenDensity() * 55.0 : 0);
        toolBarContainer.setLayoutParams(params);
    }

    private void setPreviousButtonEnabled(Boolean enabled) {
        previousButton.setEnabled(enabled);
        // The label color follows the enabled state: theme color when enabled, light gray when
        // disabled.
        previousButtonText.setTextColor(enabled ? getResources().getColor(R.color.themeColor) : getResources().getColor(R.color.disabledLightGray));
    }

    private void setNextButtonEnabled(Boolean enabled) {
        nextButton.setEnabled(enabled);
        nextButtonText.setTextColor(enabled ? getResources().getColor(R.color.themeColor) : getResources().getColor(R.color.disabledLightGray));
    }

    private void setPageInfoButtonEnabled(Boolean enabled) {
        pageInfoButton.setEnabled(enabled);
    }

    private void refreshPageInfo() {
        // Renders the current page and the total, for example page 3 of 12.
        pageInfoText.setText(String.format(Locale.getDefault(), "第%d页，共%d页", page, totalPage));
    }

    /**
     * Previous is enabled only when page > 1 and next only when page < totalPage; with page 1 and
     * totalPage 1, both stay disabled.
     */
    private void refreshPageButtonState() {
        previousButtonEnabled = page > 1;
        setPreviousButtonEnabled(previousButtonEnabled);

        nextButtonEnabled = page < totalPage;
        setNextButtonEnabled(nextButtonEnabled);
    }

    /**
     * The page is advanced and the labels updated before the request, and requestImageList reads
     * the new page from the field.
     */
    private void nextPage() {
        if (page < totalPage) {
            page += 1;
            refreshPageInfo();
            refreshPageButtonState();
            startLoading();
            requestImageList();
        }
    }

    /**
     * Mirrors nextPage, stepping back one page while page is above 1.
     */
    private void previousPage() {
        if (page > 1) {
            page -= 1;
            refreshPageInfo();
            refreshPageButtonState();
            startLoading();
            requestImageList();
        }
    }

    /**
     * Builds labels for pages 1..totalPage; the picker reports a zero-based option index, so 1 is
     * added before jumping, and the current page is preselected at index page - 1.
     */
    private void showPagePicker() {
        ArrayList<String> pages = new ArrayList<String>();
        for (int i = 0; i < totalPage; i++) {
            pages.add(String.format(Locale.getDefault(), "第%d页", i + 1));
        }

        OptionsPickerView pagePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                jumpToPage(options1 + 1);
            }
        })
                .setSelectOptions(page-1)
                .build();
        pagePicker.setPicker(pages);
        pagePicker.show();
    }

    /**
     * Out-of-range pages and the current page are ignored, so picking the page already shown sends
     * no request.
     */
    private void jumpToPage(int p) {
        if (p < 1) {
            return;
        }
        if (p > totalPage) {
            return;
        }
        if (p == page) {
            return;
        }
        page = p;
        refreshPageInfo();
        refreshPageButtonState();
        startLoading();
        requestImageList();
    }

    /**
     * Clears the error view and retries the source for the current mode: the full image metadata
     * when downloaded, otherwise the current page.
     */
    private void retryAction() {
        hideNetworkView();
        startLoading();
        if (isDownloaded) {
            requestAllImages();
        }
        else {
            requestImageList();
        }
    }

    private void requestImageList() {
        // Sends the copybook id and the current page; the response goes to requestImageListSuccess
        // or requestImageListFailure.
        SingleCopybookImageListRequest.sendRequest(this, id, page, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                requestImageListSuccess(response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                requestImageListFailure(errorResponse);
            }
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void requestImageListSuccess(JSONObject resp) {
        // The loading mask is hidden first, so both the success path and the error view start from
        // an unmasked screen.
        stopLoading();

        try {
            SingleCopybookImageListRequest.Response response = SingleCopybookImageListRequest.Response.parse(resp, SingleCopybookImageListRequest.Response.class);
            // Code 0 means success; any other code shows the server message and the error view.
            if (response.code == 0) {
                // An empty or missing page list is treated as an error rather than as an empty
                // grid.
                if (response.getData() != null && response.getData().size() > 0) {

                    // The old page's cells are dropped before the new ones are appended, since
                    // buildCellModels only appends.
                    cellModels.clear();
                    buildCellModels(response.getData());
                    // totalPage is updated from each response, so the page-info text and the next
                    // button follow the server's current count.
                    totalPage = response.getPages();
                    refreshPageInfo();
                    refreshPageButtonState();
                }
                else {
                    AppShare.shareInstance().showToast(this, AppConst.serverDataEmptyError);
                    showNetworkView();
                }
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                showNetworkView();
            }
        }
        catch (JsonSyntaxException e) {
            // Reached when the response cannot be parsed into the Response model.
            AppShare.shareInstance().showToast(this, AppConst.serverDataFormatError);
            showNetworkView();
        }
    }

    private void requestImageListFailure(JSONObject err) {
        stopLoading();
        showNetworkView();
    }

    /**
     * Reads the stored rows on an io thread and hands them to buildCellModelsFromLocalImagelist on
     * the main thread; an empty result there triggers requestAllImages.
     */
    private void loadLocalImageList() {
        final int copybookId = id;

        Observable.create(new ObservableOnSubscribe<List<CDSingleCopybookImageItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CDSingleCopybookImageItem>> emitter) {
                List<CDSingleCopybookImageItem> imageItems = AppDataBaseManager.shareInstance().getDb().copybookDao().fetchSingleCopybookImages(copybookId);
                emitter.onNext(imageItems);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CDSingleCopybookImageItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<CDSingleCopybookImageItem> cdSingleCopybookImageItems) {
                        buildCellModelsFromLocalImagelist(cdSingleCopybookImageItems);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void requestAllImages() {
        // Requests the full, unpaged image metadata for the copybook; used when files exist on
        // disk but database rows do not.
        SingleCopybookAllImagesRequest.sendRequest(this, id, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                requestAllImagesSuccess(response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                requestAllImagesFailure(errorResponse);
            }
        });
    }

    /**
     * Rebuilds database rows from server metadata for images already on disk; no files are
     * downloaded here, and each row's path is computed from its index.
     */
    private void requestAllImagesSuccess(JSONObject resp) {
        stopLoading();

        try {
            final SingleCopybookAllImagesRequest.Response response = SingleCopybookAllImagesRequest.Response.parse(resp, SingleCopybookAllImagesRequest.Response.class);
            if (response.code == 0) {
                if (response.getData() != null) {

                    // Loading is shown again after stopLoading so that the mask stays up while the
                    // io work runs; processAllImagesFinished or onError removes it.
                    startLoading();

                    final int copybookId = id;
                    final SingleCopybookBrowserActivity currentActivity = this;

                    Observable.create(new ObservableOnSubscribe<ArrayList<CDSingleCopybookImageItem>>() {
                        @Override
                        public void subscribe(ObservableEmitter<ArrayList<CDSingleCopybookImageItem>> emitter) {

                            // Paths are stored relative to the single-copybook save dir: with base
                            // "/a/b/" and an image at "/a/b/x/y.jpg", the row keeps "x/y.jpg".
                            String baseDirPath = AppFileUtility.singleCopybookSaveDir(currentActivity).getPath() + "/";

                            ArrayList<CDSingleCopybookImageItem> imageItems = new ArrayList<CDSingleCopybookImageItem>();
                            // Zero-based position in image_list, used both to pick the image file
                            // and as the row's file index.
                            int index = 0;
                            for (SingleCopybookImageDownloadItem tmp : response.getData().getImage_list()) {

                                File imageFile = AppCopybookImageManager.getInstance().singleCopybookImageFile(currentActivity, copybookId, index);
                                String imagePathString = imageFile.getPath();
                                String relativePathString = imagePathString.replace(baseDirPath, "");

                                CDSingleCopybookImageItem item = CDSingleCopybookImageItem.newImageItem(tmp, response.getData().getAuthor_info().getAuthor_id(), response.getData().getAuthor_info().getAuthor(), index, relativePathString, id);
                                imageItems.add(item);

                                index += 1;
                            }
                            // Rows are inserted before being emitted, so the grid is built only
                            // after the database holds them.
                            AppDataBaseManager.shareInstance().getDb().copybookDao().insertSingleCopybookImageItems(imageItems);

                            emitter.onNext(imageItems);
                            emitter.onComplete();
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ArrayList<CDSingleCopybookImageItem>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }
                                @Override
                                public void onNext(ArrayList<CDSingleCopybookImageItem> cdSingleCopybookImageItems) {
                                    processAllImagesFinished(cdSingleCopybookImageItems);
                                }
                                @Override
                                public void onError(Throwable e) {
                                    // Any failure in the io block, such as the insert, ends
                                    // loading and shows the retry view.
                                    stopLoading();
                                    showNetworkView();
                                }
                                @Override
                                public void onComplete() {

                                }
                            });
                }
                else {
                    AppShare.shareInstance().showToast(this, AppConst.serverDataEmptyError);
                    showNetworkView();
                }
            } else {
                AppShare.shareInstance().showToast(this, response.msg);
                showNetworkView();
            }
        }
        catch (JsonSyntaxException e) {
            AppShare.shareInstance().showToast(this, AppConst.serverDataFormatError);
            showNetworkView();
        }
    }

    private void requestAllImagesFailure(JSONObject error) {
        stopLoading();
        showNetworkView();
    }

    /**
     * Local cells show the one-based number file_index + 1 and use the stored image path with no
     * URL.
     */
    private void processAllImagesFinished(ArrayList<CDSingleCopybookImageItem> imageItems) {
        cdSingleCopybookImageItems = imageItems;

        cellModels.clear();
        for (CDSingleCopybookImageItem tmp : imageItems) {
            // Null URL with a local path marks the cell as an offline image.
            SingleCopybookImageListCellModel cellModel = new SingleCopybookImageListCellModel(tmp.getImage_id(), tmp.getFile_index() + 1, tmp.getCn_char(), null, tmp.getImage_path(), new SingleCopybookImageListCellModel.Listener() {
                @Override
                public void imageClick(SingleCopybookImageListCellModel cellModel) {
                    goToBrowserDetail(cellModel);
                }
            });
            cellModels.add(cellModel);
        }
        adapter.notifyDataSetChanged();

        stopLoading();
    }

    // 本地离线浏览客户端显示字帖
    private void buildCellModelsFromLocalImagelist(List<CDSingleCopybookImageItem> imageItems) {
        // A non-empty result is shown directly; an empty one means the files exist without rows,
        // so the rows are rebuilt from the server.
        if (imageItems.size() > 0) {
            cdSingleCopybookImageItems = new ArrayList<CDSingleCopybookImageItem>();

            cellModels.clear();
            for (CDSingleCopybookImageItem tmp : imageItems) {

                // Same cell shape as processAllImagesFinished: one-based number, local path, no
                // URL.
                SingleCopybookImageListCellModel cellModel = new SingleCopybookImageListCellModel(tmp.getImage_id(), tmp.getFile_index() + 1, tmp.getCn_char(), null, tmp.getImage_path(), new SingleCopybookImageListCellModel.Listener() {
                    @Override
                    public void imageClick(SingleCopybookImageListCellModel cellModel) {
                        goToBrowserDetail(cellModel);
                    }
                });
                cellModels.add(cellModel);

                cdSingleCopybookImageItems.add(tmp);
            }
            adapter.notifyDataSetChanged();
        }
        else {
            // Loading stays up until processAllImagesFinished or the error view ends it.
            startLoading();
            requestAllImages();
        }
    }

    // 在线客户端显示字帖
    private void buildCellModels(ArrayList<SingleCopybookImageListItem> imageList) {

        // Online cells carry the remote URL and no local path; they are appended, so callers clear
        // the list first.
        for (SingleCopybookImageListItem tmp : imageList) {
            SingleCopybookImageListCellModel cellModel = new SingleCopybookImageListCellModel(tmp.getId(), tmp.getIndex() + 1, tmp.getCn_char(), tmp.getUrl(), null, new SingleCopybookImageListCellModel.Listener() {
                @Override
                public void imageClick(SingleCopybookImageListCellModel cellModel) {
                    goToBrowserDetail(cellModel);
                }
            });
            cellModels.add(cellModel);
        }
        adapter.notifyDataSetChanged();

        // Each new page starts scrolled to the top.
        recyclerView.scrollToPosition(0);
    }

    /**
     * Opens the detail screen at the tapped cell's image id, passing the copybook id and the
     * current mode.
     */
    private void goToBrowserDetail(final SingleCopybookImageListCellModel cellModel) {

        int initImageId = cellModel.getId();
        Intent intent = new Intent(this, SingleCopybookBrowserDetailActivity.class);
        intent.putExtra("copybook_id", id);
        intent.putExtra("init_image_id", initImageId);
        intent.putExtra("is_downloaded", isDownloaded);
        startActivity(intent);
    }

    /**
     * Same as the cell overload, but takes an image id directly; used by the history button.
     */
    private void goToBrowserDetail(int imageId) {

        Intent intent = new Intent(this, SingleCopybookBrowserDetailActivity.class);
        intent.putExtra("copybook_id", id);
        intent.putExtra("init_image_id", imageId);
        intent.putExtra("is_downloaded", isDownloaded);
        startActivity(intent);
    }

    /**
     * The download option appears only in online mode; the copybook-details option is always
     * offered.
     */
    private void moreButtonClick() {
        AppActionSheet actionSheet = new AppActionSheet().setTitle("选择操作");
        if (!isDownloaded) {
            actionSheet.addActionItem(new AppActionSheet.ActionItem("离线下载(支持断网临帖)", new AppActionSheet.ActionItemOnClickListener() {
                @Override
                public void onClick() {
                    downloadButtonClick();
                }
            }));
        }
        actionSheet.addActionItem(new AppActionSheet.ActionItem("碑帖详情", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                goToCopybookDetail();
            }
        })).show(getSupportFragmentManager(), "MORE_ACTION_SHEET");
    }

    private void downloadButtonClick() {
        // Non-VIP users get an explanatory dialog, with analytics events when it is shown and for
        // each button; VIP users go on to request the download info.
        if (!AppUtility.isVipApp() && !AppLoginUserManager.shareInstance().getVip()) {
            AppStatisticUtility.onEvent(this, "vip_guide_alert_show", null);

            final SingleCopybookBrowserActivity currentActivity = this;
            AppAlertDialog alertView = new AppAlertDialog(this, getResources().getString(R.string.common_alert_title), "只有VIP会员才可以离线单字字帖图片哦", new AppAlertDialog.ActionItem("了解详情", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                @Override
                public void onClick() {
                    AppPageManager.goToVipDetail(currentActivity);
                    AppStatisticUtility.onEvent(currentActivity, "vip_guide_alert_ok_click", null);
                }
            }), new AppAlertDialog.ActionItem("我知道了", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                @Override
                public void onClick() {
                    AppStatisticUtility.onEvent(currentActivity, "vip_guide_alert_cancel_click", null);
                }
            }));
            alertView.show();
        }
        else {
            requestDownloadInfo();
        }
    }

    private void requestDownloadInfo() {
        // Shows a global loading indicator, which both the success and the failure handler stop.
        AppShare.shareInstance().startLoading(this, "加载中...");

        SingleCopybookDownloadRequest.sendRequest(this, id, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                requestDownloadInfoSuccess(response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                requestDownloadInfoFailure(errorResponse);
            }
        });
    }

    /**
     * Starts the download only for code 0 with non-null data; every other outcome shows a toast
     * and leaves the mode unchanged.
     */
    private void requestDownloadInfoSuccess(JSONObject resp) {
        AppShare.shareInstance().stopLoading();

        try {
            SingleCopybookDownloadRequest.Response response = SingleCopybookDownloadRequest.Response.parse(resp, SingleCopybookDownloadRequest.Response.class);
            if (response.code == 0) {
                if (response.getData() != null) {
                    startDownload(response.getData());
                }
                else {
                    AppShare.shareInstance().showToast(this, AppConst.serverDataEmptyError);
                }
            } else {
                AppShare.shareInstance().showToast(this, response.msg);
            }
        }
        catch (JsonSyntaxException e) {
            AppShare.shareInstance().showToast(this, AppConst.serverDataFormatError);
        }
    }

    private void requestDownloadInfoFailure(JSONObject error) {
        AppShare.shareInstance().stopLoading();

        AppShare.shareInstance().showToast(this, "请求下载数据失败，请重试");
    }

    /**
     * Requires a non-empty URL, authorization and date, because the last two are sent as request
     * headers; any missing value stops with a toast.
     */
    private void startDownload(final SingleCopybookDownloadRequest.Response.Data data) {
        String url = data.getZip_info().getZip_url();
        String authorization = data.getZip_info().getAuthorization();
        String date = data.getZip_info().getDate();

        if (url == null || url.length() <= 0) {
            AppShare.shareInstance().showToast(this, "没有下载地址，请向平台管理员反馈");
            return;
        }
        else if (authorization == null || authorization.length() <= 0 || date == null || date.length() <= 0) {
            AppShare.shareInstance().showToast(this, "缺少鉴权参数，请向平台管理员反馈");
            return;
        }

        Uri uri = Uri.parse(url);
        // The zip file name is the last path segment, for example "/files/abc.zip" gives
        // "abc.zip"; a path of "/" splits to an empty array and hits the guard below.
        String[] parts = uri.getPath().split("/");
        if (parts.length <= 0) {
            AppShare.shareInstance().showToast(this, "下载地址有问题，请向平台管理员反馈");
            return;
        }

        String zipName = parts[parts.length - 1];
        File saveZipDir = AppFileUtility.singleCopybookZipSaveDir(this);
        final File saveZipFile = new File(saveZipDir, zipName);

        // Resets the progress panel; the placeholder text stays until the first usable progress
        // update.
        downloadView.setVisibility(View.VISIBLE);
        downloadProgressBar.setProgress(0);
        downloadInfoTextView.setText("总大小: XM，当前速度: XM/S");
        startDownloadTime = System.currentTimeMillis();

        // The previous downloader is cleared before it is replaced, so only one downloader is held
        // at a time.
        if (fileDownloader != null) {
            fileDownloader.clear();
        }
        // The download is saved to the zip save dir under the segment name, and its success
        // callback hands that same file to downloadCompletion.
        fileDownloader = AppFileDownloader.createInstance(data.getZip_info().getZip_url(), saveZipFile);
        fileDownloader.setListener(new AppFileDownloader.Listener() {
            @Override
            public void onSuccess() {
                downloadCompletion(saveZipFile, data);
            }

            @Override
            public void onFailure() {
                downloadError();
            }

            @Override
            public void onProgress(long soFarBytes, long totalBytes) {
                receiveProgress(soFarBytes, totalBytes);
            }
        }).addHeader("Authorization", data.getZip_info().getAuthorization())
                .addHeader("Date", data.getZip_info().getDate())
                .start();
    }

    /**
     * Ignores updates with no bytes yet, an unknown total, or a finished transfer; otherwise the
     * percent is, for example, 5 MB of 20 MB = 25.
     */
    private void receiveProgress(long soFarBytes, long totalBytes) {
        if (soFarBytes <= 0 || totalBytes <= 0 || soFarBytes >= totalBytes) {
            return;
        }

        int percent = (int) (100.0 * (double)soFarBytes / (double)totalBytes);
        downloadProgressBar.setProgress(percent);

        // Speed is the average in KB/s since startDownloadTime; for example 2,097,152 bytes after
        // 2000 ms gives 1024 KB/s, which is not below 1024 and so is shown as 1.00M/S.
        double timePast = System.currentTimeMillis() - startDownloadTime;
        if (timePast > 0) {
            double speed = (double) soFarBytes / 1024.0 / (timePast / 1000.0); // 单位KB
            String tmp = "";
            if (speed < 1024.0) {
                tmp = String.format(Locale.getDefault(),"总大小: %.2fM，当前速度: %.2fK/S", (double) totalBytes / 1024.0 / 1024.0, speed);
            } else {
                tmp = String.format(Locale.getDefault(), "总大小: %.2fM，当前速度: %.2fM/S", (double) totalBytes / 1024.0 / 1024.0, speed / 1024.0);
            }
            downloadInfoTextView.setText(tmp);
        }
    }

    /**
     * Unzips into a folder named after the zip with ".zip" removed, for example "abc.zip" into
     * "abc", inside the same zip save dir.
     */
    private void downloadCompletion(final File zipFile, final SingleCopybookDownloadRequest.Response.Data downloadInfo) {
        downloadView.setVisibility(View.INVISIBLE);
        AppShare.shareInstance().startLoading(this, "处理中...");

        File saveZipDir = AppFileUtility.singleCopybookZipSaveDir(this);
        final File unzipDirFile = new File(saveZipDir, zipFile.getName().replace(".zip", ""));

        final int copybookId = id;
        final SingleCopybookBrowserActivity currentActivity = this;

        Observable.create(new ObservableOnSubscribe<ArrayList<CDSingleCopybookImageItem>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<CDSingleCopybookImageItem>> emitter) {
                try {
                    // The archive password comes from the native zipPassword method.
                    AppFileUtility.unzip(zipFile, unzipDirFile, zipPassword());

                    String baseDirPath = AppFileUtility.singleCopybookSaveDir(currentActivity).getPath() + "/";

                    ArrayList<CDSingleCopybookImageItem> imageItems = new ArrayList<CDSingleCopybookImageItem>();
                    int index = 0;
                    for (SingleCopybookImageDownloadItem tmp : downloadInfo.getImage_list()) {

                        // Entries are expected to be named 1.jpg, 2.jpg and so on, matching index
                        // + 1; a missing entry is skipped, but the index still advances so later
                        // images keep their positions.
                        String unzipFileName = String.format(Locale.US, "%d.jpg", index + 1);
                        File unzipFile = new File(unzipDirFile, unzipFileName);
                        if (!unzipFile.exists()) {
                            index += 1;
                            continue;
                        }

                        // 移动抽出的文件到应用目录
                        File imageFile = AppCopybookImageManager.getInstance().singleCopybookImageFile(currentActivity, copybookId, index);
                        // Moves the extracted image by renaming it into the per-copybook path for
                        // this index.
                        unzipFile.renameTo(imageFile);

                        String imagePathString = imageFile.getPath();
                        String relativePathString = imagePathString.replace(baseDirPath, "");

                        // Author fields come from the zip info here, whereas
                        // requestAllImagesSuccess reads them from author_info.
                        CDSingleCopybookImageItem item = CDSingleCopybookImageItem.newImageItem(tmp, downloadInfo.getZip_info().getAuthor_id(), downloadInfo.getZip_info().getAuthor(), index, relativePathString, id);
                        imageItems.add(item);

                        index += 1;
                    }

                    // Only images found in the archive get rows.
                    AppDataBaseManager.shareInstance().getDb().copybookDao().insertSingleCopybookImageItems(imageItems);

                    emitter.onNext(imageItems);
                    emitter.onComplete();

                } catch (ZipException e) {
                    // A ZipException is sent to onError, where it is told apart from other
                    // failures.
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<CDSingleCopybookImageItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<CDSingleCopybookImageItem> imageItems) {
                        // A non-null list finishes the download; null is handled like a bad
                        // archive.
                        if (imageItems != null) {
                            processZipDataSuccess(zipFile, unzipDirFile, imageItems);
                        } else {
                            unzipFailure(zipFile);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Archive errors delete the zip via unzipFailure; other errors only stop
                        // loading and ask the user to download again.
                        if (e instanceof ZipException) {
                            unzipFailure(zipFile);
                        } else {
                            AppShare.shareInstance().stopLoading();
                            AppShare.shareInstance().showToast(currentActivity, "下载失败，请重新下载");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Removes the zip and the extraction folder once the images have been moved out, then shows
     * the local grid and switches to offline mode.
     */
    private void processZipDataSuccess(File zipFile, File unzipDirFile, ArrayList<CDSingleCopybookImageItem> imageItems) {
        // 删除压缩文件
        deleteFile(zipFile);
        deleteFile(unzipDirFile);

        AppShare.shareInstance().stopLoading();
        AppShare.shareInstance().showToast(this, "下载成功");

        // The cells are built from the freshly inserted rows before the mode flag is set and the
        // toolbar is hidden.
        buildCellModelsFromLocalImagelist(imageItems);

        isDownloaded = true;
        setToolBarShow(false);
    }

    /**
     * The zip is deleted so that the next attempt downloads it again.
     */
    private void unzipFailure(File zipFile) {
        AppShare.shareInstance().stopLoading();
        AppShare.shareInstance().showToast(this, "单字字帖文件格式错误，请联系平台管理员");

        deleteFile(zipFile);
    }

    /**
     * Deletes the file if present and ignores the result of delete.
     */
    private void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Hides the progress panel and asks the user to retry.
     */
    private void downloadError() {
        downloadView.setVisibility(View.INVISIBLE);
        AppShare.shareInstance().showToast(this, "下载失败，请重新下载");
    }

    private void goToCopybookDetail() {
        AppPageManager.goToCopybookDetail(this, id);
    }

    /**
     * Switches to offline mode if images have appeared on disk while the activity was in online
     * mode and the user is a VIP; the local variable shadows the field, which is reached through
     * this.
     */
    @Override
    public void onResume() {
        super.onResume();

        Boolean isDownloaded = false;
        File imageDir = AppCopybookImageManager.getInstance().singleCopybookImageDir(this, id);
        if (imageDir.exists() && imageDir.list().length > 0) {
            isDownloaded = true;
        }

        if (isDownloaded) {
            if (!this.isDownloaded && AppLoginUserManager.shareInstance().getVip()) {
                this.isDownloaded = true;
                setToolBarShow(false);
                loadLocalImageList();
            }
        }
    }

    @Override
    protected void onDestroy() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // Releases the downloader and drops the reference.
        if (fileDownloader != null) {
            fileDownloader.clear();
            fileDownloader = null;
        }

        // Reports a dismissal only when the session lasted longer than 60.0 in the units of
        // AppUtility.currentTimestamp.
        double timep = AppUtility.currentTimestamp() - startBrowserTime;
        if (timep > 60.0) {
            AppVoteUtility.singleCopybookBrowserDidDismissed();
        }

        super.onDestroy();

        // Frees Fresco's in-memory image caches after the activity is destroyed.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * Implemented in native-lib, which the static block below loads.
     */
    private native static String zipPassword();

    static {
        // Runs when the class is first initialized, so the library is loaded before any
        // zipPassword call.
        System.loadLibrary("native-lib");
    }
}
