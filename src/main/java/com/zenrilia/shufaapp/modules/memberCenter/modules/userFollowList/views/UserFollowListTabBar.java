/*
 * A header bar with two tabs, my follows and my fans, plus a back button. Each constructor
 * inflates the same layout and wires the clicks. Tab taps are mapped to index 0 or 1 and handed to
 * the listener, and back taps are forwarded to it as well. A tap does not move the highlight by
 * itself. The owner has to call setSelectedIndex, which recolours the previous and the new tab
 * labels.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

public class UserFollowListTabBar extends FrameLayout {

    /**
     * Starts at 0 with no colour applied here. So setSelectedIndex(0) on a fresh bar does nothing,
     * and the first tab keeps whatever colour the layout gives it.
     */
    private int selectedIndex = 0;

    private View contentView;
    private TouchableOpacity myFollowsButton;
    private TextView myFollowsTextView;
    private TouchableOpacity myFansButton;
    private TextView myFansTextView;
    private TouchableOpacity backButton;

    public UserFollowListTabBar(Context context) {
        super(context);
        init(null, 0);
        initView(context);
    }

    public UserFollowListTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
        initView(context);
    }

    public UserFollowListTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
        initView(context);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.UserFollowListTabBar, defStyle, 0);

        a.recycle();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null root drops the layout root's layout_ attributes, so addView gives
        // it FrameLayout's default parameters.
        contentView = inflater.inflate(R.layout.member_center_user_follow_list_tab_bar, null);
        this.addView(contentView);

        myFollowsButton = contentView.findViewById(R.id.my_follows_button);
        myFollowsTextView = contentView.findViewById(R.id.my_follows_text_view);
        myFansButton = contentView.findViewById(R.id.my_fans_button);
        myFansTextView = contentView.findViewById(R.id.my_fans_text_view);
        backButton = contentView.findViewById(R.id.back_button);

        myFollowsButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity button) {
                tabButtonClick(button);
            }
        });
        myFansButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity button) {
                tabButtonClick(button);
            }
        });
        backButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity button) {
                backButtonClick();
            }
        });
    }


    //listener
    public interface Listener {
        void tabButtonClickAtIndex(int index);
        void backButtonClick();
    }
    /**
     * While this is null, tab and back taps are ignored.
     */
    private Listener listener;
    public void setListener(Listener listener) {
        this.listener = listener;
    }


    //selectedIndex
    public void setSelectedIndex(int index) {
        // Example: moving from 0 to 1 turns the follows label black and the fans label the theme
        // colour. Setting the current index again changes nothing.
        if (selectedIndex != index) {
            TextView preSelectedTextView = textViewWithIndex(selectedIndex);
            if (preSelectedTextView != null) {
                preSelectedTextView.setTextColor(getResources().getColor(R.color.black));
            }

            selectedIndex = index;
            TextView selectedTextView = textViewWithIndex(selectedIndex);
            if (selectedTextView != null) {
                selectedTextView.setTextColor(getResources().getColor(R.color.themeColor));
            }
        }
    }
    /**
     * Only 0 and 1 have a label. Any other index returns null, so no colour changes, but
     * setSelectedIndex still stores that index.
     */
    private TextView textViewWithIndex(int index) {
        switch (index) {
            case 0:
                return myFollowsTextView;
            case 1:
                return myFansTextView;
        }
        return null;
    }

    private int indexWithButton(TouchableOpacity button) {
        if (button == myFollowsButton) {
            return 0;
        }
        if (button == myFansButton) {
            return 1;
        }
        // A button that is neither tab falls back to index 0.
        return 0;
    }


    //button click
    private void tabButtonClick(TouchableOpacity button) {
        int tabIndex = indexWithButton(button);
        if (listener != null) {
            listener.tabButtonClickAtIndex(tabIndex);
        }
    }

    private void backButtonClick() {
        if (listener != null) {
            listener.backButtonClick();
        }
    }


}
