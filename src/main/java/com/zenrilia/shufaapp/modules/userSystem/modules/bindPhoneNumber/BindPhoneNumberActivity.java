/*
 * Screen where the user binds a phone number and sets a password. sendCaptcha asks the server to
 * send a code to the entered number. An accepted send starts a 60-second countdown that disables
 * the send button, and it sets sentCaptcha. doneBind then checks every field in order and submits
 * the number, code and password. A successful bind stores the number on the logged-in user, posts
 * AppBindPhoneNumberSuccessEvent and closes the screen. When the screen is opened from login, the
 * back button is hidden and the back key is swallowed, so skip or a successful bind closes it.
 */
package com.zenrilia.shufaapp.modules.userSystem.modules.bindPhoneNumber;

import android.os.Bundle;
import android.view.KeyEvent;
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
import com.zenrilia.shufaapp.global.requests.userSystem.UserBindPhoneNumberRequest;
import com.zenrilia.shufaapp.global.requests.userSystem.UserCaptchaType;
import com.zenrilia.shufaapp.global.requests.userSystem.UserSendCaptchaRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import cz.msebera.android.httpclient.Header;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

//用户手机号绑定
public class BindPhoneNumberActivity extends BaseActivity {
    /**
     * Intent extra key. A caller sets it to true when it opens this screen right after login.
     */
    public static final String IS_FROM_LOGIN_KEY = "IS_FROM_LOGIN_KEY";      //从登录进入
    private Boolean isFromLogin = false;     //是否是从登录之后进入

    private NavigationBar navigationBar;
    private EditText phoneNumberInput;      //手机号输入
    private EditText captchaInput;      //验证码
    private TouchableOpacity sendCaptchaButton;     //发送验证码的按钮
    private TextView sendCaptchaButtonText;     //发送验证码的按钮的文字
    private EditText passwordInput;     //密码
    private EditText confirmPasswordInput;      //确认密码
    private TouchableOpacity doneBindButton;     //完成按钮

    /**
     * Set only after the server accepts a send and never reset. A later failed resend therefore
     * does not block submitting.
     */
    private Boolean sentCaptcha = false;      //是否发送验证码
    /**
     * Seconds left on the send button. It is read and decremented only on the UI thread, inside
     * timerTask.
     */
    private int countDown = 0;      //倒计时
    /**
     * Null when no countdown runs. Each startCountDown replaces it with a fresh Timer.
     */
    private Timer countDownTimer;    //倒计时的timer

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_system_bind_phone_number_activity);

        // Defaults to false when the extra is absent.
        isFromLogin = getIntent().getBooleanExtra(IS_FROM_LOGIN_KEY, false);

        navigationBar = findViewById(R.id.navigation_bar);
        phoneNumberInput = findViewById(R.id.phone_number_input);
        captchaInput = findViewById(R.id.captcha_input);
        sendCaptchaButton = findViewById(R.id.send_captcha_button);
        sendCaptchaButtonText = findViewById(R.id.send_captcha_button_text);
        passwordInput = findViewById(R.id.password_input);
        confirmPasswordInput = findViewById(R.id.confirm_password_input);
        doneBindButton = findViewById(R.id.done_button);

        // From login there is no back button, and the right button reads "skip".
        if (isFromLogin) {
            navigationBar.setShowBackBtn(false);
            navigationBar.setRightButtonTitle("跳过");
        } else {
            navigationBar.setShowBackBtn(true);
            navigationBar.setRightButtonTitle("");
        }

        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                BindPhoneNumberActivity.this.goBack();
            }

            @Override
            public void onRightButtonClick(NavigationBar view) {
                // The right button closes the screen without binding.
                BindPhoneNumberActivity.this.finish();
            }

            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }
        });
        sendCaptchaButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                BindPhoneNumberActivity.this.sendCaptcha();
            }
        });
        doneBindButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                BindPhoneNumberActivity.this.doneBind();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回按钮
        if(isFromLogin==true && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)){
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void sendCaptcha(){
        // Whitespace-only input counts as empty once trimmed.
        String phoneNumber = AppUtility.safeString(phoneNumberInput.getText().toString().trim());
        if(phoneNumber.equals("")){
            AppShare.shareInstance().showToast(this, "请输入要绑定的手机号");
            AppUtility.showSoftInputFromWindow(this,phoneNumberInput);
            return;
        }
        // The loading indicator is stopped in both sendCaptchaSuccess and sendCaptchaFailure.
        AppShare.shareInstance().startLoading(this,"发送中...");

        UserSendCaptchaRequest.sendRequest(this, phoneNumber, UserCaptchaType.BIND_PHONE_NUMBER, new AESDecodedHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                BindPhoneNumberActivity.this.sendCaptchaSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                BindPhoneNumberActivity.this.sendCaptchaFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void sendCaptchaSuccess(JSONObject resp){
        AppShare.shareInstance().stopLoading();

        try {
            // Parsing can throw JsonSyntaxException, which the catch below ignores. The loading
            // indicator is already stopped at that point, so the screen simply stays idle.
            UserSendCaptchaRequest.Response response = UserSendCaptchaRequest.Response.parse(resp, UserSendCaptchaRequest.Response.class);
            // Code 0 means the code was sent. Any other code shows the server's msg in a dialog
            // with an OK button.
            if (response.code == 0) {
                AppShare.shareInstance().showToast(this, "发送成功，请注意查收");
                startCountDown();
                sentCaptcha = true;
            }else {
                AppShare.shareInstance().showMessageDialog(this, response.msg, "好的");
            }
        } catch (JsonSyntaxException e) {
        }
    }

    private void sendCaptchaFailure(JSONObject error){
        AppShare.shareInstance().stopLoading();
        Toast.makeText(BindPhoneNumberActivity.this, "发送验证码失败，请重试", Toast.LENGTH_SHORT).show();
    }

    private void startCountDown(){
        // Tick trace: the first tick shows 59s, the 60th shows 0s, and the 61st restores the
        // button, about 60 seconds after the send.
        countDown = 60;
        // Cancels any running timer first, so a resend does not leave two timers decrementing the
        // same counter.
        stopCountDown();

        countDownTimer = new Timer();

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, and views may only be touched
                // on the UI thread, so each tick is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BindPhoneNumberActivity.this.timerTask();
                    }
                });
            }
        };

        // A delay of 0 makes the first tick run at once, so the button is disabled immediately.
        // The period is 1000 ms.
        countDownTimer.schedule(timerTask, 0, 1000);
    }

    private void stopCountDown(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void timerTask(){
        // While seconds remain, the button stays disabled and gray and shows the remaining count.
        // At zero it turns the theme color again, re-enables and ends the timer.
        if(countDown>0){
            countDown--;

            sendCaptchaButtonText.setTextColor(getResources().getColor(R.color.lightGray));
            sendCaptchaButton.setEnabled(false);

            String text = String.format("重新发送(%ds)",countDown);
            sendCaptchaButtonText.setText(text);
        }else {
            sendCaptchaButtonText.setTextColor(getResources().getColor(R.color.themeColor));
            sendCaptchaButton.setEnabled(true);
            sendCaptchaButtonText.setText("发送验证码");
            // The timer ends itself from its own tick.
            stopCountDown();
        }
    }

    private void doneBind(){
        String phoneNumber = AppUtility.safeString(phoneNumberInput.getText().toString().trim());
        if(phoneNumber.equals("")){
            AppShare.shareInstance().showToast(this, "请输入要绑定的手机号");
            AppUtility.showSoftInputFromWindow(this,phoneNumberInput);
            return;
        }

        // Checked before reading the code, so the user must have a server-accepted send before the
        // captcha field matters.
        if(!sentCaptcha){
            AppShare.shareInstance().showToast(this, "请先发送验证码");
            return;
        }

        String captcha = AppUtility.safeString(captchaInput.getText().toString().trim());
        if(captcha.equals("")){
            AppShare.shareInstance().showToast(this, "请输入您收到的验证码");
            AppUtility.showSoftInputFromWindow(this,captchaInput);
            return;
        }

        // Both values are trimmed, so leading and trailing spaces are dropped before comparing and
        // sending.
        String password = AppUtility.safeString(passwordInput.getText().toString().trim());
        String confirmPassword = AppUtility.safeString(confirmPasswordInput.getText().toString().trim());
        if(password.equals("")){
            AppShare.shareInstance().showToast(this, "请设置密码");
            AppUtility.showSoftInputFromWindow(this,passwordInput);
            return;
        }
        if(confirmPassword.equals("")){
            AppShare.shareInstance().showToast(this, "请输入确认密码");
            AppUtility.showSoftInputFromWindow(this,confirmPasswordInput);
            return;
        }

        if(!password.equals(confirmPassword)){
            AppShare.shareInstance().showToast(this, "两次输入的密码不一致，请重新设置");
            // On a mismatch, focus and the keyboard go back to the first password field.
            AppUtility.showSoftInputFromWindow(this,passwordInput);
            return;
        }

        AppShare.shareInstance().startLoading(this,"绑定中...");

        UserBindPhoneNumberRequest.sendRequest(this, phoneNumber, captcha, password, new AESDecodedHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                BindPhoneNumberActivity.this.sendBindRequestSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                BindPhoneNumberActivity.this.sendBindRequestFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void sendBindRequestSuccess(JSONObject resp){
        AppShare.shareInstance().stopLoading();

        try {
            UserBindPhoneNumberRequest.Response response = UserBindPhoneNumberRequest.Response.parse(resp, UserBindPhoneNumberRequest.Response.class);
            if (response.code == 0) {
                // The bind completes only when data carries a non-empty phone_number. A code-0
                // reply without one leaves the screen open with no message.
                if(response.data!=null && !AppUtility.safeString(response.data.phone_number).equals("")){
                    AppLoginUserManager.shareInstance().updatePhoneNumber(AppUtility.safeString(response.data.phone_number));

                    // The application context is used because this activity finishes right after,
                    // and the toast should not depend on it.
                    Toast.makeText(MainApplication.getContext(), "绑定成功!",Toast.LENGTH_SHORT).show();
                    // Posted before finish so that subscribers learn of the bind while this screen
                    // closes.
                    EventBus.getDefault().post(new AppBindPhoneNumberSuccessEvent());
                    finish();
                }
            }else {
                AppShare.shareInstance().showMessageDialog(this, response.msg, "好的");
            }
        } catch (JsonSyntaxException e) {
        }
    }

    private void sendBindRequestFailure(JSONObject error){
        AppShare.shareInstance().stopLoading();
        Toast.makeText(BindPhoneNumberActivity.this, "绑定失败，请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no tick posts UI updates to a destroyed activity.
        stopCountDown();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "绑定手机号";
    }
}
