/*
 * Verifies the reset captcha sent to a phone number and lets the user request a new one after a
 * 60-second wait. onCreate reads the number passed by ResetPwdPhoneNumberActivity, which has
 * already sent the first code, so it shows a sent toast and starts the countdown at once. A
 * java.util.Timer ticks each second and hands every tick to the UI thread, where timerTask updates
 * the label and at the end swaps it for the resend button. Submitting checks the typed code with
 * the server. On code 0 the screen hands the number and code to ResetPwdActivity and closes;
 * onDestroy cancels the timer.
 */
package com.zenrilia.shufaapp.modules.userSystem.modules.resetPwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserCaptchaType;
import com.zenrilia.shufaapp.global.requests.userSystem.UserCheckCaptchaRequest;
import com.zenrilia.shufaapp.global.requests.userSystem.UserSendCaptchaRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableButton;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ResetPwdCheckCaptchaActivity extends BaseActivity {
    public static final String PHONE_NUMBER_KEY = "phone_num";



    private String phoneNum;
    /**
     * Holds the trimmed code the user submitted; it is set before the check request so that
     * goToResetPwd forwards exactly the code the server accepted.
     */
    private String captcha;



    private NavigationBar navigationBar;

    private TextView phoneNumTextView;
    private EditText captchaTextView;
    private TextView resendCaptchaTextView;
    private TouchableButton resendCaptchaButton;
    private TouchableButton submitButton;

    /**
     * Seconds left before the resend button appears; startCountdown sets it to 60 and each tick
     * lowers it by one.
     */
    private int countDown;
    /**
     * Null whenever no countdown runs; stopCountdown both cancels and clears it, so a later start
     * never leaves two timers posting ticks.
     */
    private Timer timer;

    private void startCountdown() {
        this.countDown = 60;

        // Any running timer is cancelled before a new one is made, so a restart counts down from
        // 60 rather than doubling the tick rate.
        this.stopCountdown();
        this.timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Timer runs its task on a background thread, so each tick is posted to the UI
                // thread before it touches any view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerTask();
                    }
                });
            }
        };
        // The first tick fires immediately, then one fires every 1000 ms.
        this.timer.schedule(task, 0, 1000);
    }

    private void stopCountdown() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    private void timerTask() {
        // Trace: ticks at 0 s through 59 s show 59 down to 0, and the tick at 60 s finds countDown
        // at 0, reveals the resend button and stops the timer.
        if (this.countDown <= 0) {
            this.resendCaptchaTextView.setVisibility(View.INVISIBLE);
            this.resendCaptchaButton.setVisibility(View.VISIBLE);

            this.stopCountdown();

            return;
        }

        this.countDown--;

        this.resendCaptchaTextView.setVisibility(View.VISIBLE);
        this.resendCaptchaButton.setVisibility(View.INVISIBLE);
        String text = String.format("重新发送(%ds)", this.countDown);
        this.resendCaptchaTextView.setText(text);
    }


    private void resendCaptcha() {
        AppShare.shareInstance().startLoading(this, "发送中...");

        // Resending uses the RESET_PWD captcha type, the same type the phone-number screen used
        // for the first code.
        UserSendCaptchaRequest.sendRequest(this, this.phoneNum, UserCaptchaType.RESET_PWD, new AESDecodedHttpResponseHandler() {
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

            if (response.code == 0) {
                Toast.makeText(this, "发送验证码成功，请查收", Toast.LENGTH_SHORT).show();

                // Only a confirmed send restarts the countdown, which hides the resend button
                // again; a rejected or failed send leaves the button visible for another try.
                this.startCountdown();
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
        catch (JsonSyntaxException e) {
            Toast.makeText(this, "发送验证码失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendCaptchaFailure(JSONObject error) {
        AppShare.shareInstance().stopLoading();

        Toast.makeText(this, "发送验证码失败，请重试", Toast.LENGTH_SHORT).show();
    }

    //MARK: submit
    private void submit() {
        // The input is trimmed, so a code typed with surrounding spaces is sent without them; an
        // empty result stops here with no request.
        String captcha = this.captchaTextView.getText().toString().trim();
        if (captcha.length() <= 0) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();

            return;
        }

        this.captcha = captcha;

        AppShare.shareInstance().startLoading(this, "验证中...");

        // The server checks the code against the phone number and the RESET_PWD type;
        // ResetPwdActivity later sends the same code again together with the new password.
        UserCheckCaptchaRequest.sendRequest(this, this.phoneNum, UserCaptchaType.RESET_PWD, this.captcha, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                checkCaptchaSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                checkCaptchaFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void checkCaptchaSuccess(JSONObject resp) {
        AppShare.shareInstance().stopLoading();

        try {
            UserCheckCaptchaRequest.Response response = UserCheckCaptchaRequest.Response.parse(resp, UserCheckCaptchaRequest.Response.class);

            if (response.code == 0) {
                this.goToResetPwd();
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
        catch (JsonSyntaxException e) {
            Toast.makeText(this, "验证失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    private void checkCaptchaFailure(JSONObject error) {
        AppShare.shareInstance().stopLoading();

        // Unlike a nonzero code, a transport failure always shows this fixed message and never the
        // server text.
        Toast.makeText(this, "由于网络原因，验证失败，请重试", Toast.LENGTH_SHORT).show();
    }




    private void goToResetPwd() {
        Intent intent = new Intent(this, ResetPwdActivity.class);
        // PHONE_NUMBER_KEY here is this class's own constant; ResetPwdActivity reads the number
        // under its own key, which has the same value.
        intent.putExtra(PHONE_NUMBER_KEY, this.phoneNum);
        intent.putExtra(ResetPwdActivity.CAPTCHA_KEY, this.captcha);

        startActivity(intent);

        // Finishing removes this screen, so Back from the new-password screen does not return to
        // captcha entry, and onDestroy then stops the timer.
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_system_reset_pwd_check_captcha_activity);

        Intent intent = getIntent();
        this.phoneNum = intent.getStringExtra(PHONE_NUMBER_KEY);



        this.navigationBar = (NavigationBar)findViewById(R.id.navigationBar);
        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }

            @Override
            public void onRightButtonClick(NavigationBar view) {

            }

            @Override
            public void onBackButtonClick(NavigationBar view) {
                goBack();
            }
        });

        this.phoneNumTextView = (TextView)findViewById(R.id.phone_num_text_view);
        this.phoneNumTextView.setText(this.phoneNum);

        this.captchaTextView = (EditText)findViewById(R.id.captcha_text_view);
        this.resendCaptchaTextView = (TextView)findViewById(R.id.re_send_text_view);
        this.resendCaptchaButton = (TouchableButton)findViewById(R.id.re_send_button);
        this.resendCaptchaButton.setOnClickListener(new TouchableButton.OnClickListener() {
            @Override
            public void onClick(TouchableButton view) {
                resendCaptcha();
            }
        });

        this.submitButton = (TouchableButton)findViewById(R.id.submit_button);
        this.submitButton.setOnClickListener(new TouchableButton.OnClickListener() {
            @Override
            public void onClick(TouchableButton view) {
                submit();
            }
        });

        // No request is sent here: the previous screen sent the code before opening this one, so
        // this screen only confirms the send and starts the wait.
        Toast.makeText(this, "发送验证码成功，请查收", Toast.LENGTH_SHORT).show();

        this.startCountdown();
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before super.onDestroy so its thread cannot post ticks that would
        // touch the views of a destroyed activity.
        this.stopCountdown();

        super.onDestroy();
    }



    @Override
    public String getPageName()
    {
        return "找回密码填写验证码";
    }
}
