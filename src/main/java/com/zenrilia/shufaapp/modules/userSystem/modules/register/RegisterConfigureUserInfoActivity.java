/*
 * Final registration step: takes the phone number and verified code from the intent and collects a
 * nickname plus a password typed twice. All of these go out in one registration request. On a zero
 * result code, the reply is parsed in the login response shape and its data handed to
 * AppLoginUserManager. Login and registration-success events are then posted on the default
 * EventBus, and the screen finishes. Validation stops at the first failing field and shows a
 * toast; for password problems it also raises the soft keyboard on the field to fix.
 */
package com.zenrilia.shufaapp.modules.userSystem.modules.register;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.event.AppUserRegisterSuccessEvent;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserLoginRequest;
import com.zenrilia.shufaapp.global.requests.userSystem.UserRegisterRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableButton;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RegisterConfigureUserInfoActivity extends BaseActivity {

    /**
     * Both keys are read in onCreate; RegisterCheckCaptchaActivity fills them before starting this
     * screen.
     */
    public static final String PHONE_NUMBER_KEY = "phone_num";
    public static final String CAPTCHA_KEY = "captcha";

    private NavigationBar navigationBar;

    //手机号
    private String phoneNum;

    //验证码
    private String captcha;

    //昵称
    private String nickname;

    //密码
    private String pwd;

    private EditText nicknameTextview;

    private EditText pwdTextView;

    private EditText repwdTextView;

    private TouchableButton submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_system_register_configure_user_info_activity);

        Intent intent = getIntent();
        this.phoneNum = intent.getStringExtra(PHONE_NUMBER_KEY);
        this.captcha = intent.getStringExtra(CAPTCHA_KEY);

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

        this.nicknameTextview = (EditText) findViewById(R.id.nickname_text_view);

        this.pwdTextView = (EditText) findViewById(R.id.pwd_text_view);

        this.repwdTextView = (EditText) findViewById(R.id.repwd_text_view);

        this.submitButton = (TouchableButton) findViewById(R.id.submit_button);
        this.submitButton.setOnClickListener(new TouchableButton.OnClickListener() {
            @Override
            public void onClick(TouchableButton touchableButton) {
                submitButtonClick();
            }
        });
    }

    /**
     * Both result callbacks only delegate to the base class; no request code is handled on this
     * screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    ///////////////// Events //////////////////

    private void submitButtonClick() {
        // The nickname is trimmed but never checked, so a blank field is sent as an empty string.
        String inputNickname = this.nicknameTextview.getText().toString().trim();

        // Passwords are not trimmed, so spaces count: "abc " and "abc" fail the match check below.
        String inputPwd = this.pwdTextView.getText().toString();
        // Checks run in a fixed order: password empty, confirmation empty, then mismatch. Each
        // failure returns before any request is sent.
        if(inputPwd.length() <= 0)
        {
            Toast.makeText(this, "请设置密码", Toast.LENGTH_SHORT).show();
            AppUtility.showSoftInputFromWindow(this, pwdTextView);
            return;
        }

        String inputRepwd = this.repwdTextView.getText().toString();
        if(inputRepwd.length() <= 0)
        {
            Toast.makeText(this, "请确认设置密码", Toast.LENGTH_SHORT).show();
            AppUtility.showSoftInputFromWindow(this, repwdTextView);
            return;
        }

        if(!inputPwd.equals(inputRepwd))
        {
            Toast.makeText(this, "两次设置的密码不一致，请重新设置", Toast.LENGTH_SHORT).show();
            // On a mismatch, focus goes back to the first password field rather than the
            // confirmation.
            AppUtility.showSoftInputFromWindow(this, pwdTextView);
            return;
        }

        // Stored only after every check has passed; the request below reads these fields.
        this.nickname = inputNickname;
        this.pwd = inputPwd;

        AppShare.shareInstance().startLoading(this, "注册中");
        // Phone number and code come unchanged from the intent; the argument after the nickname is
        // passed as null.
        UserRegisterRequest.sendRequest(this,
                this.phoneNum,
                this.captcha,
                this.pwd,
                this.nickname,
                null,
                new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                RegisterConfigureUserInfoActivity.this.registerSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                RegisterConfigureUserInfoActivity.this.registerFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void registerSuccess(JSONObject resp)
    {
        // Stopped before parsing, so the indicator is cleared even if the body does not parse.
        AppShare.shareInstance().stopLoading();

        try {
            // The registration reply is parsed with the login response class. Its data is what
            // AppLoginUserManager.login receives, so a successful registration also logs the user
            // in.
            UserLoginRequest.UserLoginResponse response = UserLoginRequest.UserLoginResponse.parse(resp, UserLoginRequest.UserLoginResponse.class);
            if(response.code == 0)
            {
                // login is called before registerFinished posts the LOGIN event, so subscribers
                // handle that event after the login call has run.
                AppLoginUserManager.shareInstance().login(response.data);

                registerFinished();
            }
            else
            {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JsonSyntaxException e) {
        }
    }

    private void registerFailure(JSONObject resp)
    {
        AppShare.shareInstance().stopLoading();

        Toast.makeText(this, "注册失败，请重试", Toast.LENGTH_SHORT).show();
    }

    private void registerFinished()
    {
        EventBus.getDefault().post(new AppLoginEvent(AppLoginEvent.Event.LOGIN));

        AppUserRegisterSuccessEvent e = new AppUserRegisterSuccessEvent();
        EventBus.getDefault().post(e);

        // The application context is used because this activity finishes right after showing the
        // toast.
        Toast.makeText(MainApplication.getContext(), "注册成功", Toast.LENGTH_SHORT).show();

        AppShare.shareInstance().refreshIfHasNewMessage();

        // Both earlier registration screens finished themselves when moving forward, so this
        // returns to whatever screen started the flow.
        this.finish();
    }

    ///////////////// LifeCycle /////////////////

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getPageName() {
        return "完成注册";
    }
}
