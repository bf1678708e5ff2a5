/*
 * Lets the user change the bound phone number in two steps: request a verification code for the
 * new number, then submit the number together with that code. Each step checks its input, shows a
 * loading indicator, sends an asynchronous request, and stops the indicator in its success or
 * failure handler. A successful code request starts a once-per-second countdown that keeps the
 * send button disabled for about a minute, and it sets the flag that allows submitting. A
 * successful change updates the login user manager, posts a bind-success event for pages that show
 * the number, and closes this page.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.modifyPhoneNumber;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.event.AppBindPhoneNumberSuccessEvent;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserCaptchaType;
import com.zenrilia.shufaapp.global.requests.userSystem.UserChangePhoneNumberRequest;
import com.zenrilia.shufaapp.global.requests.userSystem.UserSendCaptchaRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserModifyPhoneNumberActivity extends BaseActivity {

    private NavigationBar navigationBar;

    private EditText phoneNumberInput;
    private EditText captchaInput;

    private TouchableOpacity sendCaptchaButton;
    private TextView sendCaptchaButtonText;
    private TouchableOpacity doneButton;

    /**
     * Set after a code request returns code 0 and not reset for the life of the page; doneChange
     * refuses to submit until it is true.
     */
    private Boolean sentCaptcha = false;

    private Timer countDownTimer;
    /**
     * Seconds left before the send button is re-enabled; timerTask counts it down on the UI
     * thread.
     */
    private int countDown = 0;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_modify_phone_number_activity);

        navigationBar = findViewById(R.id.navigation_bar);

        phoneNumberInput = findViewById(R.id.phone_number_input);
        captchaInput = findViewById(R.id.captcha_input);
        sendCaptchaButton = findViewById(R.id.send_captcha_button);
        sendCaptchaButtonText = findViewById(R.id.send_captcha_button_text);
        doneButton = findViewById(R.id.done_button);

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

        sendCaptchaButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                sendCaptcha();
            }
        });

        doneButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                doneChange();
            }
        });
    }

    private void sendCaptcha() {
        // Input is trimmed, so a number made only of spaces counts as empty.
        String phoneNumber = AppUtility.safeString(phoneNumberInput.getText().toString().trim());
        if (phoneNumber.equals("")) {
            AppShare.shareInstance().showToast(this, "请输入新手机号");
            AppUtility.showSoftInputFromWindow(this, phoneNumberInput);
            return;
        }

        // Both sendCaptchaSuccess and sendCaptchaFailure stop this indicator, so it is cleared
        // whichever way the request ends.
        AppShare.shareInstance().startLoading(this, "发送中...");
        UserSendCaptchaRequest.sendRequest(this, phoneNumber, UserCaptchaType.CHANGE_PHONE_NUMBER, new AESDecodedHttpResponseHandler() {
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
            // A body that does not parse throws JsonSyntaxException, which is caught below; the
            // loading indicator is already stopped at that point, and no message is shown.
            UserSendCaptchaRequest.Response response = UserSendCaptchaRequest.Response.parse(resp, UserSendCaptchaRequest.Response.class);

            // Only code 0 starts the countdown and sets sentCaptcha; any other code shows the
            // server's message in a dialog and leaves the button usable.
            if (response.code == 0) {
                AppShare.shareInstance().showToast(this, "发送成功，请注意查收");
                startCountDown();
                sentCaptcha = true;
            } else {
                AppShare.shareInstance().showMessageDialog(this, response.msg, "好的");
            }
        } catch (JsonSyntaxException ex) {
        }
    }

    private void sendCaptchaFailure(JSONObject error) {
        AppShare.shareInstance().stopLoading();
        Toast.makeText(this, "发送验证码失败，请重试", Toast.LENGTH_SHORT).show();
    }

    private void startCountDown() {
        // Example: with countDown at 60, the first tick runs immediately and shows 59s. The tick
        // that brings it to 0 shows 0s, and the next tick, about 60 seconds after the start,
        // restores the button and cancels the timer.
        countDown = 60;
        // Any earlier timer is cancelled first so that two timers never decrement the same
        // counter.
        stopCountDown();

        countDownTimer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Timer runs its task on a background thread, so each tick is posted to the UI
                // thread before it touches views.
                runOnUiThread(new Runnable() {
                    public void run() {
                        timerTask();
                    }
                });
            }
        };
        countDownTimer.schedule(task, 0, 1000);
    }

    /**
     * The field is nulled after cancelling, so a repeat call, such as from onDestroy after the
     * countdown has ended, does nothing.
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void timerTask() {
        if (countDown > 0) {
            countDown--;
            // While counting, the button stays disabled and gray, and the text shows the seconds
            // left after decrementing.
            sendCaptchaButtonText.setTextColor(getResources().getColor(R.color.lightGray));
            sendCaptchaButton.setEnabled(false);
            String sendText = String.format("重新发送(%ds)", countDown);
            sendCaptchaButtonText.setText(sendText);
        } else {
            // Reached on the tick after the count hits 0; it restores the theme color and enables
            // the button, then cancels its own timer.
            sendCaptchaButtonText.setTextColor(getResources().getColor(R.color.themeColor));
            sendCaptchaButton.setEnabled(true);
            sendCaptchaButtonText.setText("发送验证码");
            stopCountDown();
        }
    }

    private void doneChange() {
        String phoneNumber = AppUtility.safeString(phoneNumberInput.getText().toString().trim());
        if (phoneNumber.equals("")) {
            AppShare.shareInstance().showToast(this, "请输入新手机号");
            AppUtility.showSoftInputFromWindow(this, phoneNumberInput);
            return;
        }

        // Checked after the number but before the code field, so the user is first told to request
        // a code.
        if (!sentCaptcha) {
            AppShare.shareInstance().showToast(this, "请先发送验证码");
            return;
        }

        String captcha = AppUtility.safeString(captchaInput.getText().toString().trim());
        if (captcha.equals("")) {
            AppShare.shareInstance().showToast(this, "请输入您收到的验证码");
            AppUtility.showSoftInputFromWindow(this, captchaInput);
            return;
        }

        // The new number and the code go in one request; either handler stops the loading
        // indicator.
        AppShare.shareInstance().startLoading(this, "更换中...");
        UserChangePhoneNumberRequest.sendRequest(this, phoneNumber, captcha, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                changePhoneNumberSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                changePhoneNumberFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void changePhoneNumberSuccess(JSONObject resp) {
        AppShare.shareInstance().stopLoading();

        try {
            UserChangePhoneNumberRequest.Response response = UserChangePhoneNumberRequest.Response.parse(resp, UserChangePhoneNumberRequest.Response.class);

            if (response.code == 0) {
                // With code 0 but no non-empty phone number in the data, nothing further happens:
                // no toast is shown and the page stays open.
                if (response.data != null && !AppUtility.safeString(response.data.phone_number).equals("")) {
                    AppLoginUserManager.shareInstance().updatePhoneNumber(AppUtility.safeString(response.data.phone_number));
                    // Uses the application context because the activity finishes a few lines
                    // later, and the toast is still shown after that.
                    Toast.makeText(MainApplication.getContext(), "更换成功!", Toast.LENGTH_SHORT).show();

                    // Posted after updatePhoneNumber so that subscribers such as the
                    // current-number page read the new value when they handle it.
                    EventBus.getDefault().post(new AppBindPhoneNumberSuccessEvent());
                    finish();
                }
            } else {
                AppShare.shareInstance().showMessageDialog(this, response.msg, "好的");
            }
        } catch (JsonSyntaxException ex) {
        }
    }

    private void changePhoneNumberFailure(JSONObject error) {
        AppShare.shareInstance().stopLoading();
        Toast.makeText(this, "更换失败，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so that no tick touches this activity's views after it is
        // destroyed.
        stopCountDown();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "修改手机号";
    }
}
