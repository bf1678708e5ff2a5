/*
 * Shows one copybook character image inside a pager page, either from a detail passed in at
 * creation or from a detail fetched by image id over the network. loadData picks the path: with a
 * detail it calls configureData directly, otherwise startLoading and requestDetail run, and the
 * success handler fills detail, calls configureData and reports the detail through the listener.
 * configureData builds a Fresco request from a saved local file, or else from the detail's URL,
 * with a postprocessor chosen by the pure-effect flag. The grid and pure-effect switches write
 * their state to AppShare, and adjustSytle reads it back so each page follows changes made on
 * another.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.singleCopybookBrowser.detail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.zenrilia.shufaapp.LegacyLazyLoadFragment;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppFileUtility;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.BitmapUtility;
import com.zenrilia.shufaapp.global.imagePureEffect.SingleCopybookImagePostprocessor;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.copybook.SingleCopybookImageDetailRequest;
import com.zenrilia.shufaapp.global.requests.copybook.models.SingleCopybookImageDetail;
import com.zenrilia.shufaapp.global.views.AppNetworkErrorView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class SingleCopybookBrowserDetailSubPage extends LegacyLazyLoadFragment {
    // the fragment initialization parameters
    private static final String COPYBOOK_ID_KEY = "copybook_id";
    private static final String IMAGE_ID_KEY = "image_id";
    private static final String IMAGE_ITEM_KEY = "image_item";

    /**
     * Set true by configureData; until then, toggling the pure-effect switch only stores the
     * preference and does not rebuild the image request.
     */
    private Boolean imageLoaded = false;

    private int copybookId;
    private int imageId;
    /**
     * Null until given in the arguments or parsed from a successful response; while null,
     * fetchSingleCopybookPicture returns null and loadData goes to the network.
     */
    private SingleCopybookImageDetail detail;

    private Switch gridSwitch;
    private FrameLayout cnCharImageContainer;
    private ImageView cnCharImageViewBg;
    private SimpleDraweeView cnCharImageView;
    private ProgressBar loadingView;
    private Switch pureEffectSwitch;
    private AppNetworkErrorView networkErrorView;
    private LinearLayout switchContainer;

    /**
     * Both flags are read from AppShare when the instance is built, so a page keeps the
     * preferences of that moment until adjustSytle or a switch changes them.
     */
    private Boolean showGrid = AppShare.shareInstance().getSingleCopybookShowGrid();
    private Boolean showPureEffect = AppShare.shareInstance().getSingleCopybookShowPureEffect();

    private OnFragmentInteractionListener mListener;

    public SingleCopybookBrowserDetailSubPage() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param copybookId id of the copybook.
     * @param imageId id of the image to show.
     * @param item already known image detail, or null to fetch it.
     * @return A new instance of fragment SingleCopybookBrowserDetailSubPage.
     */
    public static SingleCopybookBrowserDetailSubPage newInstance(int copybookId, int imageId, SingleCopybookImageDetail item) {
        // The detail is put in the bundle only when non-null, so getSerializable in onCreate
        // yields null and loadData then requests the detail by imageId.
        SingleCopybookBrowserDetailSubPage fragment = new SingleCopybookBrowserDetailSubPage();
        Bundle args = new Bundle();
        args.putInt(COPYBOOK_ID_KEY, copybookId);
        args.putInt(IMAGE_ID_KEY, imageId);
        if (item != null) {
            args.putSerializable(IMAGE_ITEM_KEY, item);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public void setmListener(OnFragmentInteractionListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Produces a bitmap of the current image for callers outside the page, separate from what the
     * drawee view shows. A non-null image_path wins: the file under the copybook save dir is
     * decoded, and a missing file leaves the result null without trying the URL. Otherwise the URL
     * is looked up in BitmapUtility's cache. Returns null when there is no detail or no bitmap
     * could be obtained.
     */
    public Bitmap fetchSingleCopybookPicture() {
        if (detail == null) {
            return null;
        }

        Bitmap bitmap = null;
        if (detail.getImage_path() != null) {
            File saveDir = AppFileUtility.singleCopybookSaveDir(getActivity());
            File imageFile = new File(saveDir, detail.getImage_path());
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(imageFile);
                bitmap = BitmapFactory.decodeStream(stream);
            }
            catch (FileNotFoundException e) {}
            finally {
                if (stream != null) {
                    try {
                        stream.close();
                    }
                    catch (IOException e) {}
                }
            }
        }
        else if (detail.getUrl() != null) {
            bitmap = BitmapUtility.getBitmapFromCache(detail.getUrl(), 0);
        }

        if (bitmap == null) {
            return null;
        }

        // applyPureEffect works on a mutable ARGB_8888 copy rather than on the decoded or cached
        // bitmap itself.
        if (showPureEffect) {
            Bitmap imageCopy = bitmap.copy(Bitmap.Config.ARGB_8888,true);
            BitmapUtility.applyPureEffect(imageCopy);
            bitmap = imageCopy;
        }

        return bitmap;
    }

    /**
     * Called when this page becomes the pager's primary item, to pick up preference changes made
     * on another page; only values that differ are applied. Because CompoundButton.setChecked
     * notifies its change listener when the state changes, setting pureEffectSwitch here runs
     * pureEffectSwitchCheckChanged, which rebuilds the image once it has loaded.
     */
    public void adjustSytle() {
        if (this.showGrid != AppShare.shareInstance().getSingleCopybookShowGrid()) {
            showGrid = AppShare.shareInstance().getSingleCopybookShowGrid();
            if (gridSwitch != null) {
                gridSwitch.setChecked(showGrid);
            }
            if (cnCharImageViewBg != null) {
                cnCharImageViewBg.setVisibility(showGrid ? View.VISIBLE : View.INVISIBLE);
            }
        }

        if (this.showPureEffect != AppShare.shareInstance().getSingleCopybookShowPureEffect()) {
            showPureEffect = AppShare.shareInstance().getSingleCopybookShowPureEffect();
            if (pureEffectSwitch != null) {
                pureEffectSwitch.setChecked(showPureEffect);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            copybookId = getArguments().getInt(COPYBOOK_ID_KEY);
            imageId = getArguments().getInt(IMAGE_ID_KEY);
            detail = (SingleCopybookImageDetail) getArguments().getSerializable(IMAGE_ITEM_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.copybook_single_browser_detail_sub_page_fragment, container, false);

        this.switchContainer = (LinearLayout)view.findViewById(R.id.switch_container);
        this.gridSwitch = (Switch) view.findViewById(R.id.grid_switch);
        this.pureEffectSwitch = (Switch) view.findViewById(R.id.pure_effect_switch);
        // Switches and image area stay hidden until a detail is at hand; loadData or stopLoading
        // makes them visible.
        this.switchContainer.setVisibility(View.INVISIBLE);
        this.gridSwitch.setChecked(this.showGrid);
        this.pureEffectSwitch.setChecked(this.showPureEffect);

        this.cnCharImageContainer = (FrameLayout) view.findViewById(R.id.cn_char_image_view_container);
        this.cnCharImageViewBg = (ImageView)view.findViewById(R.id.cn_char_image_view_bg);
        this.cnCharImageView = (SimpleDraweeView)view.findViewById(R.id.cn_char_image_view);
        this.cnCharImageContainer.setVisibility(View.INVISIBLE);
        this.cnCharImageViewBg.setVisibility(this.showGrid ? View.VISIBLE : View.INVISIBLE);

        this.loadingView = (ProgressBar)view.findViewById(R.id.loading_view);
        this.networkErrorView = (AppNetworkErrorView)view.findViewById(R.id.network_error_view);

        // square image area: screen width minus a 10dp margin on each side
        int imageSize = (int)((float)AppUtility.screenWidth(getActivity()) - 10.0 * 2 * AppTheme.screenDensity());
        // For a 1080 px wide screen at density 3.0, imageSize is 1080 - 2 × 10 × 3 = 1020 px; only
        // the height is set here, so the width comes from the layout.
        ViewGroup.LayoutParams params = this.cnCharImageContainer.getLayoutParams();
        params.height = imageSize;
        this.cnCharImageContainer.setLayoutParams(params);

        // Retry clears the error view and shows the spinner before resending, the same sequence
        // loadData uses for a page without a detail.
        this.networkErrorView.setListener(new AppNetworkErrorView.OnListener() {
            @Override
            public void retryButtonClick() {
                hideNetworkView();
                startLoading();
                requestDetail();
            }
        });

        gridSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                gridSwitchCheckChanged(isChecked);
            }
        });

        pureEffectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                pureEffectSwitchCheckChanged(isChecked);
            }
        });

        return view;
    }

    @Override
    protected void loadData() {
        super.loadData();

        // With no detail the request is sent; with a detail the controls are shown here, since
        // stopLoading is never reached on this path. The statistics event is sent on every call.
        if (detail == null) {
            startLoading();
            requestDetail();
        }
        else {
            this.switchContainer.setVisibility(View.VISIBLE);
            this.cnCharImageContainer.setVisibility(View.VISIBLE);
            configureData();
        }

        AppStatisticUtility.onEvent(getActivity(), "single_copybook_big_img_scan", null);
    }

    private void requestDetail() {
        // Success goes to requestDetailSuccess and any failure to requestDetailFailure, which
        // ignores the error body.
        SingleCopybookImageDetailRequest.sendRequest(getActivity(), imageId, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                requestDetailSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                requestDetailFailure(errorResponse);
            }
        });
    }

    /**
     * stopLoading runs first, so switches and image area become visible on every outcome. Only
     * code 0 with non-null data stores the detail, configures the image and notifies the listener;
     * a non-zero code toasts the server's msg, empty data or a JSON parse error toast a fixed
     * message, and all three show the error view so the user can retry.
     */
    private void requestDetailSuccess(JSONObject resp) {
        stopLoading();
        hideNetworkView();

        try {
            SingleCopybookImageDetailRequest.Response response = SingleCopybookImageDetailRequest.Response.parse(resp, SingleCopybookImageDetailRequest.Response.class);
            if (response.code == 0) {
                if (response.getData() != null) {
                    detail = response.getData();
                    configureData();
                    invokeListener();
                }
                else {
                    showNetworkView();
                    AppShare.shareInstance().showToast(getActivity(), AppConst.serverDataEmptyError);
                }
            }
            else {
                showNetworkView();
                String msg = response.msg;
                AppShare.shareInstance().showToast(getActivity(), msg);
            }
        }
        catch (JsonSyntaxException e) {
            showNetworkView();
            AppShare.shareInstance().showToast(getActivity(), AppConst.serverDataFormatError);
        }
    }

    /**
     * A transport failure shows the retry view without any toast.
     */
    private void requestDetailFailure(JSONObject error) {
        stopLoading();
        showNetworkView();
    }

    /**
     * Builds a new Fresco request on each call with a SingleCopybookImagePostprocessor for the
     * current showPureEffect, so calling it again after the flag changes redraws the image with or
     * without the effect; setOldController lets the view reuse its existing controller. A non-null
     * image_path is used even when its file is absent, in which case nothing is set and the URL is
     * not tried, yet imageLoaded still becomes true.
     */
    private void configureData() {
        if (detail.getImage_path() != null) {
            File saveDir = AppFileUtility.singleCopybookSaveDir(getActivity());
            File imageFile = new File(saveDir, detail.getImage_path());
            if (imageFile.exists()) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(imageFile))
                        .setPostprocessor(new SingleCopybookImagePostprocessor(showPureEffect))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(this.cnCharImageView.getController())
                        .build();
                this.cnCharImageView.setController(controller);
            }
        }
        else if (detail.getUrl() != null) {
            // getResources below needs the fragment to be attached, which this check ensures.
            if (getActivity() != null) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(detail.getUrl()))
                        .setPostprocessor(new SingleCopybookImagePostprocessor(showPureEffect))
                        .build();
                PipelineDraweeController controller= (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(this.cnCharImageView.getController())
                        .build();
                // Only URL images get a progress bar drawable and FIT_CENTER scaling; local files
                // keep the hierarchy from the layout.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                        .setProgressBarImage(new ProgressBarDrawable())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .build();
                this.cnCharImageView.setHierarchy(hierarchy);
                this.cnCharImageView.setController(controller);
            }
        }

        imageLoaded = true;
    }

    private void invokeListener() {
        if (this.mListener != null) {
            this.mListener.onRequestDetailFinished(detail);
        }
    }

    private void startLoading() {
        this.switchContainer.setVisibility(View.INVISIBLE);
        this.cnCharImageContainer.setVisibility(View.INVISIBLE);
        this.loadingView.setVisibility(View.VISIBLE);
    }

    private void stopLoading() {
        this.switchContainer.setVisibility(View.VISIBLE);
        this.cnCharImageContainer.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.INVISIBLE);
    }

    private void showNetworkView() {
        this.networkErrorView.setIsNetworkError(true);
    }

    private void hideNetworkView() {
        this.networkErrorView.setIsNetworkError(false);
    }

    /**
     * Grid only changes the background view's visibility; the preference is written on every call,
     * even when unchanged.
     */
    private void gridSwitchCheckChanged(Boolean isChecked) {
        this.showGrid = isChecked;
        this.cnCharImageViewBg.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        AppShare.shareInstance().setSingleCopybookShowGrid(this.showGrid);
    }

    /**
     * The preference is stored only on a real change, but the image is rebuilt on every call once
     * loaded, including calls caused by adjustSytle's setChecked.
     */
    private void pureEffectSwitchCheckChanged(Boolean isChecked) {
        if (this.showPureEffect != isChecked) {
            this.showPureEffect = isChecked;
            AppShare.shareInstance().setSingleCopybookShowPureEffect(this.showPureEffect);
        }

        if (imageLoaded) {
            configureData();
        }
    }

    /**
     * Notified when the image detail has been fetched from the server.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the detail parsed from the server; it is not called for a detail passed in at
         * creation.
         */
        void onRequestDetailFinished(SingleCopybookImageDetail detail);
    }
}
