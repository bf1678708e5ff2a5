/*
 * Second registration step: shows the phone number passed in the intent, runs a 60-second
 * countdown before the resend button appears, and checks the typed code with the server. This
 * screen opens only after the previous screen's send request succeeded, so onCreate shows the
 * success toast and starts the countdown without sending anything. A successful resend restarts
 * the countdown. Submit keeps the entered code and sends it with the phone number under the
 * REGISTER type. On a zero result code, both values go to RegisterConfigureUserInfoActivity and
 * this screen finishes. Every request starts an AppShare loading indicator, and both its success
 * and failure handlers stop it first.
 */
package com.zenrilia.shufaapp.modules.userSystem.modules.register;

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

public class RegisterCheckCaptchaActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate; RegisterPhoneNumberActivity puts the trimmed phone number
     * under it.
     */
    public static final String PHONE_NUMBER_KEY = "phone_num";

    private NavigationBar navigationBar;

    private String phoneNum;

    private TextView phoneNumTextView;

    private EditText captchaTextView;

    private TextView resendCaptchaTextView;
    private TouchableButton resendCaptchaButton;

    private TouchableButton submitButton;

    /**
     * Null whenever no countdown is running: stopCountdown cancels and clears it, and
     * startCountdown always installs a fresh Timer.
     */
    private Timer timer;
    /**
     * Seconds still shown on the resend label; set to 60 by startCountdown and decremented once
     * per tick on the main thread.
     */
    private int countDown;

    /**
     * Code exactly as submitted, kept apart from the edit text so the value forwarded to the next
     * screen is the one the server verified.
     */
    private String captcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_system_register_check_captcha_activity);

        Intent intent = getIntent();
        phoneNum = intent.getStringExtra(PHONE_NUMBER_KEY);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setListener(new NavigationBar.OnClickListener() {

            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {

            }

            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                goBack();
            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {
            }
        });

        phoneNumTextView = findViewById(R.id.phone_num_text_view);
        phoneNumTextView.setText(phoneNum);

        captchaTextView = findViewById(R.id.captcha_text_view);

        resendCaptchaTextView = findViewById(R.id.re_send_text_view);
        resendCaptchaButton = findViewById(R.id.re_send_button);
        resendCaptchaButton.setOnClickListener(new TouchableButton.OnClickListener() {
            @Override
            public void onClick(TouchableButton touchableButton) {
                resendCaptcha();
            }
        });

        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new TouchableButton.OnClickListener() {
            public void onClick(TouchableButton btn) {
                submit();
            }
        });

        Toast.makeText(this, "发送验证码成功，请查收", Toast.LENGTH_SHORT).show();

        startCountdown();
    }

    //开始计时
    private void startCountdown()
    {
        countDown = 60;
        // Cancelling any earlier timer first means a restart after a resend cannot leave two
        // timers decrementing the same counter twice per second.
        this.stopCountdown();
        timer = new Timer();
        TimerTask task = new TimerTask(){
            public void run() {
                // TimerTask runs on the Timer's background thread, but views may only be changed
                // on the main thread, so each tick is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerTask();
                    }
                });
            }
        };
        // No initial delay and a one-second period, so the first tick fires immediately.
        timer.schedule(task, 0, 1000);
    }

    //停止计时
    private void stopCountdown()
    {
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
    }

    //计时器定时回调
    private void timerTask()
    {
        // Trace from 60: the first tick shows 59s, the sixtieth shows 0s, and the sixty-first
        // takes the else branch, which swaps the label for the resend button and stops the timer
        // about 60 seconds after start.
        if(countDown > 0)
        {
            countDown--;
            resendCaptchaTextView.setVisibility(View.VISIBLE);
            resendCaptchaButton.setVisibility(View.INVISIBLE);
            String resendText = String.format("重新发送(%ds)", countDown);
            resendCaptchaTextView.setText(resendText);
        }
        else
        {
            resendCaptchaTextView.setVisibility(View.INVISIBLE);
            resendCaptchaButton.setVisibility(View.VISIBLE);
            // No more ticks arrive until a successful resend calls startCountdown again.
            this.stopCountdown();
        }
    }

    //重新发送验证码
    private void resendCaptcha()
    {
        AppShare.shareInstance().startLoading(this, "发送中...");
        // Requests a new code for the same number under the REGISTER type; the reply goes to
        // sendCaptchaSuccess or sendCaptchaFailure.
        UserSendCaptchaRequest.sendRequest(this, phoneNum, UserCaptchaType.REGISTER, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                RegisterCheckCaptchaActivity.this.sendCaptchaSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                RegisterCheckCaptchaActivity.this.sendCaptchaFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    private void sendCaptchaSuccess(JSONObject resp)
    {
        // Loading is stopped before parsing, so the indicator goes away even when the body fails
        // to parse.
        AppShare.shareInstance().stopLoading();

        try {
            UserSendCaptchaRequest.Response response = UserSendCaptchaRequest.Response.parse(resp, UserSendCaptchaRequest.Response.class);
            // A zero code restarts the countdown from 60, which hides the resend button again. Any
            // other code shows the server's message and leaves the button visible.
            if(response.code == 0) {
                Toast.makeText(this, "发送验证码成功，请查收", Toast.LENGTH_SHORT).show();
                startCountdown();
            }
            else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JsonSyntaxException e) {
        }
    }

    private void sendCaptchaFailure(JSONObject resp)
    {
        AppShare.shareInstance().stopLoading();
        // The error body is not read; every failed request gets the same message, and the resend
        // button stays available.
        Toast.makeText(this, "发送验证码失败，请重试", Toast.LENGTH_SHORT).show();
    }

    //提交
    private void submit()
    {
        String inputCaptcha = this.captchaTextView.getText().toString().trim();
        // After trimming, only an empty entry is rejected here; length and content are left for
        // the server to judge.
        if(inputCaptcha.length() <= 0)
        {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        captcha = inputCaptcha;

        AppShare.shareInstance().startLoading(this, "验证中...");
        // Sends the phone number, the REGISTER type and the trimmed code; the reply lands in
        // checkCaptchaSuccess or checkCaptchaFailure.
        UserCheckCaptchaRequest.sendRequest(this, phoneNum, UserCaptchaType.REGISTER, inputCaptcha, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                RegisterCheckCaptchaActivity.this.checkCaptchaSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                RegisterCheckCaptchaActivity.this.checkCaptchaFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    private void checkCaptchaSuccess(JSONObject resp)
    {
        AppShare.shareInstance().stopLoading();

        try {
            UserCheckCaptchaRequest.Response response = UserCheckCaptchaRequest.Response.parse(resp, UserCheckCaptchaRequest.Response.class);
            // Only a zero code moves on. Otherwise the server's message is shown, and the user can
            // edit the code and submit again.
            if(response.code == 0) {
                goToRegisterConfigureUserInfo();
            }
            else
            {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JsonSyntaxException e) {
        }
    }

    private void checkCaptchaFailure(JSONObject resp)
    {
        AppShare.shareInstance().stopLoading();

        Toast.makeText(this, "由于网络原因，验证失败，请重试" , Toast.LENGTH_SHORT).show();
    }

    //前往提交个人信息页面
    private void goToRegisterConfigureUserInfo()
    {
        Intent intent = new Intent(this, RegisterConfigureUserInfoActivity.class);
        // Both the number and the verified code are passed on because the next screen sends them
        // together in the registration request.
        intent.putExtra(RegisterConfigureUserInfoActivity.PHONE_NUMBER_KEY, phoneNum);
        intent.putExtra(RegisterConfigureUserInfoActivity.CAPTCHA_KEY, captcha);
        startActivity(intent);

        // Finishing removes this screen from the back stack, so leaving the next screen does not
        // return to code entry.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Without cancelling here, the timer thread would keep posting ticks that touch this
        // destroyed activity's views.
        this.stopCountdown();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "注册填写验证码";
    }
}
