/*
 * Completes account deletion for a user who has a phone number, by requiring a captcha sent to
 * that number. The number comes from the launching intent and is shown on screen. A successful
 * send starts a 60-second countdown that disables the send button and marks the captcha as sent.
 * The done button proceeds only after a successful send and a non-empty typed captcha, then sends
 * the delete request with it. The countdown runs on a java.util.Timer whose ticks are posted to
 * the UI thread, and the timer is cancelled on restart, on reaching zero and in onDestroy.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.accountSetting.deleteAccount;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;
import com.zenrilia.shufaapp.global.event.AppDeleteAccountEvent;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserCaptchaType;
import com.zenrilia.shufaapp.global.requests.userSystem.UserDeleteAccountRequest;
import com.zenrilia.shufaapp.global.requests.userSystem.UserSendCaptchaRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DeleteAccountSendCaptchaActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the phone number; onCreate reads it once.
     */
    public final static String PHONE_NUMBER_KEY = "phone_number_key";

    private NavigationBar navigationBar;
    private TextView phoneNumberText;
    private EditText captchaInput;
    private TouchableOpacity sendCaptchaButton;
    private TextView sendCaptchaButtonText;
    private TouchableOpacity doneButton;

    /**
     * At most one timer exists at a time. stopCountDown cancels and clears it, so null means no
     * countdown is running.
     */
    private Timer countDownTimer;

    private String phoneNumber = null;
    /**
     * Becomes true after the first successful send and is never reset here. After that, the send
     * check in doneDeleteAccount passes even once the countdown has ended.
     */
    private Boolean sentCaptcha = false;
    /**
     * Seconds left before the send button is re-enabled; it is 0 before any send.
     */
    private int countDown = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setting_delete_account_send_captcha_activity);

        phoneNumber = getIntent().getStringExtra(PHONE_NUMBER_KEY);

        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        phoneNumberText = (TextView) findViewById(R.id.phone_num_text);
        captchaInput = (EditText) findViewById(R.id.captcha_input);
        sendCaptchaButton = (TouchableOpacity) findViewById(R.id.send_captcha_button);
        sendCaptchaButtonText = (TextView) findViewById(R.id.send_captcha_button_text);
        doneButton = (TouchableOpacity) findViewById(R.id.done_button);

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

        phoneNumberText.setText(phoneNumber);

        sendCaptchaButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                sendCaptcha();
            }
        });

        doneButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                doneDeleteAccount();
            }
        });
    }

    // 发送验证码
    private void sendCaptcha() {
        AppShare.shareInstance().startLoading(this, "发送中...");
        // The DELETE_ACCOUNT captcha type tells the request what the code is for. Success and
        // failure route to sendCaptchaSuccess and sendCaptchaFailure, and both hide the loading
        // indicator.
        UserSendCaptchaRequest.sendRequest(this, phoneNumber, UserCaptchaType.DELETE_ACCOUNT, new AESDecodedHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                sendCaptchaSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                sendCaptchaFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void sendCaptchaSuccess(JSONObject resp) {
        AppShare.shareInstance().stopLoading();
        try {
            UserSendCaptchaRequest.Response response = UserSendCaptchaRequest.Response.parse(resp, UserSendCaptchaRequest.Response.class);
            // Only code 0 starts the countdown and sets sentCaptcha. A non-zero code shows the
            // server's msg in a dialog and leaves the button usable.
            if (response.code == 0) {
                AppShare.shareInstance().showToast(this, "发送成功，请注意查收");

                startCountDown();
                sentCaptcha = true;
            } else {
                AppShare.shareInstance().showMessageDialog(this, response.msg, "好的");
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            AppShare.shareInstance().showToast(this, "发送验证码失败，请重试");
        }
    }

    private void sendCaptchaFailure(JSONObject error) {
        AppShare.shareInstance().stopLoading();
        Toast.makeText(this, "发送验证码失败，请重试", Toast.LENGTH_SHORT).show();
    }

    private void startCountDown() {
        // Resetting to 60 and cancelling any previous timer means a second successful send
        // restarts the countdown. Without this, two timers would each decrement the shared
        // countDown.
        countDown = 60;

        stopCountDown();

        countDownTimer = new Timer();

        // Timer runs its task on a background thread, and Android views may only be changed on the
        // UI thread, so each tick is forwarded with runOnUiThread.
        TimerTask task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        timerTask();
                    }
                });
            }
        };

        // With a delay of 0 and a period of 1000 ms, the first tick fires at once and drops 60 to
        // 59. The tick at about 59 s shows 0, and the tick at about 60 s finds 0 and re-enables
        // the button.
        countDownTimer.schedule(task, 0, 1000);
    }

    /**
     * Cancelling stops future ticks. Nulling the field lets startCountDown, timerTask and
     * onDestroy all call this repeatedly.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * While countDown is above 0, each tick decrements it and shows the remaining seconds, with
     * the button grey and disabled. Once it reaches 0, the tick restores the theme colour, enables
     * the button, resets its label and stops the timer.
     */
    private void timerTask() {
        if (countDown > 0) {
            countDown--;

            sendCaptchaButtonText.setTextColor(getResources().getColor(R.color.lightGray));
            sendCaptchaButton.setEnabled(false);

            // The label is formatted after decrementing, so it counts down from 59 to 0.
            String text = String.format("重新发送(%ds)", countDown);
            sendCaptchaButtonText.setText(text);
        } else {
            sendCaptchaButtonText.setTextColor(getResources().getColor(R.color.themeColor));
            sendCaptchaButton.setEnabled(true);
            sendCaptchaButtonText.setText("发送验证码");

            stopCountDown();
        }
    }

    private void doneDeleteAccount() {
        // This check comes first. A captcha must have been sent before typed input is even
        // considered.
        if (!sentCaptcha) {
            AppShare.shareInstance().showToast(this, "请先发送验证码");
            return;
        }

        String captcha = AppUtility.safeString(captchaInput.getText().toString().trim());

        // On empty input the keyboard is opened on the captcha field so the user can type the code
        // straight away.
        if (captcha.equals("")) {
            AppShare.shareInstance().showToast(this, "请输入您收到的验证码");

            AppUtility.showSoftInputFromWindow(this, captchaInput);
            return;
        }

        AppShare.shareInstance().startLoading(this, "注销账号中...");
        UserDeleteAccountRequest.sendRequest(this, captcha, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                deleteAccountSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                deleteAccountFailure(errorResponse);
            }
        });
    }

    private void deleteAccountSuccess(JSONObject resp) {
        AppShare.shareInstance().stopLoading();
        try {
            UserDeleteAccountRequest.Response response = UserDeleteAccountRequest.Response.parse(resp, UserDeleteAccountRequest.Response.class);
            // This is the same success sequence as on the warning page. It finishes the page, logs
            // out both managers, posts LOGOUT and AppDeleteAccountEvent so AccountSettingActivity
            // closes, then shows the confirmation on the main activity because this page is
            // finishing.
            if (response.code == 0) {
                finish();

                AppLoginUserManager.shareInstance().logout();
                AppCopybookLibraryManager.shareInstance().logout();
                EventBus.getDefault().post(new AppLoginEvent(AppLoginEvent.Event.LOGOUT));
                EventBus.getDefault().post(new AppDeleteAccountEvent());
                AppShare.shareInstance().refreshIfHasNewMessage();

                AppShare.shareInstance().showMessageDialog(MainApplication.getMainApplication().getMainActivity(), "注销账号成功", "好的");
            } else {
                AppShare.shareInstance().showMessageDialog(this, response.msg, "好的");
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            // A body that does not parse triggers no logout; only a retry toast is shown.
            AppShare.shareInstance().showLongToast(this, "服务器返回异常，请稍后重试");
        }
    }

    private void deleteAccountFailure(JSONObject error) {
        AppShare.shareInstance().stopLoading();
        AppShare.shareInstance().showLongToast(this, "由于网络原因，注销失败，请重试");
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer from scheduling further ticks that would update the
        // views of a destroyed activity.
        stopCountDown();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "删除账号发送验证码";
    }
}
