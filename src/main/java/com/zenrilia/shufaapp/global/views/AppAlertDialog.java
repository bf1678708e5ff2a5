/*
 * A modal alert with a title, a message and a row or column of buttons. The constructor only
 * stores its inputs; onCreate inflates the layout and lays out the buttons. It uses a side-by-side
 * pair only when there are exactly two items and every title is shorter than six characters, and a
 * stacked full-width column otherwise. buildButton colors each label by ActionItemStyle, and a tap
 * dismisses the dialog and then runs the item's listener. Message gravity can be set before or
 * after the dialog is created.
 */
package com.zenrilia.shufaapp.global.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrilia.shufaapp.R;

import java.util.ArrayList;
import java.util.Collections;

public class AppAlertDialog extends Dialog {

    public enum ActionItemStyle {
        normal("normal"),
        positive("positive"),
        warning("warning");

        /**
         * Each constant's rawString is its own name; nothing in this class reads it.
         */
        private String rawString;

        public String getRawString() {
            return rawString;
        }

        ActionItemStyle(String rawString) {
            this.rawString = rawString;
        }
    }

    public interface ActionItemOnClickListener {
        void onClick();
    }

    public static class ActionItem {
        private String title;
        private ActionItemStyle style;
        private ActionItemOnClickListener listener;

        public String getTitle() {
            return title;
        }

        public ActionItemStyle getStyle() {
            return style;
        }

        public ActionItemOnClickListener getListener() {
            return listener;
        }

        public ActionItem(String title, ActionItemStyle style, ActionItemOnClickListener listener) {
            this.title = title;
            this.style = style;
            this.listener = listener;
        }
    }

    private String title;
    private String message;
    /**
     * Set to Gravity.CENTER in the constructor. onCreate applies whatever value is stored at that
     * time.
     */
    private int messageGravity;
    private ArrayList<ActionItem> actionItems;

    private LinearLayout buttonsContainer;
    private TextView titleTextView;
    private TextView messageTextView;

    /**
     * Before onCreate the text view is null, so the value is only stored and applied later; after
     * onCreate it takes effect at once.
     */
    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
        if (this.messageTextView != null) {
            messageTextView.setGravity(messageGravity);
        }
    }

    public AppAlertDialog(@NonNull Context context, String title, String message, ActionItem... actionItems) {
        super(context, R.style.AppAlertDialog);
        this.title = title;
        this.message = message;
        this.actionItems = new ArrayList<>();
        this.messageGravity = Gravity.CENTER;
        // Items are copied into a new list in the given order. Passing no items leaves the button
        // area empty.
        for (ActionItem item : actionItems) {
            this.actionItems.add(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_alert_dialog);
        // A tap outside the dialog does not close it.
        setCanceledOnTouchOutside(false);

        titleTextView = findViewById(R.id.title_text_view);
        messageTextView = findViewById(R.id.message_text_view);
        buttonsContainer = findViewById(R.id.buttons_container);

        titleTextView.setText(title);
        messageTextView.setText(message);
        messageTextView.setGravity(this.messageGravity);

        float buttonWidth = getContext().getResources().getDimension(R.dimen.app_alert_dialog_width);
        float buttonHeight = getContext().getResources().getDimension(R.dimen.app_alert_dialog_button_height);

        // Any title of six or more characters forces the stacked layout. For example, titles "OK"
        // and "Cancel" (six characters) give two full-width rows.
        Boolean needSingleColumnLayout = false;
        for (ActionItem item : actionItems) {
            if (item.title.length() >= 6) {
                needSingleColumnLayout = true;
                break;
            }
        }

        if (actionItems.size() == 2 && !needSingleColumnLayout) {
            // Reversing puts the second given item on the left and the first on the right. The
            // stored list itself is reordered in place.
            Collections.reverse(actionItems);

            LinearLayout horizontalLayout = new LinearLayout(getContext());
            horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

            int index = 0;
            for (ActionItem actionItem : actionItems) {
                TouchableOpacity button = buildButton(getContext(), actionItem);
                horizontalLayout.addView(button);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
                // Each button of the pair takes half the dialog width, e.g. a 270 px width gives
                // two 135 px buttons. The int casts truncate any fraction.
                layoutParams.width = (int) (buttonWidth / 2);
                layoutParams.height = (int) (buttonHeight);
                if (index == 0) {
                    button.setBackgroundResource(R.drawable.app_dialog_button_left_bottom_bg);
                } else if (index == 1) {
                    button.setBackgroundResource(R.drawable.app_dialog_button_right_bottom_bg);
                    // This 1 px margin, and the 1 px top margins below, leave thin gaps between
                    // the buttons and between the buttons and the message.
                    layoutParams.leftMargin = 1;
                }
                button.setLayoutParams(layoutParams);
                index++;
            }
            buttonsContainer.addView(horizontalLayout);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalLayout.getLayoutParams();
            layoutParams.topMargin = 1;
            horizontalLayout.setLayoutParams(layoutParams);
        } else {

            int index = 0;
            for (ActionItem actionItem : actionItems) {
                TouchableOpacity button = buildButton(getContext(), actionItem);
                buttonsContainer.addView(button);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
                layoutParams.width = (int) (buttonWidth);
                layoutParams.height = (int) (buttonHeight);
                layoutParams.topMargin = 1;
                // Only the last stacked button gets the bottom background drawable; the buttons
                // above it get plain white.
                if (index == actionItems.size() - 1) {
                    button.setBackgroundResource(R.drawable.app_dialog_button_bottom_bg);
                } else {
                    button.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                }
                button.setLayoutParams(layoutParams);
                index++;
            }
        }
    }

    private TouchableOpacity buildButton(Context context, ActionItem actionItem) {

        TouchableOpacity button = new TouchableOpacity(context);

        TextView titleTextView = new TextView(context);
        titleTextView.setText(actionItem.title);
        // The number is in sp, which is the TextView default unit.
        titleTextView.setTextSize(16);
        int textColorResId = 0;
        // The switch reads style directly, so a null style throws. Each of the three constants
        // sets a color, and only the positive style also makes the label bold.
        switch (actionItem.style) {
            case normal:
                textColorResId = R.color.app_alert_dialog_normal_button_color;
                break;
            case warning:
                textColorResId = R.color.app_alert_dialog_warning_button_color;
                break;
            case positive:
                titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textColorResId = R.color.app_alert_dialog_positive_button_color;
                break;
            default:
                break;
        }
        titleTextView.setTextColor(context.getResources().getColor(textColorResId));
        button.addView(titleTextView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleTextView.setLayoutParams(layoutParams);

        AppAlertDialog self = this;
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


}
