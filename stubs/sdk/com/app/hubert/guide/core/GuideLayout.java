/*
 * Stand-in for NewbieGuide (not served here): the guide overlay. It dims the screen except for the
 * highlighted views, places each highlight's guide layout beside it, and on a tap goes to the next
 * page or removes itself.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

class GuideLayout extends FrameLayout {
    private static final int BACKGROUND_COLOR = 0xB3000000;

    private final List<GuidePage> pages;
    private final List<RectF> highLightRects = new ArrayList<>();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageIndex = 0;

    GuideLayout(Context context, List<GuidePage> pages) {
        super(context);
        this.pages = pages;
        setWillNotDraw(false);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // A tap anywhere on the overlay moves to the next page; this stub has no option to limit
        // which taps do that.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextPage();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Placed once the overlay has its size (and the highlighted views their positions).
        post(new Runnable() {
            @Override
            public void run() {
                showPage();
            }
        });
    }

    private void nextPage() {
        pageIndex++;
        if (pageIndex < pages.size()) {
            showPage();
        } else {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
        }
    }

    private void showPage() {
        removeAllViews();
        highLightRects.clear();
        if (pageIndex >= pages.size()) {
            return;
        }
        for (HighLight highLight : pages.get(pageIndex).getHighLights()) {
            RectF rect = highLight.getRectF(this);
            highLightRects.add(rect);
            RelativeGuide relativeGuide = highLight.getRelativeGuide();
            if (relativeGuide != null) {
                View guideView = LayoutInflater.from(getContext()).inflate(relativeGuide.getLayout(), this, false);
                addView(guideView, guideParams(guideView, rect, relativeGuide.getGravity()));
            }
        }
        invalidate();
    }

    /** Places a guide view next to the highlighted rect on the side the gravity names. */
    private LayoutParams guideParams(View guideView, RectF rect, int gravity) {
        ViewGroup.LayoutParams source = guideView.getLayoutParams();
        LayoutParams params = source != null
                ? new LayoutParams(source.width, source.height)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (gravity) {
            case Gravity.TOP:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.leftMargin = (int) rect.left;
                params.bottomMargin = (int) (getHeight() - rect.top);
                break;
            case Gravity.LEFT:
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                params.rightMargin = (int) (getWidth() - rect.left);
                params.topMargin = (int) rect.top;
                break;
            case Gravity.RIGHT:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.leftMargin = (int) rect.right;
                params.topMargin = (int) rect.top;
                break;
            case Gravity.BOTTOM:
            default:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.leftMargin = (int) rect.left;
                params.topMargin = (int) rect.bottom;
                break;
        }
        return params;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(BACKGROUND_COLOR);
        List<HighLight> highLights = pageIndex < pages.size() ? pages.get(pageIndex).getHighLights() : new ArrayList<HighLight>();
        // Every highlight is cut out as a rounded rectangle whatever its shape, unlike
        // NewbieGuide, which draws circle and oval highlights in those shapes.
        for (int i = 0; i < highLightRects.size() && i < highLights.size(); i++) {
            float round = highLights.get(i).getRound();
            canvas.drawRoundRect(highLightRects.get(i), round, round, clearPaint);
        }
        canvas.restoreToCount(saveCount);
        super.onDraw(canvas);
    }
}
