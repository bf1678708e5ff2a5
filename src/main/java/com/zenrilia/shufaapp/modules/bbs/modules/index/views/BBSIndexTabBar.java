/*
 * Draws a four-tab bar with a publish button from an inflated layout and sends every tap to one
 * host listener. Each constructor runs init and then initView, so all child views and click
 * handlers exist once construction returns. A tab tap is turned into an index from 0 to 3 by
 * comparing button references and is passed to tabButtonClickAtIndex. The publish button calls
 * publishButtonClick. Highlighting is separate: label colors change only when the host calls
 * setSelectedIndex, so the host decides whether a tap also selects that tab.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.index.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

public class BBSIndexTabBar extends FrameLayout {
    /**
     * Callback set by the host through setListener; until one is set, taps are dropped without
     * error.
     */
    public interface OnClickListener {
        void tabButtonClickAtIndex(int index);
        void publishButtonClick();
    }
    private OnClickListener mListener;

    private View contentView;
    private TouchableOpacity recButton;
    private TextView recTextView;
    private TouchableOpacity newButton;
    private TextView newTextView;
    private TouchableOpacity friendsButton;
    private TextView friendsTextView;
    private TouchableOpacity sectionsButton;
    private TextView sectionsTextView;
    private TouchableOpacity publishButton;
    /**
     * Index of the highlighted tab, valid from 0 to 3; it starts at 0, but no label is recolored
     * here, so the first colors come from the first setSelectedIndex call that changes it.
     */
    private int selectedIndex = 0;

    public BBSIndexTabBar(Context context) {
        super(context);
        init(null, 0);
        initView(context);
    }

    public BBSIndexTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        initView(context);
    }

    public BBSIndexTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        initView(context);
    }

    private void init(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.BBSIndexTabBar,
                defStyle, 0);
        a.recycle();
    }

    //初始化View
    private void initView(Context context) {
        // The layout is inflated without a parent and then added as this frame's only child, so
        // the layout_ attributes on the layout's root are not applied against this frame.
        contentView = LayoutInflater.from(context).inflate(R.layout.bbs_index_tab_bar,null);
        this.addView(contentView);
        recButton = contentView.findViewById(R.id.rec_button);
        recTextView = contentView.findViewById(R.id.rec_text_view);
        newButton = contentView.findViewById(R.id.new_button);
        newTextView = contentView.findViewById(R.id.new_text_view);
        friendsButton = contentView.findViewById(R.id.friends_button);
        friendsTextView = contentView.findViewById(R.id.friends_text_view);
        sectionsButton = contentView.findViewById(R.id.sections_button);
        sectionsTextView = contentView.findViewById(R.id.sections_text_view);
        // All lookups must finish before the listeners below are attached, because each listener
        // is attached to one of these fields.
        publishButton = contentView.findViewById(R.id.publish_button);
        //监听
        recButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                tabButtonClick(view);
            }
        });
        newButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                tabButtonClick(view);
            }
        });
        friendsButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                tabButtonClick(view);
            }
        });
        sectionsButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                tabButtonClick(view);
            }
        });
        publishButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                publishButtonClick();
            }
        });
    }

    //设置监听代理
    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    /**
     * Turns the old label black and the new one the theme color, and does nothing when the index
     * is unchanged. Any index is stored, but textViewWithIndex returns null outside 0 to 3, so no
     * label is colored for it. Example: moving from 0 to 5 blackens tab 0 and highlights nothing;
     * a later move to 2 finds no label for 5 and highlights only tab 2.
     */
    public void setSelectedIndex(int index) {
        if (selectedIndex != index) {
            TextView label = textViewWithIndex(selectedIndex);
            if (label != null){
                label.setTextColor(getResources().getColor(R.color.black));
            }
            selectedIndex = index;
            label = textViewWithIndex(selectedIndex);
            if (label != null){
                label.setTextColor(getResources().getColor(R.color.themeColor));
            }
        }
    }

    private TextView textViewWithIndex(int index) {
        switch (index) {
            case 0:
                return recTextView;
            case 1:
                return newTextView;
            case 2:
                return friendsTextView;
            case 3:
                return sectionsTextView;
            default:
                return null;
        }
    }

    /**
     * Matches on reference identity; a button that is none of the four also yields 0, the same as
     * the first tab.
     */
    private int indexWithButton(TouchableOpacity button) {
        if (button == recButton) {
            return 0;
        } else if (button == newButton) {
            return 1;
        } else if (button == friendsButton) {
            return 2;
        } else if (button == sectionsButton) {
            return 3;
        }
        return 0;
    }

    /**
     * Only reports the index; the selection and colors stay unchanged until the host calls
     * setSelectedIndex.
     */
    private void tabButtonClick(TouchableOpacity button) {
        int index = indexWithButton(button);
        if (mListener != null) {
            mListener.tabButtonClickAtIndex(index);
        }
    }

    private void publishButtonClick() {
        if (mListener != null) {
            mListener.publishButtonClick();
        }
    }
}
