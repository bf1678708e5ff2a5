/*
 * Shows a bottom-sheet menu of actions under a title. Callers chain setTitle and addActionItem
 * before the fragment is shown, because onCreateView reads both only when it builds the view.
 * onCreateView inflates the sheet, adds one full-width button per item via newButton, and always
 * appends a final cancel button. Tapping any button dismisses the sheet and then runs that item's
 * listener, if it has one.
 */
package com.zenrilia.shufaapp.global.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;

import java.util.ArrayList;

public class AppActionSheet  extends BottomSheetDialogFragment {

    private String title;
    /**
     * Stays null until the first addActionItem. With no items the sheet shows only the title and
     * the cancel button.
     */
    private ArrayList<ActionItem> actionItems;
    private LinearLayout linearLayout;
    private TextView titleTextView;

    public AppActionSheet setTitle(String title) {
        this.title = title;
        return this;
    }

    public AppActionSheet addActionItem(ActionItem actionItem) {
        if (actionItems == null) {
            actionItems = new ArrayList<>();
        }
        actionItems.add(actionItem);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.app_bottom_sheet, container, false);

        linearLayout = rootView.findViewById(R.id.container);
        titleTextView = rootView.findViewById(R.id.title_text_view);
        // The dimension comes back in pixels and is divided by AppTheme.screenDensity() before
        // setTextSize, whose default unit is sp. For example, if that returns 3.0, a 48 px
        // dimension gives a text size of 16.
        titleTextView.setTextSize(getContext().getResources().getDimension(R.dimen.app_bottom_sheet_title_size) / AppTheme.screenDensity());
        titleTextView.setText(title);
        if(actionItems!=null){
            for (ActionItem actionItem: actionItems){
                TouchableOpacity btn = newButton(getContext(), actionItem);
                // The button has to be added before getLayoutParams, because addView is what gives
                // it the LinearLayout params that the cast below relies on.
                linearLayout.addView(btn);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)btn.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = (int)getContext().getResources().getDimension(R.dimen.app_bottom_sheet_button_height);
                btn.setLayoutParams(layoutParams);
            }
        }

        {
            // The cancel item has a null listener, so tapping it only dismisses the sheet.
            TouchableOpacity btn = newButton(getContext(), new ActionItem("取消", null));
            linearLayout.addView(btn);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)btn.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int)getContext().getResources().getDimension(R.dimen.app_bottom_sheet_button_height);
            btn.setLayoutParams(layoutParams);
        }

        return rootView;
    }

    private TouchableOpacity newButton(Context context, ActionItem actionItem) {

        TouchableOpacity button = new TouchableOpacity(context);
        button.setBackgroundColor(context.getResources().getColor(R.color.white));

        TextView titleTextView = new TextView(context);
        titleTextView.setText(actionItem.title);
        titleTextView.setTextSize(context.getResources().getDimension(R.dimen.app_bottom_sheet_button_title_size) / AppTheme.screenDensity());
        if(actionItem.getRedStyle()) {
            titleTextView.setTextColor(context.getResources().getColor(R.color.warning_red_color));
        } else {
            titleTextView.setTextColor(context.getResources().getColor(R.color.themeColor));
        }
        button.addView(titleTextView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTextView.setLayoutParams(layoutParams);

        // The sheet is dismissed before the item's listener runs, so a listener that opens another
        // dialog does so after the sheet closes.
        AppActionSheet self = this;
        button.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                self.dismiss();
                if (actionItem.getListener() != null) {
                    actionItem.getListener().onClick();
                }
            }
        });
        return button;
    }

    public interface ActionItemOnClickListener {
        void onClick();
    }

    public static class ActionItem {
        private String title;
        private ActionItemOnClickListener listener;
        /**
         * Defaults to false, so plain items use the theme color. setRedStyle(true) switches the
         * text to the warning red, and a null value would throw when newButton unboxes it.
         */
        private Boolean redStyle = false;

        public ActionItem(String title, ActionItemOnClickListener listener) {
            this.title = title;
            this.listener = listener;
        }

        public String getTitle() {
            return title;
        }

        public ActionItemOnClickListener getListener() {
            return listener;
        }

        Boolean getRedStyle() {
            return redStyle;
        }

        public ActionItem setRedStyle(Boolean redStyle) {
            this.redStyle = redStyle;
            return this;
        }
    }
}
