/*
 * Shows a copybook's page images in a swipeable pager and lets a logged-in user download the
 * full-size originals to local storage. The page list comes from CopybookDataUtility or, when that
 * list is empty, from a server request. The request's items are stored in the local database and
 * read back before the pager is set up. Pager positions run in reverse page order, so the slider,
 * the page label and the saved reading history all convert between position and page index as
 * count - 1 - value. A download first asks the server to check the user's allowance for the
 * missing images' OSS keys, then fetches the files one at a time through AppFileDownloader,
 * keeping progress in shared fields that the refresh methods read. Background work runs on
 * RxJava's io scheduler and returns to the main thread before touching views, and EventBus login
 * and user-info events refresh the download button.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.copybookBrowser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.RunningActivity;
import com.zenrilia.shufaapp.global.AppCloseBasicModeService;
import com.zenrilia.shufaapp.global.AppConfigureManager;
import com.zenrilia.shufaapp.global.AppCopybookImageManager;
import com.zenrilia.shufaapp.global.AppEventCountManager;
import com.zenrilia.shufaapp.global.AppFileDownloader;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.AppVoteUtility;
import com.zenrilia.shufaapp.global.UmengPage;
import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookImageItem;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookWatermark;
import com.zenrilia.shufaapp.global.database.AppDataBaseManager;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.event.AppUserInfoRefreshEvent;
import com.zenrilia.shufaapp.global.models.copybookDetail.ImageItem;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpRequest;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookCheckUserDownloadRequest;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookImageListRequest;
import com.zenrilia.shufaapp.global.requests.copybook.UserDownloadCopyBookSuccessPost;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.modules.advertising.interstitialAd.AppInterstitialAdManager;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for the pager's item pages, whose single taps arrive in singleTapHandle,
 * and names itself to the statistics calls through getPageName.
 */
public class CopybookBrowserActivity extends RunningActivity implements CopybookItemPage.OnCopybookItemPageInteractionListener, UmengPage {
    /**
     * Intent extra keys read in onCreate; a missing id falls back to 0 and a missing name to null.
     */
    public static final String ID_KEY = "id";
    public static final String NAME_KEY = "name";

    private int copybookId;
    private String copybookName;

    /**
     * Page data in reading order: index 0 is the first page, while the pager shows it at the last
     * position. The list is filled either from CopybookDataUtility before the views exist or by
     * appending database rows after the network load.
     */
    private ArrayList<CopybookImageItem> imageItems;
    /**
     * Set true in onResume and false in onPause; showDownloadGuide shows its dialog only while
     * this is true.
     */
    private Boolean isRunning = false;
    /**
     * Reset to true at the start of each batch and cleared by downloadError; read once the batch
     * ends to choose between the success branch and the partial-failure branch.
     */
    private Boolean allDownloadSuccess = true;
    /**
     * True only when every page has its original image file on disk. It switches
     * downloadButtonClick between fetching the missing pages and deleting the existing set so that
     * all of it downloads again.
     */
    private Boolean originImageHasDownloaded = false;

    // ui
    private RelativeLayout navigationBar;
    private Button closeButton;
    private TextView titleView;
    private TextView pageInfoText;
    private CopybookViewPagerAdapter mAdapter;
    private CopybookViewPager viewPager;
    private RelativeLayout sliderBar;
    private SeekBar slider;
    private Button downloadCopybookButton;
    private TouchableOpacity removeWatermarkButton;
    private TextView removeWatermarkLabel;
    private TouchableOpacity copybookDetailButton;
    private ProgressBar pageLoadingView;
    private RelativeLayout networkErrorView;
    private TouchableOpacity retryButton;

    // request
    RequestHandle copybookImageListRequest;

    // download
    private RelativeLayout downloadView;
    private TextView downloadDescTextView;
    private TextView downloadSpeedTextView;
    private ProgressBar downloadProgressBar;
    private int currentDownloadIndex = 0;
    /**
     * Whole percent from 0 to 100 for the current file, matching the progress bar whose maximum
     * buildViews sets to 100.
     */
    private int currentDownloadProgress = 0;
    /**
     * Milliseconds from System.currentTimeMillis when the current file started; receiveProgress
     * divides by the elapsed time to get the speed.
     */
    private double currentDownloadStartTime = 0;
    private double currentDownloadSpeed = 0;
    /**
     * Size of the current image as the item reports it; refresh shows it in megabytes.
     */
    private double currentDownloadImageSize = 0;
    /**
     * Taken from the first server download entry of the batch and passed to the library manager
     * when every file succeeds.
     */
    private Boolean toDownloadImagesIsRemovedWatermark = false;
    /**
     * The batch being downloaded, set in startDownloadCopybookOriginImages; each item in it
     * already carries its matching server download info.
     */
    ArrayList<CopybookImageItem> toDownloadItems;
    /**
     * Only one downloader is kept: the previous one is cleared before the next file starts, and
     * onDestroy releases it.
     */
    AppFileDownloader fileDownloader;

    /**
     * Tracks whether the navigation bar, page label and slider bar are shown; configureData sets
     * it to true when pages exist, and singleTapHandle and hideOperationBar change it.
     */
    private Boolean controlVisible;
    /**
     * Value of AppUtility.currentTimestamp at creation; onDestroy compares it with the current
     * value to decide whether the vote prompt runs.
     */
    private double startBrowserTime = 0;

    /**
     * Keeps the screen on while browsing and paints a black status bar. It reads the copybook id
     * and name before buildViews because the views use both. configureData then either shows the
     * pages passed in or starts the network load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_copybook_browser);

        // register event bus
        EventBus.getDefault().register(this);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(R.color.black));

        // data
        Intent intent = getIntent();
        copybookId = intent.getIntExtra(ID_KEY, 0);
        copybookName = intent.getStringExtra(NAME_KEY);
        // May be empty, in which case configureData loads the list from the server.
        imageItems = CopybookDataUtility.getInstance().getToPassImageListData();

        // ui
        buildViews();

        // data
        configureData();

        startBrowserTime = AppUtility.currentTimestamp();
    }

    /**
     * Looks up every view, wires its listeners and sets the starting visibility. No page data is
     * set here; configureData fills that in afterwards.
     */
    private void buildViews() {
        // title
        navigationBar = findViewById(R.id.navigation_bar);
        navigationBar.setVisibility(View.VISIBLE);

        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels any image-list request still pending, then finishes with RESULT_OK.
                cleanCopybookImageListRequest();
                setResult(RESULT_OK);
                finish();
            }
        });

        titleView = findViewById(R.id.title_view);
        titleView.setText(copybookName);

        downloadCopybookButton = findViewById(R.id.download_button);
        downloadCopybookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadButtonClick();
            }
        });

        pageInfoText = findViewById(R.id.page_info_text);
        pageInfoText.setVisibility(View.VISIBLE);

        sliderBar = findViewById(R.id.slider_bar);
        slider = findViewById(R.id.slider);
        sliderBar.setVisibility(View.VISIBLE);

        copybookDetailButton = findViewById(R.id.copybook_detail_button);
        copybookDetailButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                goToCopybookDetail();
            }
        });

        removeWatermarkButton = findViewById(R.id.remove_watermark_button);
        removeWatermarkLabel = findViewById(R.id.remove_watermark_label);
        removeWatermarkButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                goToVipDetail();
            }
        });

        // copybook items
        viewPager = findViewById(R.id.view_pager);
        // The adapter gets this same imageItems list object and the copybook id; configureData
        // calls notifyDataSetChanged once the list has pages.
        mAdapter = new CopybookViewPagerAdapter(getSupportFragmentManager(), imageItems, copybookId);
        viewPager.setAdapter(mAdapter);
        pageLoadingView = findViewById(R.id.page_loading_view);
        pageLoadingView.setVisibility(View.INVISIBLE);

        downloadView = findViewById(R.id.download_copybook_view);
        downloadDescTextView = findViewById(R.id.download_copybook_desc_text);
        downloadSpeedTextView = findViewById(R.id.download_copybook_speed_text);
        downloadProgressBar = findViewById(R.id.download_copybook_progress_bar);
        downloadProgressBar.setMax(100);
        downloadView.setVisibility(View.INVISIBLE);

        networkErrorView = findViewById(R.id.network_error_view);
        retryButton = findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                retryButtonClick();
            }
        });
        networkErrorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the remove-watermark button for VIP users or VIP builds and sets its label's width to
     * zero so the label takes no room; otherwise the label wraps its content. Runs on every
     * resume, so a change in VIP status shows up.
     */
    private void refreshToolBar() {
        Boolean vip = AppUtility.isVipApp() || AppLoginUserManager.shareInstance().getVip();
        removeWatermarkButton.setVisibility(vip ? View.INVISIBLE : View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.removeWatermarkLabel.getLayoutParams();
        layoutParams.width = vip ? 0 : RelativeLayout.LayoutParams.WRAP_CONTENT;
        this.removeWatermarkLabel.setLayoutParams(layoutParams);
    }

    /**
     * Runs twice on the network path: first with an empty list to start the request, then from the
     * database observer's onComplete once the pages are appended. With pages, it shows the
     * controls, sets the download button, restores the last read page and wires up the pager and
     * the slider.
     */
    private void configureData() {
        if (imageItems.size() > 0) {
            slider.setVisibility(View.VISIBLE);
            sliderBar.setVisibility(View.VISIBLE);
            pageInfoText.setVisibility(View.VISIBLE);
            controlVisible = true;
            mAdapter.notifyDataSetChanged();
            checkDownloadButton();

            // When called from onCreate, isRunning is still false, so the guide dialog appears
            // only when this method runs again after a load or a retry.
            showDownloadGuide();

            int count = imageItems.size();
            // The stored index is clamped into 0..size-1, so a missing or out-of-range history
            // entry still opens a valid page.
            int copybookLastReadIndex = AppCopybookImageManager.getInstance().copybookLastReadIndex(copybookId);
            if (copybookLastReadIndex < 0) {
                copybookLastReadIndex = 0;
            }
            if (copybookLastReadIndex >= imageItems.size()) {
                copybookLastReadIndex = imageItems.size() - 1;
            }
            // Pages are laid out in reverse: with 10 pages and a last read index of 3, the pager
            // opens at position 6 and the label reads 4/10.
            viewPager.setCurrentItem(count - 1 - copybookLastReadIndex);
            pageInfoText.setText((copybookLastReadIndex + 1) + "/" + count);

            ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The label and slider update while scrolling rather than on selection, using
                    // the reverse mapping: position 6 of 10 gives 4/10 and slider progress 3.
                    pageInfoText.setText((count - position) + "/" + count);
                    slider.setProgress(count - 1 - position);
                }

                @Override
                public void onPageSelected(int position) {
                    // Each page change hides the bars, so the image stays uncovered until a single
                    // tap shows them again.
                    hideOperationBar();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.setOnPageChangeListener(pageChangeListener);
            // The slider counts page indexes 0..count-1 in reading order, not pager positions.
            slider.setMax(count - 1);
            slider.setProgress(copybookLastReadIndex);
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // While dragging, only the label moves; the pager jumps in slideEnd when the
                    // touch is released.
                    slideProgressChanged(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    slideEnd(seekBar.getProgress());
                }
            });
        } else {
            slider.setVisibility(View.INVISIBLE);
            sliderBar.setVisibility(View.INVISIBLE);
            pageInfoText.setVisibility(View.INVISIBLE);

            // No pages yet: hide the page controls, show the spinner and fetch the list.
            startPageLoading();

            // The handle is kept so that the close button and onDestroy can cancel the request;
            // both result paths clear it.
            copybookImageListRequest = CopybookImageListRequest.sendRequest(
                    this,
                    copybookId,
                    new AESDecodedHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            requestCopybookImageListSuccess(response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            requestCopybookImageListFailure();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    }
            );
        }
    }

    /**
     * Parses the response. On code 0 with items, it stores them as database rows on an io thread,
     * reads back the rows for this copybook and appends them to imageItems on the main thread,
     * then runs configureData again. An empty list, a nonzero code or a parse error shows the
     * network-error view and a toast; the view's retry button can restart the load.
     */
    private void requestCopybookImageListSuccess(JSONObject resp) {
        copybookImageListRequest = null;
        stopPageLoading();
        try {
            CopybookImageListRequest.Response response = CopybookImageListRequest.Response.parse(resp, CopybookImageListRequest.Response.class);
            if (response.code == 0) {
                if (response.getData() != null && response.getData().size() > 0) {
                    // Copied into a local so the background lambda captures a fixed value.
                    int copybookId = this.copybookId;
                    Observable<List<CDCopybookImageItem>> observable = Observable.create(new ObservableOnSubscribe<List<CDCopybookImageItem>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<CDCopybookImageItem>> emitter) throws Exception {
                            ArrayList<CDCopybookImageItem> items = new ArrayList<>();
                            for (ImageItem imageItem : response.getData()) {
                                CDCopybookImageItem cdCopybookImageItem = CDCopybookImageItem.newImageItem(imageItem, copybookId);
                                items.add(cdCopybookImageItem);
                            }
                            // The emitted list comes from the read-back query, not from the
                            // response, so the pager shows the database's rows for this copybook.
                            AppDataBaseManager.shareInstance().getDb().copybookDao().insertBookImageItems(items);
                            List<CDCopybookImageItem> cdCopybookImageItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllBookImageItems(copybookId);
                            emitter.onNext(cdCopybookImageItems);
                            emitter.onComplete();
                        }
                    });
                    observable
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<List<CDCopybookImageItem>>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(List<CDCopybookImageItem> cdCopybookImageItems) {
                                    for (CDCopybookImageItem cdCopybookImageItem : cdCopybookImageItems) {
                                        CopybookImageItem copybookImageItem = new CopybookImageItem(cdCopybookImageItem);
                                        // Appends rather than replaces; configureData only reaches
                                        // the request branch while imageItems is empty.
                                        imageItems.add(copybookImageItem);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {
                                    // With pages now present, configureData takes its first branch
                                    // and sets up the pager and controls.
                                    configureData();
                                }
                            });
                } else {
                    showPageNetworkError();
                    Toast.makeText(this, "服务器返回的图片列表是空的，请联系管理员", Toast.LENGTH_SHORT).show();
                }
            } else {
                showPageNetworkError();
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException exception) {
            showPageNetworkError();
            Toast.makeText(this, "json数据解析失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Network failure: clears the handle, stops the spinner and shows the retry view.
     */
    private void requestCopybookImageListFailure() {
        copybookImageListRequest = null;
        stopPageLoading();
        showPageNetworkError();
    }

    /**
     * Hides the error view and runs configureData again; because imageItems is still empty, this
     * sends a new list request.
     */
    private void retryButtonClick() {
        hidePageNetworkError();
        configureData();
    }

    /**
     * Does nothing when no request is pending; otherwise it cancels the request and drops the
     * handle, so a second call does nothing.
     */
    private void cleanCopybookImageListRequest() {
        if (copybookImageListRequest != null) {
            HttpRequest.cancelRequest(copybookImageListRequest);
            copybookImageListRequest = null;
        }
    }

    /**
     * Called by a pager page on a single tap; shows or hides all three bars together and records
     * the new state in controlVisible.
     */
    @Override
    public void singleTapHandle() {
        if (controlVisible) {
            navigationBar.setVisibility(View.INVISIBLE);
            pageInfoText.setVisibility(View.INVISIBLE);
            sliderBar.setVisibility(View.INVISIBLE);
            controlVisible = false;
        } else {
            navigationBar.setVisibility(View.VISIBLE);
            pageInfoText.setVisibility(View.VISIBLE);
            sliderBar.setVisibility(View.VISIBLE);
            controlVisible = true;
        }
    }

    /**
     * One-way version of singleTapHandle used on page change: it only hides.
     */
    private void hideOperationBar() {
        if (controlVisible) {
            navigationBar.setVisibility(View.INVISIBLE);
            pageInfoText.setVisibility(View.INVISIBLE);
            sliderBar.setVisibility(View.INVISIBLE);
            controlVisible = false;
        }
    }

    /**
     * The label shows the page number counted from 1: progress 0 of 10 reads 1/10. Values outside
     * the list are ignored.
     */
    private void slideProgressChanged(int process) {
        if (process >= 0 && process < imageItems.size()) {
            pageInfoText.setText((process + 1) + "/" + imageItems.size());
        }
    }

    /**
     * Converts the slider index back to a pager position without animation: progress 3 of 10 moves
     * to position 6.
     */
    private void slideEnd(int process) {
        if (process >= 0 && process < imageItems.size()) {
            viewPager.setCurrentItem(imageItems.size() - 1 - process, false);
            pageInfoText.setText((process + 1) + "/" + imageItems.size());
        }
    }

    /**
     * Marks the copybook as downloaded only if every page has its original file; the scan stops at
     * the first missing one. The result sets the button title and decides which branch
     * downloadButtonClick takes.
     */
    private void checkDownloadButton() {
        Boolean hasDownloaded = true;
        for (CopybookImageItem item : imageItems) {
            if (item.copybookOriginImageFile(copybookId) == null) {
                hasDownloaded = false;
                break;
            }
        }
        originImageHasDownloaded = hasDownloaded;
        refreshDownloadButtonTitle();
    }

    /**
     * Three outcomes. If not downloaded, the button shows the enabled download-original title. If
     * downloaded and vip is true, the watermark record is looked up. Any other downloaded case
     * leaves the button blank and disabled. Here vip is true only when the build is not a VIP
     * build and the user is VIP.
     */
    private void refreshDownloadButtonTitle() {
        if (originImageHasDownloaded) {
            Boolean vip = !AppUtility.isVipApp() && AppLoginUserManager.shareInstance().getVip();
            if (vip) {
                AppCopybookLibraryManager.shareInstance().fetchCopybookWatermark(copybookId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<CDCopybookWatermark>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(CDCopybookWatermark cdCopybookWatermark) {
                                fetchCopybookWatermarkSuccess(cdCopybookWatermark);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A lookup error is handled like a missing record, which offers
                                // the watermark-free download.
                                fetchCopybookWatermarkSuccess(null);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                downloadCopybookButton.setText("");
                downloadCopybookButton.setEnabled(false);
            }
        } else {
            downloadCopybookButton.setText("下载原图");
            downloadCopybookButton.setEnabled(true);
        }
    }

    /**
     * A record with a nonzero isRemoveWatermark leaves the button blank and disabled; a null
     * record or a zero value enables the watermark-free download title.
     */
    private void fetchCopybookWatermarkSuccess(CDCopybookWatermark cdCopybookWatermark) {
        Boolean exist = cdCopybookWatermark != null && cdCopybookWatermark.getIsRemoveWatermark() != 0;
        if (exist) {
            downloadCopybookButton.setText("");
            downloadCopybookButton.setEnabled(false);
        } else {
            downloadCopybookButton.setText("下载无水印图");
            downloadCopybookButton.setEnabled(true);
        }
    }

    /**
     * Preference key under which the swipe hint's app version is stored and read back.
     */
    private static final String LAST_SHOW_GUIDE_VERSION = "last_show_guide_version";

    /**
     * When originals are missing, it first tells the user how to download them and chains the
     * swipe hint onto the OK button; otherwise it shows only the swipe hint. Both routes still
     * check canShowPictureScanHelp.
     */
    private void showDownloadGuide() {
        if (!isRunning) {
            return;
        }

        if (!originImageHasDownloaded) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提醒");
            builder.setMessage("您还没有下载这个字帖的高清图片哦~\n如需高清图，请点击右上角的“下载原图”按钮");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (canShowPictureScanHelp()) {
                        showPictureScanHelp();
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            if (canShowPictureScanHelp()) {
                showPictureScanHelp();
            }
        }
    }

    /**
     * Runs on each resume once pages exist, but only for a non-VIP user of a non-VIP build whose
     * originals are all on disk. It then looks up the watermark record on an io thread; lookup
     * errors are ignored.
     */
    private void showVipExpireAlert() {
        Boolean vip = AppUtility.isVipApp() || AppLoginUserManager.shareInstance().getVip();
        if (vip || (!originImageHasDownloaded)) {
            return;
        }
        AppCopybookLibraryManager.shareInstance().fetchCopybookWatermark(copybookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CDCopybookWatermark>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CDCopybookWatermark cdCopybookWatermark) {
                        showVipExpireAlertFetchCopybookWatermarkSuccess(cdCopybookWatermark);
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
     * Shows the expiry dialog only when the record's isRemoveWatermark is exactly 1. The second
     * action calls downloadButtonClick, which, with originals present, deletes them and downloads
     * again. The third action closes the browser the same way the close button does.
     */
    private void showVipExpireAlertFetchCopybookWatermarkSuccess(CDCopybookWatermark cdCopybookWatermark) {
        if (cdCopybookWatermark == null || cdCopybookWatermark.getIsRemoveWatermark() != 1) {
            return;
        }

        Activity activity = this;
        AppAlertDialog alertDialog = new AppAlertDialog(
                this,
                getResources().getString(R.string.common_alert_title),
                "您的VIP会员已经过期了，不再享有字帖图片去水印的特权了哦",
                new AppAlertDialog.ActionItem(
                        "去续费",
                        AppAlertDialog.ActionItemStyle.positive,
                        new AppAlertDialog.ActionItemOnClickListener() {
                            @Override
                            public void onClick() {
                                AppPageManager.goToVipDetail(activity);
                            }
                        }
                ),
                new AppAlertDialog.ActionItem(
                        "下载普通版字帖",
                        AppAlertDialog.ActionItemStyle.normal,
                        new AppAlertDialog.ActionItemOnClickListener() {
                            @Override
                            public void onClick() {
                                downloadButtonClick();
                            }
                        }
                ),
                new AppAlertDialog.ActionItem(
                        "算了吧",
                        AppAlertDialog.ActionItemStyle.normal,
                        new AppAlertDialog.ActionItemOnClickListener() {
                            @Override
                            public void onClick() {
                                cleanCopybookImageListRequest();
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                )
        );
        alertDialog.show();
    }

    /**
     * Never offers the hint for zero or one page. Otherwise the hint shows whenever the stored
     * version is empty or differs from the current app version, so each new app version shows it
     * again until it is acknowledged. A null app version is compared as an empty string.
     */
    private Boolean canShowPictureScanHelp() {
        if (imageItems.size() <= 1) {
            return false;
        }
        String lastShowGuideVersion = AppUtility.getAppVersion();
        if (lastShowGuideVersion == null) {
            lastShowGuideVersion = "";
        }
        String saveVersion = AppUtility.safeString(UserDefault.standard().stringValue(LAST_SHOW_GUIDE_VERSION));
        if (saveVersion.equals("") || !saveVersion.equals(lastShowGuideVersion)) {
            return true;
        } else {
            return false;
        }
    }

    private void showPictureScanHelp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提醒");
        builder.setMessage("亲爱的书友，左右滑动图片可以翻页哦～");
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button stores the version; the negative button has no
                // listener, so the hint returns the next time.
                UserDefault.standard().setString(AppUtility.getAppVersion(), LAST_SHOW_GUIDE_VERSION);
            }
        });
        builder.setNegativeButton("取消", null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Requires login and otherwise sends the user to the login page. Without all originals, it
     * either starts the basic-mode close flow or scans for missing files. With all originals
     * present, it deletes the page images and their thumbnails on an io thread and then downloads
     * the full set again.
     */
    private void downloadButtonClick() {
        if (!AppLoginUserManager.shareInstance().getIsLogined()) {
            AppPageManager.goToLogin(this);
            return;
        }

        if (!originImageHasDownloaded) {
            if (AppShare.shareInstance().isBasicModel()) {
                (new AppCloseBasicModeService(this)).startCloseBasicMode();
            } else {
                fetchToDownloadItem();
            }
        } else {
            AppShare.shareInstance().startLoading(this, "处理中...");
            Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    AppCopybookImageManager.getInstance().deleteCopybookImages(copybookId);
                    AppCopybookImageManager.getInstance().deleteCopybookThumbImages(copybookId);
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            });
            observable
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
                            deleteWatermarkImagesSuccess();
                        }
                    });
        }
    }

    private void deleteWatermarkImagesSuccess() {
        // Drops Fresco's decoded images from memory after the files are deleted, then resets the
        // flag so the scan treats every page as missing.
        Fresco.getImagePipeline().clearMemoryCaches();
        AppShare.shareInstance().stopLoading();
        originImageHasDownloaded = false;
        fetchToDownloadItem();
    }

    /**
     * Scans on an io thread for pages whose original file is absent and collects both the items
     * and their OSS keys in matching order; the two lists are later paired by index with the
     * server's answer. The lists are created here on the main thread and read again only after
     * onComplete brings control back to it.
     */
    private void fetchToDownloadItem() {
        // Local aliases give the background lambda fixed references to the list and the id.
        ArrayList<CopybookImageItem> helperToDownloadItems = imageItems;
        int copybookId = this.copybookId;
        ArrayList<CopybookImageItem> toDownloadItems = new ArrayList<>();
        JSONArray toDownloadOSSKeys = new JSONArray();
        AppShare.shareInstance().startLoading(this, "正在查找需要下载的图片");
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                for (CopybookImageItem item : helperToDownloadItems) {
                    if (item.copybookOriginImageFile(copybookId) == null) {
                        toDownloadItems.add(item);
                        toDownloadOSSKeys.put(item.getOriginImageOSSKey());
                    }
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
        observable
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
                        fetchToDownloadItemSuccess(toDownloadItems, toDownloadOSSKeys);
                    }
                });
    }

    /**
     * Stops the loading indicator before anything else, then returns if the screen is no longer
     * running. An empty result means every page is already on disk, so only a notice is shown.
     */
    private void fetchToDownloadItemSuccess(ArrayList<CopybookImageItem> toDownloadItems, JSONArray toDownloadOSSKeys) {
        AppShare.shareInstance().stopLoading();

        if (!getRunning()) {
            return;
        }

        if (toDownloadItems.size() > 0) {
            startDownload(toDownloadItems, toDownloadOSSKeys, false);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提醒");
            builder.setMessage("没有图片需要下载哦");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void rewardAdError() {
        AppAlertDialog alertDialog = new AppAlertDialog(
                this,
                getResources().getString(R.string.common_alert_title),
                "加载激励广告失败，请重新点击“下载原图”按钮",
                new AppAlertDialog.ActionItem(
                        "好的",
                        AppAlertDialog.ActionItemStyle.positive,
                        new AppAlertDialog.ActionItemOnClickListener() {
                            @Override
                            public void onClick() {
                            }
                        }
                )
        );
        alertDialog.show();
    }

    /**
     * Disables the download button for the whole flow; the failure and cancel paths below enable
     * it again. The keys go to the server as a JSON array string, together with copybookId and the
     * reward flag.
     */
    private void startDownload(ArrayList<CopybookImageItem> toDownloadItems, JSONArray toDownloadOSSKeys, Boolean reward) {
        downloadCopybookButton.setEnabled(false);
        String itemIds = toDownloadOSSKeys.toString();
        if (itemIds != null) {
            AppShare.shareInstance().startLoading(this, "加载中");
            CopybookCheckUserDownloadRequest.sendRequest(this,
                    copybookId,
                    itemIds,
                    reward,
                    new AESDecodedHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            checkCopybookDownloadSuccess(toDownloadItems, toDownloadOSSKeys, response);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            checkCopybookDownloadFailure();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提醒");
            builder.setMessage("服务异常，请从字帖库删除本字帖后，重新添加下载");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            downloadCopybookButton.setEnabled(true);
        }
    }

    /**
     * Handles the allowance check. Code 0 with data pairs the data with the items. Code 205 shows
     * the daily-limit VIP dialog, 206 shows the VIP-copybook dialog, and any other code shows the
     * server's message. Each of these non-zero branches enables the button again, and the two VIP
     * dialogs log statistics events for showing and for each choice.
     */
    private void checkCopybookDownloadSuccess(ArrayList<CopybookImageItem> toDownloadItems, JSONArray toDownloadOSSKeys, JSONObject jsonObject) {
        AppShare.shareInstance().stopLoading();

        if (!getRunning()) {
            downloadCopybookButton.setEnabled(true);
            return;
        }

        CopybookCheckUserDownloadRequest.Response response = CopybookCheckUserDownloadRequest.Response.parse(jsonObject, CopybookCheckUserDownloadRequest.Response.class);
        if (response.code == 0) {
            if (response.getData() != null) {
                startDownloadCopybookOriginImages(toDownloadItems, response.getData());
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("温馨提醒");
                builder.setMessage("服务器返回数据异常");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                downloadCopybookButton.setEnabled(true);
            }
        } else if (response.code == 205) {
            AppStatisticUtility.onEvent(this, "vip_guide_alert_show", null);

            Activity activity = this;
            AppAlertDialog alertDialog = new AppAlertDialog(
                    this,
                    getResources().getString(R.string.common_alert_title),
                    "您今天的下载次数已经超出限制了哦，您可以开通VIP会员享受无限下载",
                    new AppAlertDialog.ActionItem(
                            "开通VIP会员",
                            AppAlertDialog.ActionItemStyle.positive,
                            new AppAlertDialog.ActionItemOnClickListener() {
                                @Override
                                public void onClick() {
                                    AppPageManager.goToVipDetail(activity);

                                    AppStatisticUtility.onEvent(activity, "vip_guide_alert_ok_click", null);
                                }
                            }
                    ),
                    new AppAlertDialog.ActionItem(
                            "算了,明天再来下载",
                            AppAlertDialog.ActionItemStyle.normal,
                            new AppAlertDialog.ActionItemOnClickListener() {
                                @Override
                                public void onClick() {
                                    AppStatisticUtility.onEvent(activity, "vip_guide_alert_cancel_click", null);
                                }
                            }
                    )
            );
            alertDialog.show();
            downloadCopybookButton.setEnabled(true);
        } else if (response.code == 206) {
            AppStatisticUtility.onEvent(this, "vip_guide_alert_show", null);

            Activity activity = this;
            AppAlertDialog alertDialog = new AppAlertDialog(
                    this,
                    getResources().getString(R.string.common_alert_title),
                    "您下载的字帖是VIP会员字帖，开通VIP会员所有字帖无限制下载哦",
                    new AppAlertDialog.ActionItem(
                            "了解详情",
                            AppAlertDialog.ActionItemStyle.positive,
                            new AppAlertDialog.ActionItemOnClickListener() {
                                @Override
                                public void onClick() {
                                    AppPageManager.goToVipDetail(activity);

                                    AppStatisticUtility.onEvent(activity, "vip_guide_alert_ok_click", null);
                                }
                            }
                    ),
                    new AppAlertDialog.ActionItem(
                            "我知道了",
                            AppAlertDialog.ActionItemStyle.normal,
                            new AppAlertDialog.ActionItemOnClickListener() {
                                @Override
                                public void onClick() {
                                    AppStatisticUtility.onEvent(activity, "vip_guide_alert_cancel_click", null);
                                }
                            }
                    )
            );
            alertDialog.show();
            downloadCopybookButton.setEnabled(true);
        } else {
            Toast.makeText(this, response.msg, Toast.LENGTH_LONG).show();
            downloadCopybookButton.setEnabled(true);
        }
    }

    /**
     * Transport failure: closes the loader and, if the screen is still running, shows a network
     * alert; the button is enabled in both cases.
     */
    private void checkCopybookDownloadFailure() {
        AppShare.shareInstance().stopLoading();

        if (!getRunning()) {
            downloadCopybookButton.setEnabled(true);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提醒");
        builder.setMessage("网络请求失败，请检查网络设置后重试");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        downloadCopybookButton.setEnabled(true);
    }

    /**
     * Redraws the per-file description and the bar; the size is converted from bytes to megabytes
     * with two decimals, so 3145728 shows as 3.00M.
     */
    private void refresh() {
        double fileSize = currentDownloadImageSize;
        String fileSizeString = String.format("%.2fM", fileSize / 1024 / 1024);
        // Both the total shown and the index count within the current batch.
        downloadDescTextView.setText(String.format("正在下载第%d张图片(%s)，共%d张图片", currentDownloadIndex + 1, fileSizeString, toDownloadItems.size()));
        downloadProgressBar.setProgress(currentDownloadProgress);
    }

    /**
     * Updates only progress and speed, on each progress callback; the speed is already in
     * kilobytes per second.
     */
    private void refreshProgress() {
        downloadProgressBar.setProgress(currentDownloadProgress);
        downloadSpeedTextView.setText(String.format("%.2fkb/s", currentDownloadSpeed));
    }

    /**
     * Requires one server entry per item, in the same order, and a non-empty batch; otherwise it
     * stops with a toast. It attaches each entry to its item, sums the sizes for the confirmation
     * text, and starts the sequential download only if the user confirms.
     */
    private void startDownloadCopybookOriginImages(ArrayList<CopybookImageItem> toDownloadItems, ArrayList<CopybookCheckUserDownloadRequest.Response.Data> downloadInfos) {
        if (toDownloadItems.size() != downloadInfos.size() || toDownloadItems.size() == 0) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            downloadCopybookButton.setEnabled(true);
            return;
        }

        CopybookCheckUserDownloadRequest.Response.Data data = downloadInfos.get(0);
        // The watermark flag is read from the first entry only and applies to the whole batch.
        toDownloadImagesIsRemovedWatermark = data.getIs_remove_watermark();

        // The batch state is reset here rather than in startDownloadNext, so each run's counters
        // start fresh even after an earlier partial failure.
        currentDownloadIndex = 0;
        allDownloadSuccess = true;
        this.toDownloadItems = toDownloadItems;

        int index = 0;
        Double items_size = 0.0;
        for (CopybookImageItem item : toDownloadItems) {
            item.setDownloadInfo(downloadInfos.get(index));
            items_size = items_size + item.getImgSize();
            index++;
        }
        String sizeString = String.format("%.2f", items_size / 1024 / 1024);
        // After the loop, index equals the item count, so this is the mean size: 4 items totaling
        // 8388608 bytes show 8.00 in total and 2.00 each.
        String avgSizeString = String.format("%.2f", items_size / 1024 / 1024 / index);
        String result = String.format("共有%d张高清图片需要下载，图片总大小%sM, 每张图片%sM, 下载过程中请保持在下载界面不要退出哦~", index, sizeString, avgSizeString);

        Activity activity = this;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提醒");
        builder.setMessage(result);
        builder.setPositiveButton("开始下载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppStatisticUtility.onEvent(activity, "copybook_download", null);

                // While this overlay is visible, onKeyDown swallows back and home until the batch
                // ends.
                downloadView.setVisibility(View.VISIBLE);
                startDownloadNext();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadCopybookButton.setEnabled(true);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Downloads one file per call. downloadCompletion and downloadError both advance the index and
     * call this again, so files go strictly one after another. An item without download info
     * counts as a failure. Once the index passes the end, the method finishes the batch and
     * reports success or partial failure.
     */
    private void startDownloadNext() {
        if (currentDownloadIndex >= 0 && currentDownloadIndex < toDownloadItems.size()) {
            CopybookImageItem item = toDownloadItems.get(currentDownloadIndex);
            CopybookCheckUserDownloadRequest.Response.Data downloadInfo = item.getDownloadInfo();
            if (downloadInfo == null) {
                downloadError();
                return;
            }

            // Resets the timing and size for this file before its first progress callback arrives.
            currentDownloadStartTime = System.currentTimeMillis();
            currentDownloadImageSize = item.getImgSize();
            refresh();
            refreshProgress();

            if (fileDownloader != null) {
                fileDownloader.clear();
            }

            // Saves to the local file that AppCopybookImageManager assigns to this copybook and
            // image key. The Authorization and Date headers come from this file's server entry.
            fileDownloader = AppFileDownloader.createInstance(downloadInfo.getUrl(),
                    AppCopybookImageManager.getInstance().copybookImageFile(
                            this,
                            copybookId,
                            item.getImageOSSKey()
                    ));
            // Success and failure both advance to the next file; progress only updates the bar and
            // the speed.
            fileDownloader.setListener(new AppFileDownloader.Listener() {
                @Override
                public void onSuccess() {
                    downloadCompletion();
                }

                @Override
                public void onFailure() {
                    downloadError();
                }

                @Override
                public void onProgress(long current, long total) {
                    receiveProgress(current, total);
                }
            })
                    .addHeader("Authorization", downloadInfo.getAuthorization())
                    .addHeader("Date", downloadInfo.getDate())
                    .start();
        } else {
            String message;
            // A full success leaves the button blank and disabled and marks the copybook as
            // downloaded. It reports the download to the server and to the statistics counters,
            // and updates the library record with the batch's watermark flag; the results and
            // errors of those calls are ignored.
            if (allDownloadSuccess) {
                downloadCopybookButton.setText("");
                downloadCopybookButton.setEnabled(false);
                originImageHasDownloaded = true;
                UserDownloadCopyBookSuccessPost.sendRequest(this, new AESDecodedHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
                // This increments the count that downloadDoneAlertOk divides by the configured
                // interval.
                AppEventCountManager.downloadCopybookCountIncrease();

                AppStatisticUtility.onEvent(this, "copybook_download_success", null);

                // update model
                AppCopybookLibraryManager.shareInstance().copybookDownloadSuccess(copybookId, toDownloadImagesIsRemovedWatermark)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

                message = "下载成功!";
            } else {
                // A partial failure restores the download-original button; a new click scans again
                // and fetches only the pages still missing.
                downloadCopybookButton.setText("下载原图");
                downloadCopybookButton.setEnabled(true);
                originImageHasDownloaded = false;
                message = "部分图片下载失败，请重新点击右上角的“下载原图”按钮";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提醒");
            builder.setMessage(message);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadDoneAlertOk();
                }
            });
            // Cancelling the alert also runs the ad check, so dismissing it counts the same as OK.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    downloadDoneAlertOk();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            // Hiding the overlay ends the key blocking in onKeyDown.
            downloadView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Example: with an interval of 3, the ad appears after the 3rd, 6th and 9th successful
     * download. A count or interval of 0 never shows it, and neither does a partial failure,
     * because originImageHasDownloaded is false then.
     */
    private void downloadDoneAlertOk() {
        // show an interstitial ad after every configured number of successful downloads
        if (originImageHasDownloaded
                && AppConfigureManager.defaultManager().getInterstitialAdOfDownloadSuccess()
                && AppEventCountManager.currentDownloadCopybookCount() != 0
                && AppConfigureManager.defaultManager().getInterstitialAdOfDownloadSuccessCount() != 0
                && AppEventCountManager.currentDownloadCopybookCount() % AppConfigureManager.defaultManager().getInterstitialAdOfDownloadSuccessCount() == 0) {
            AppInterstitialAdManager.defaultManager().showInterstitialAd(this);
        }
    }

    /**
     * Ignores callbacks where either value is not positive or the file is complete, so this method
     * reports at most 99 percent. Example: 512000 of 1024000 bytes after 2000 ms gives 50 percent
     * and 512000*1000/1024/2000 = 250 kb/s.
     */
    private void receiveProgress(long current, long total) {
        if (current > 0 && total > 0 && current < total) {
            currentDownloadProgress = (int) (current * 100.0 / total);
            double timeConsum = System.currentTimeMillis() - currentDownloadStartTime;
            if (timeConsum > 0) {
                currentDownloadSpeed = current * 1000.0 / 1024 / timeConsum;
            }
            refreshProgress();
        }
    }

    /**
     * Moves on and resets the progress, asking the adapter to refresh its pages after each saved
     * file before the next one starts.
     */
    private void downloadCompletion() {
        currentDownloadIndex++;
        currentDownloadProgress = 0;
        mAdapter.refreshPages();
        startDownloadNext();
    }

    /**
     * A failure still moves on to the next file; the batch continues, and only the final alert
     * reports the failure.
     */
    private void downloadError() {
        currentDownloadIndex++;
        currentDownloadProgress = 0;
        allDownloadSuccess = false;
        startDownloadNext();
    }

    private void startPageLoading() {
        pageLoadingView.setVisibility(View.VISIBLE);
    }

    private void stopPageLoading() {
        pageLoadingView.setVisibility(View.INVISIBLE);
    }

    private void showPageNetworkError() {
        networkErrorView.setVisibility(View.VISIBLE);
    }

    private void hidePageNetworkError() {
        networkErrorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Converts the pager position back to the reading index: position 6 of 10 saves index 3, which
     * configureData restores on the next open.
     */
    private void saveHistory() {
        int currentPotison = viewPager.getCurrentItem();
        int index = imageItems.size() - 1 - currentPotison;
        AppCopybookImageManager.getInstance().saveCopybookReadHistory(copybookId, index);
    }

    /**
     * While the download overlay is visible, back and home key events are consumed so the batch is
     * not interrupted from the keys; otherwise default handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (downloadView.getVisibility() == View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goToCopybookDetail() {
        AppPageManager.goToCopybookDetail(this, copybookId);
    }

    private void goToVipDetail() {
        AppPageManager.goToVipDetail(this);
    }

    /**
     * Refreshes the VIP-dependent toolbar, checks for an expired VIP only once pages exist, and
     * marks the screen as running for showDownloadGuide.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshToolBar();

        if (imageItems.size() > 0) {
            showVipExpireAlert();
        }

        isRunning = true;
        AppStatisticUtility.onPageStart(this.getPageName());
        AppStatisticUtility.onResume(this);
    }

    /**
     * Marks the screen as not running, so the download guide is not opened while paused, and ends
     * the statistics page.
     */
    @Override
    public void onPause() {
        super.onPause();
        isRunning = false;
        AppStatisticUtility.onPageEnd(this.getPageName());
        AppStatisticUtility.onPause(this);
    }

    /**
     * Both EventBus handlers run on the main thread, so they can touch the button directly; they
     * recompute its title after a user-info change or a login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoRefresh(AppUserInfoRefreshEvent event) {
        refreshDownloadButtonTitle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(AppLoginEvent event) {
        refreshDownloadButtonTitle();
    }

    /**
     * Unregisters from EventBus first. It then saves the reading position, may trigger the vote
     * prompt, and cancels the pending list request. It releases the downloader before calling
     * super and finally clears Fresco's memory cache.
     */
    @Override
    protected void onDestroy() {
        // unregister event bus
        EventBus.getDefault().unregister(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON, WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        saveHistory();
        // The vote prompt needs pages, downloaded originals, and an increase of more than 60 in
        // AppUtility.currentTimestamp since onCreate.
        if (imageItems.isEmpty() == false && originImageHasDownloaded == true
                && AppUtility.currentTimestamp() - this.startBrowserTime > 60.0) {
            AppVoteUtility.copybookBrowserDidDismissed();
        }

        cleanCopybookImageListRequest();

        // release file downloader
        if (fileDownloader != null) {
            fileDownloader.clear();
            fileDownloader = null;
        }

        super.onDestroy();

        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public String getPageName() {
        // Name passed to the statistics page-start and page-end calls in onResume and onPause.
        return "字帖浏览界面";
    }
}
