/*
 * A dialog styled with VipAppGuideDialog whose content is built in onCreate, where its cancel and
 * ok buttons are wired. Both buttons dismiss the dialog, and ok then hands the stored Activity to
 * AppUtility.goToVipApp.
 */
package com.zenrilia.shufaapp.global.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppUtility;

/**
 * Tells the user about the VIP edition of the app and offers to open its page in the app market.
 */
public class VipAppGuideDialog extends Dialog {

    private Activity activity;

    public VipAppGuideDialog(@NonNull Activity activity) {
        super(activity, R.style.VipAppGuideDialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_app_guide_dialog);

        // Looked up after setContentView, because before that the dialog has no layout to search.
        TouchableOpacity cancelButton = findViewById(R.id.cancel_button);
        TouchableOpacity okButton = findViewById(R.id.ok_button);
        cancelButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                dismiss();
            }
        });
        okButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                // dismiss runs first, so the dialog is already closing when goToVipApp starts.
                dismiss();
                AppUtility.goToVipApp(activity);
            }
        });
    }
}
