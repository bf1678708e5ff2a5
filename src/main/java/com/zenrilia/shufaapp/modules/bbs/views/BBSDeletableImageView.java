/*
 * Builds in code a frame that holds an image, with a close button laid over its top-left corner,
 * and reports close taps with an integer tag. initViews adds the image inset by a 9dp margin on
 * every side. It then adds a tappable box 25dp larger than the 18dp close icon it contains. A tap
 * passes viewTag to the listener's onClickClose, so one listener can tell several instances apart.
 */
package com.zenrilia.shufaapp.modules.bbs.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

public class BBSDeletableImageView extends FrameLayout {

    private int viewTag;
    private SimpleDraweeView simpleDraweeView;
    private TouchableOpacity closeButton;
    private ImageView closeImageView;
    private Listener listener;

    public BBSDeletableImageView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public BBSDeletableImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BBSDeletableImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Clipping is turned off for children and padding, so children drawn past the bounds stay
        // visible.
        setClipChildren(false);
        setClipToPadding(false);

        // Sizes are dp values times screen density; for example, at density 3 the icon is 54px and
        // the margin 27px.
        int imageViewSize = (int)(AppTheme.screenDensity() * 18);
        int imageViewMargin = (int)(AppTheme.screenDensity() * 9);

        simpleDraweeView = new SimpleDraweeView(context);
        addView(simpleDraweeView);
        // addView without params gives the child FrameLayout's default match_parent params, so the
        // image fills the frame minus the margins.
        FrameLayout.LayoutParams params = (LayoutParams)simpleDraweeView.getLayoutParams();
        params.topMargin = imageViewMargin;
        params.leftMargin = imageViewMargin;
        params.bottomMargin = imageViewMargin;
        params.rightMargin = imageViewMargin;
        simpleDraweeView.setLayoutParams(params);

        closeButton = new TouchableOpacity(context);
        addView(closeButton);
        closeImageView = new ImageView(context);
        closeImageView.setImageResource(R.drawable.common_close_icon);
        closeButton.addView(closeImageView);
        // The cast requires TouchableOpacity to give added children RelativeLayout params.
        RelativeLayout.LayoutParams imageViewParams = (RelativeLayout.LayoutParams)closeImageView.getLayoutParams();
        imageViewParams.width = imageViewSize;
        imageViewParams.height = imageViewSize;
        closeImageView.setLayoutParams(imageViewParams);

        int closeButtonMargin = (int)(AppTheme.screenDensity() * 25);
        LayoutParams closeButtonParams = (LayoutParams)closeButton.getLayoutParams();
        // Widens the touch area around the icon; at density 2 the box is 36+50=86px square.
        closeButtonParams.width = imageViewSize + closeButtonMargin;
        closeButtonParams.height = imageViewSize + closeButtonMargin;
        closeButton.setLayoutParams(closeButtonParams);

        closeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                closeButtonClick();
            }
        });
    }

    /**
     * With no listener set, the tap does nothing.
     */
    private void closeButtonClick() {
        if (listener != null) {
            listener.onClickClose(viewTag);
        }
    }

    // getter
    public int getViewTag() {
        return viewTag;
    }

    // setter
    public void setViewTag(int viewTag) {
        // Passed unchanged to onClickClose on each close tap.
        this.viewTag = viewTag;
    }
    public void setImageURI(Uri uri) {
        simpleDraweeView.setImageURI(uri);
    }
    public void setListener(Listener value) {
        listener = value;
    }

    public interface Listener {
        void onClickClose(int viewTag);
    }

}
