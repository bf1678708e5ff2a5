/*
 * Fragment that shows one copybook page in a zoomable PhotoDraweeView, taking its image item and
 * copybook id from the arguments set by newInstance. Once its activity is created it shows the
 * local original, else the local thumbnail, else it requests signed thumbnail info and downloads
 * the thumbnail. The downloaded file is then displayed. Loading and network-error overlays track
 * that request and download, and a retry button restarts it. Taps go to the host activity through
 * OnCopybookItemPageInteractionListener, which onAttach requires the host to implement.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.copybookBrowser;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppCopybookImageManager;
import com.zenrilia.shufaapp.global.AppFileDownloader;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.app.AppOSSCopybookThumbSignedInfoRequest;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

import org.json.JSONObject;

/**
 * A {@link Fragment} showing one copybook page image.
 * Activities that contain this fragment must implement the
 * {@link CopybookItemPage.OnCopybookItemPageInteractionListener}
 * interface to handle interaction events.
 * Use the {@link CopybookItemPage#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CopybookItemPage extends Fragment
{
    /**
     * Bundle key under which newInstance stores the serialized image item.
     */
    private static final String IMAGE_ITEM = "image_item";
    
    /**
     * 字帖id
     */
    public static final String ID_KEY = "id";
    /**
     * Filled in onCreate only when arguments exist; the view setup in onActivityCreated reads it
     * directly.
     */
    private CopybookImageItem imageItem;
    private int copybookId;
    
    private PhotoDraweeView imageView;
    private ProgressBar loadingView;
    
    private RelativeLayout networkErrorView;
    private TouchableOpacity retryButton;
    
    private OnCopybookItemPageInteractionListener mListener;
    
    public CopybookItemPage()
    {
        // Required empty public constructor
    }
    
    /**
     * Puts the item and id into the fragment arguments so they survive fragment recreation and are
     * read back in onCreate.
     */
    public static CopybookItemPage newInstance(CopybookImageItem imageItem, int copybookId)
    {
        CopybookItemPage fragment = new CopybookItemPage();
        Bundle args = new Bundle();
        args.putSerializable(IMAGE_ITEM, imageItem);
        args.putInt(ID_KEY, copybookId);
        
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Reloads the page from the local original file when one now exists; with no original it does
     * nothing. It needs imageView, so it works only after onActivityCreated. No controller
     * listener is set here, so imageView.update is not called again and the scale limits stay as
     * they were.
     */
    public void refreshImage()
    {
        File file = imageItem.copybookOriginImageFile(this.copybookId);
        if (file != null)
        {
            Uri uri = Uri.fromFile(file);
            
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
    
            AbstractDraweeController controller = controllerBuilder
                    .setImageRequest(buildImageRequest(uri))
                    .setTapToRetryEnabled(true)
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            imageItem = (CopybookImageItem)getArguments().getSerializable(IMAGE_ITEM);
            // The id defaults to 0 when the arguments lack it.
            this.copybookId = getArguments().getInt(ID_KEY, 0);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_copybook_item_page, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        // Views are looked up here rather than in onCreateView, so every view field is null until
        // the host activity has been created.
        imageView = getView().findViewById(R.id.copy_book_image_view);
        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y)
            {
                tapHandle();
            }
        });
    
        loadingView = getView().findViewById(R.id.loading_view);
        // Both overlays start hidden; only the network path shows them.
        loadingView.setVisibility(View.INVISIBLE);
        
        networkErrorView = getView().findViewById(R.id.network_error_view);
        retryButton = getView().findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity)
            {
                retryButtonClick();
            }
        });
        networkErrorView.setVisibility(View.INVISIBLE);
        
        // While the image decodes, Fresco shows a progress bar drawable, and the final image is
        // scaled with FIT_CENTER.
        GenericDraweeHierarchy hierarchy;
        GenericDraweeHierarchyBuilder hierarchyBuilder =
                new GenericDraweeHierarchyBuilder(getResources())
                        .setProgressBarImage(new ProgressBarDrawable())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        hierarchy = hierarchyBuilder.build();
        imageView.setHierarchy(hierarchy);
        
        // The source order is the original file, then the thumbnail, then the network fetch when
        // neither file exists locally.
        Uri uri = null;
        File file = imageItem.copybookOriginImageFile(this.copybookId);
        if (file != null)
        {
            uri = Uri.fromFile(file);
        }
        else
        {
            file = imageItem.copybookThumbImageFile(this.copybookId);
            if (file != null)
            {
                uri = Uri.fromFile(file);
            }
        }
    
        if (uri == null)
        {
            startLoading();
            requestThumbImage();
        }
        else
        {
            setImageViewUri(uri);
        }
    }
    
    /**
     * Does nothing once the fragment is detached. A successful response hides the loader, then
     * shows it again for the download that follows. Any failure ends on the error overlay.
     */
    private void requestThumbImage()
    {
        if (getActivity() == null)
            return;
        
        AppOSSCopybookThumbSignedInfoRequest.sendRequest(getActivity(), imageItem.getThumbImageOSSKey(), new AESDecodedHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject)
            {
                stopLoading();
                AppOSSCopybookThumbSignedInfoRequest.Response response = AppOSSCopybookThumbSignedInfoRequest.Response.parse(jsonObject, AppOSSCopybookThumbSignedInfoRequest.Response.class);
                // A non-zero code or a missing data block is treated like a network failure.
                if (response.code != 0 || response.getData() == null)
                {
                    showNetworkError();
                }
                else
                {
                    startLoading();
                    downloadCopybookThumb(response.getData());
                }
            }
            
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject)
            {
                stopLoading();
                showNetworkError();
            }
            
            @Override
            public void onFinish()
            {
                super.onFinish();
            }
        });
    }
    
    /**
     * Kept so that a new download clears the previous one and onDestroy can clear any download
     * still pending.
     */
    AppFileDownloader fileDownloader;
    private void downloadCopybookThumb(AppOSSCopybookThumbSignedInfoRequest.Response.Data data)
    {
        if (getActivity() == null) return;
    
        String url = data.getUrl();
        if (fileDownloader != null)
        {
            fileDownloader.clear();
        }
        
        // The target is the same thumbnail path that copybookThumbImageFile checks, so
        // downloadCopybookThumbSuccess can find the file afterwards.
        fileDownloader = AppFileDownloader.createInstance(url, AppCopybookImageManager.getInstance().copybookThumbImageFile(getActivity(), copybookId, imageItem.getImageOSSKey()));
        // The Authorization and Date headers come from the signed-info response and are attached
        // before start.
        fileDownloader.setListener(new AppFileDownloader.Listener()
        {
            @Override
            public void onSuccess()
            {
                stopLoading();
                downloadCopybookThumbSuccess();
            }
            
            @Override
            public void onFailure()
            {
                stopLoading();
                showNetworkError();
            }
            
            @Override
            public void onProgress(long completed, long total)
            {
            
            }
        }).addHeader("Authorization", data.getAuthorization())
                .addHeader("Date", data.getDate())
                .start();
    
    }
    /**
     * Checks the file on disk again after the download reports success, and shows the error
     * overlay if it is missing.
     */
    private void downloadCopybookThumbSuccess()
    {
        File file = imageItem.copybookThumbImageFile(copybookId);
        if (file != null)
        {
            setImageViewUri(Uri.fromFile(file));
        }
        else
        {
            showNetworkError();
        }
    }
    
    /**
     * Each call replaces the previous controller, reusing it through setOldController. After each
     * final image, imageView.update gets the real pixel size, and zoom is capped at 20x with the
     * medium step at 5x.
     */
    private void setImageViewUri(Uri uri)
    {
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();

        AbstractDraweeController controller = controllerBuilder
                .setImageRequest(buildImageRequest(uri))
                .setTapToRetryEnabled(true)
                .setOldController(imageView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>(){

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // Skips the update when Fresco reports no image info or the view field is
                        // null.
                        if (imageInfo == null || imageView == null)
                            return;
                        imageView.update(imageInfo.getWidth(), imageInfo.getHeight());

                    }
                })
                .build();
        imageView.setController(controller);
        imageView.setMaximumScale(20);
        imageView.setMediumScale(5);
    }
    
    /**
     * Resize bounds are derived from the screen size, falling back to 1080x1920 when detached or
     * when a measured value is not positive. For a 1080x1920 screen the bounds are 16200 x 5760,
     * with 12288 as the maximum bitmap size. Fresco downsizes only images larger than these
     * bounds, so tall or wide scans keep detail for deep zoom.
     */
    private ImageRequest buildImageRequest(Uri uri)
    {
        int screenWidth = 1080;
        int screenHeight = 1920;
        if (getActivity() != null)
        {
            int temp = AppUtility.screenWidth(getActivity());
            if (temp > 0)
                screenWidth = temp;
            
            temp = AppUtility.screenHeight(getActivity());
            if (temp > 0)
                screenHeight = temp;
        }
        
        ResizeOptions options = new ResizeOptions(screenWidth * 15 , screenHeight * 3, 12288.0F);
        
        return ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(options)
                .build();
    }
    
    private void startLoading()
    {
        loadingView.setVisibility(View.VISIBLE);
    }
    
    private void stopLoading()
    {
        loadingView.setVisibility(View.INVISIBLE);
    }
    
    private void showNetworkError()
    {
        networkErrorView.setVisibility(View.VISIBLE);
    }
    
    private void hideNetworkError()
    {
        networkErrorView.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Retry starts over from the signed-info request, because the previous signed data is not
     * kept.
     */
    private void retryButtonClick()
    {
        hideNetworkError();
        startLoading();
        requestThumbImage();
    }
    
    /**
     * Throws unless the host context implements OnCopybookItemPageInteractionListener, so the
     * fragment cannot be attached to any other host.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof CopybookItemPage.OnCopybookItemPageInteractionListener)
        {
            mListener = (CopybookItemPage.OnCopybookItemPageInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString()
                                               + " must implement OnFragmentInteractionListener");
        }
    }
    
    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared on detach, so taps arriving afterwards are ignored by tapHandle.
        mListener = null;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    
        // A download this page started is cleared and dropped together with the fragment.
        if (fileDownloader != null)
        {
            fileDownloader.clear();
            fileDownloader = null;
        }
    }
    
    private void tapHandle()
    {
        if (mListener != null)
            mListener.singleTapHandle();
    }
    
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnCopybookItemPageInteractionListener
    {
        /**
         * Called once for each tap on the photo view.
         */
        void singleTapHandle();
    }
}
