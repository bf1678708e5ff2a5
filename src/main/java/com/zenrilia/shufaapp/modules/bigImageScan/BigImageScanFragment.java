/*
 * Shows one image on a viewer page and forwards taps to the host. newInstance puts the url in the
 * arguments, onCreate reads it back, and onCreateView loads it into the drawee view with
 * FIT_CENTER scaling. onAttach keeps the host as the listener if it implements the interface, and
 * onDetach drops it, so taps reach the host only while the fragment is attached.
 */
package com.zenrilia.shufaapp.modules.bigImageScan;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;

/**
 * One page of the big image viewer: the image fitted to the screen. A tap anywhere on the page is
 * reported to the host through OnFragmentInteractionListener.onTap.
 */
public class BigImageScanFragment extends Fragment {

    private static final String IMAGE_URL_KEY = "image_url";

    private String imageUrl;
    private SimpleDraweeView imageView;

    /**
     * The host activity when it implements OnFragmentInteractionListener, otherwise null; with
     * null, taps are ignored.
     */
    private OnFragmentInteractionListener mListener;

    public BigImageScanFragment() {
        // Required empty public constructor
    }

    /**
     * The url travels in the arguments Bundle, so it is restored when the fragment is recreated.
     */
    public static BigImageScanFragment newInstance(String imageUrl) {
        BigImageScanFragment fragment = new BigImageScanFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_URL_KEY, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor instead of
        // newInstance, and imageUrl then stays null.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(IMAGE_URL_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.big_image_scan_fragment, container, false);

        imageView = (SimpleDraweeView) view.findViewById(R.id.image_view);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        imageView.setImageURI(Uri.parse(AppUtility.safeString(imageUrl)));

        View.OnClickListener tapListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTap();
            }
        };
        // The image view handles taps that land on it once it has its own listener, so the root
        // needs the same listener to catch taps on the rest of the page.
        view.setOnClickListener(tapListener);
        imageView.setOnClickListener(tapListener);

        return view;
    }

    private void onTap() {
        if (mListener != null) {
            mListener.onTap();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the interface leaves mListener null rather than
        // failing.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment no longer calls into or holds the activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onTap();
    }
}
