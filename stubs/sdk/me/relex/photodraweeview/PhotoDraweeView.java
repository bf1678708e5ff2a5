/*
 * Stand-in for PhotoDraweeView (not served here): a Fresco SimpleDraweeView whose photo can be
 * zoomed (pinch, double tap cycles 1x / medium / maximum) and panned when zoomed. update(w, h)
 * gives the photo's size so taps can be reported relative to the displayed photo.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Zooms and pans the photo through one matrix applied in onDraw, but each scale change lands at
 * once and a fling stops dead, whereas the library animates double-tap zooms and lets flings
 * coast.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MIN_SCALE = 1.0f;

    private final Matrix drawMatrix = new Matrix();
    private float mediumScale = 1.75f;
    private float maximumScale = 3.0f;
    private int imageWidth = -1;
    private int imageHeight = -1;
    private OnPhotoTapListener photoTapListener;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        initGestures(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestures(context);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setMaximumScale(float maximumScale) {
        // The library checks that the minimum scale is below the medium and the medium below the
        // maximum, and throws IllegalArgumentException otherwise; this stub clamps the values
        // instead.
        this.maximumScale = Math.max(maximumScale, MIN_SCALE);
        if (mediumScale > this.maximumScale) {
            mediumScale = this.maximumScale;
        }
        if (getScale() > this.maximumScale) {
            resetZoom();
        }
    }

    public void setMediumScale(float mediumScale) {
        // Clamped into 1..maximumScale here, where the library would throw for a value out of
        // order.
        this.mediumScale = Math.max(MIN_SCALE, Math.min(mediumScale, maximumScale));
    }

    /** The photo's size in pixels; resets the zoom. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        imageWidth = imageInfoWidth;
        imageHeight = imageInfoHeight;
        resetZoom();
    }

    private void initGestures(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = Math.max(MIN_SCALE, Math.min(scale * detector.getScaleFactor(), maximumScale));
                drawMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > MIN_SCALE) {
                    drawMatrix.postTranslate(-distanceX, -distanceY);
                    fixBounds();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target;
                if (scale < mediumScale - 0.01f) {
                    target = mediumScale;
                } else if (scale < maximumScale - 0.01f) {
                    target = maximumScale;
                } else {
                    target = MIN_SCALE;
                }
                drawMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                fixBounds();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener == null) {
                    return false;
                }
                RectF rect = getDisplayRect();
                if (rect.width() <= 0 || rect.height() <= 0 || !rect.contains(e.getX(), e.getY())) {
                    return false;
                }
                photoTapListener.onPhotoTap(PhotoDraweeView.this,
                        (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                return true;
            }
        });
    }

    private float getScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void resetZoom() {
        drawMatrix.reset();
        invalidate();
    }

    /** The photo's rect in the view without zoom (fitted and centred), or the whole view. */
    private RectF getBaseRect() {
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        float fit = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        float width = imageWidth * fit;
        float height = imageHeight * fit;
        float left = getPaddingLeft() + (viewWidth - width) / 2;
        float top = getPaddingTop() + (viewHeight - height) / 2;
        return new RectF(left, top, left + width, top + height);
    }

    private RectF getDisplayRect() {
        RectF rect = getBaseRect();
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the zoomed photo covering the view, or centred where it is smaller than the view. */
    private void fixBounds() {
        RectF rect = getDisplayRect();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        drawMatrix.postTranslate(dx, dy);
        if (getScale() <= MIN_SCALE) {
            drawMatrix.reset();
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        ViewParent parent = getParent();
        if (parent != null) {
            // While zoomed or pinching, a surrounding pager must not take the gesture.
            boolean keep = getScale() > MIN_SCALE || event.getPointerCount() > 1 || scaleDetector.isInProgress();
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                keep = false;
            }
            // The library lets the parent intercept once a drag reaches the photo's edge, so a
            // surrounding pager can turn the page while zoomed. This stub keeps the gesture for as
            // long as the photo is zoomed.
            parent.requestDisallowInterceptTouchEvent(keep);
        }
        boolean superHandled = super.onTouchEvent(event);
        return handled || superHandled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(drawMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
