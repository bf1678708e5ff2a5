/*
 * Completes a password reset by collecting the new password twice and sending it to the server
 * with the phone number and captcha that ResetPwdCheckCaptchaActivity passed in as intent extras.
 * onCreate reads those extras and wires the buttons. A submit click validates the two fields
 * locally, starts the shared loading indicator and sends UserResetPwdRequest. The response handler
 * routes to resetPwdSuccess or resetPwdFailure, and each stops the indicator first; only a parsed
 * code of 0 closes the screen through resetPwdFinished.
 */
package com.zenrilia.shufaapp.modules.userSystem.modules.resetPwd;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.userSystem.UserResetPwdRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableButton;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity {
    /**
     * Must keep the same value as ResetPwdCheckCaptchaActivity.PHONE_NUMBER_KEY, because that
     * screen stores the number under its own constant and this one reads it back with this key;
     * both hold the same string.
     */
    public static final String PHONE_NUMBER_KEY = "phone_num";
    public static final String CAPTCHA_KEY = "captcha";



    /**
     * Both values are filled once in onCreate from the intent extras and sent unchanged with the
     * reset request; getStringExtra gives null when an extra is absent.
     */
    private String phoneNum;
    private String captcha;
    /**
     * Holds the validated password, copied from the local variable of the same name in
     * submitButtonClick just before the request uses it.
     */
    private String pwd;



    private NavigationBar navigationBar;

    private EditText pwdTextView;
    private EditText repwdTextView;
    private TouchableButton submitButton;

    private void submitButtonClick() {
        // The password is not trimmed, so spaces count: "abc" and "abc " fail the equality check
        // below.
        String pwd = pwdTextView.getText().toString();
        if (pwd.length() <= 0) {
            Toast.makeText(this, "请设置新密码", Toast.LENGTH_SHORT).show();

            // Each failed check reopens the keyboard on the field that needs correcting and
            // returns before any request is sent or any loading indicator starts.
            AppUtility.showSoftInputFromWindow(this, pwdTextView);

            return;
        }

        String repwd = repwdTextView.getText().toString();
        if (repwd.length() <= 0) {
            Toast.makeText(this, "请确认设置新密码", Toast.LENGTH_SHORT).show();

            AppUtility.showSoftInputFromWindow(this, repwdTextView);

            return;
        }

        if (pwd.equals(repwd) == false) {
            Toast.makeText(this, "两次设置的密码不一致，请重新设置", Toast.LENGTH_SHORT).show();

            // On a mismatch, focus goes back to the first field rather than to the confirmation
            // field.
            AppUtility.showSoftInputFromWindow(this, pwdTextView);

            return;
        }

        this.pwd = pwd;


        // The indicator started here is stopped as the first step of both resetPwdSuccess and
        // resetPwdFailure; onFinish adds nothing beyond the superclass.
        AppShare.shareInstance().startLoading(this, "设置中...");

        UserResetPwdRequest.sendRequest(this, phoneNum, captcha, this.pwd, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                resetPwdSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                resetPwdFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Code 0 means the reset was accepted; any other code shows the server message and keeps the
     * screen open. On a JsonSyntaxException the indicator is stopped and a failure toast is shown.
     */
    private void resetPwdSuccess(JSONObject resp) {
        AppShare.shareInstance().stopLoading();

        try {
            // HttpResponse.parse maps the JSON onto the shared code and msg fields, and for a
            // nonzero code the server's msg text is shown as sent.
            HttpResponse response = HttpResponse.parse(resp, HttpResponse.class);

            if (response.code == 0) {
                resetPwdFinished();
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
        catch (JsonSyntaxException e) {
            Toast.makeText(this, "设置失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    private void resetPwdFailure(JSONObject error) {
        AppShare.shareInstance().stopLoading();

        // The error body is ignored, so every transport or HTTP failure gives the same generic
        // retry toast, and the screen stays open with the typed passwords.
        Toast.makeText(this, "设置失败，请重试", Toast.LENGTH_SHORT).show();
    }

    private void resetPwdFinished() {
        finish();

        // The toast uses the application context because finish() has just been called on this
        // activity, and it asks the user to log in with the new password.
        Toast.makeText(MainApplication.getContext(), "设置成功，请登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_system_reset_pwd_activity);



        Intent intent = getIntent();
        this.phoneNum = intent.getStringExtra(PHONE_NUMBER_KEY);
        this.captcha = intent.getStringExtra(CAPTCHA_KEY);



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
                // Back runs the shared goBack; the left and right bar buttons do nothing on this
                // screen.
                goBack();
            }
        });



        this.pwdTextView = (EditText)findViewById(R.id.pwd_text_view);
        this.repwdTextView = (EditText)findViewById(R.id.repwd_text_view);


        this.submitButton = (TouchableButton)findViewById(R.id.submit_button);
        this.submitButton.setOnClickListener(new TouchableButton.OnClickListener() {
            @Override
            public void onClick(TouchableButton view) {
                submitButtonClick();
            }
        });
    }



    @Override
    public String getPageName()
    {
        return "完成重设密码";
    }
}
