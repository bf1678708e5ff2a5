/*
 * Shows the logged-in user's current phone number, and its change button opens the
 * modify-phone-number page. It registers with the default EventBus in onCreate and unregisters in
 * onDestroy. While it exists it receives the event the modify page posts after a successful
 * change, and it then re-reads the number from the login user manager. That manager is updated
 * before the event is posted, so the refreshed text shows the new number.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.modifyPhoneNumber;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.event.AppBindPhoneNumberSuccessEvent;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCurrentPhoneNumberActivity extends BaseActivity {

    private NavigationBar navigationBar;
    private TextView phoneNumberText;
    private TouchableOpacity modifyButton;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_system_current_phone_number_activity);

        EventBus.getDefault().register(this);

        navigationBar = findViewById(R.id.navigation_bar);

        phoneNumberText = findViewById(R.id.phone_num_text);

        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }

            @Override
            public void onRightButtonClick(NavigationBar view) {

            }
        });

        String phoneNumber = AppLoginUserManager.shareInstance().getPhoneNum();
        phoneNumberText.setText(phoneNumber);

        // Captured because inside the anonymous listener, this refers to the listener rather than
        // the activity.
        final Activity activity = this;
        modifyButton = findViewById(R.id.change_button);
        modifyButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                AppPageManager.goToModifyPhoneNumber(activity);
            }
        });
    }

    /**
     * Delivered on the main thread, so the TextView can be updated directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBindPhoneNumberSuccess(AppBindPhoneNumberSuccessEvent event) {
        String phoneNumber = AppLoginUserManager.shareInstance().getPhoneNum();
        phoneNumberText.setText(phoneNumber);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "当前手机号";
    }
}
