/*
 * Starts the password reset by taking a phone number and asking the server to send a reset captcha
 * to it. A next-button click validates the field, stores the trimmed number, starts the loading
 * indicator and sends UserSendCaptchaRequest. The response handler routes to sendCaptchaSuccess or
 * sendCaptchaFailure, and both stop the indicator. Only a parsed code of 0 opens
 * ResetPwdCheckCaptchaActivity with the number and closes this screen.
 */
package com.zenrilia.shufaapp.modules.userSystem.modules.resetPwd;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserCaptchaType;
import com.zenrilia.shufaapp.global.requests.userSystem.UserSendCaptchaRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableButton;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ResetPwdPhoneNumberActivity extends BaseActivity {
    private NavigationBar navigationBar;

    private EditText phoneTextView;
    private TouchableButton nextButton;
    /**
     * Set only by checkTextInput after the empty check passes, so nextButtonClick always sends a
     * trimmed, non-empty number.
     */
    private String phoneNumber;

    /**
     * Returns a boxed Boolean that is never null here; the caller's comparison with false unboxes
     * it. Only emptiness is checked, so any non-blank text such as " 12a " passes and is stored as
     * "12a".
     */
    private Boolean checkTextInput(){
        String phoneNumber = this.phoneTextView.getText().toString().trim();
        if (phoneNumber.length() <= 0) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();

            return false;
        }

        this.phoneNumber = phoneNumber;

        return true;
    }

    private void nextButtonClick() {
        if (this.checkTextInput() == false) {
            return;
        }


        // The indicator stays up until one of the two handlers below stops it; the handler's
        // onFinish adds nothing beyond the superclass.
        AppShare.shareInstance().startLoading(this, "发送中...");

        UserSendCaptchaRequest.sendRequest(this, this.phoneNumber, UserCaptchaType.RESET_PWD, new AESDecodedHttpResponseHandler() {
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
                this.goToCaptchaCheck();
            } else {
                // A nonzero code keeps the user on this screen and shows the server's msg text as
                // sent.
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
        catch (JsonSyntaxException e) {
            // A body that cannot be mapped onto the response class gives the same generic failure
            // text as a transport error.
            Toast.makeText(this, "发送验证码失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendCaptchaFailure(JSONObject error) {
        AppShare.shareInstance().stopLoading();

        Toast.makeText(this, "发送验证码失败，请重试", Toast.LENGTH_SHORT).show();
    }

    private void goToCaptchaCheck() {
        Intent intent = new Intent(this, ResetPwdCheckCaptchaActivity.class);
        // The number goes under the target's own key. The target assumes the code is already on
        // its way and starts its resend countdown at once without sending.
        intent.putExtra(ResetPwdCheckCaptchaActivity.PHONE_NUMBER_KEY, this.phoneNumber);

        startActivity(intent);

        // Finishing this screen means Back from the captcha screen does not return to number
        // entry.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_system_reset_pwd_phone_number_activity);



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



        this.phoneTextView = (EditText)findViewById(R.id.phone_text_view);
        this.nextButton = (TouchableButton)findViewById(R.id.submit_button);
        this.nextButton.setOnClickListener(new TouchableButton.OnClickListener() {
            @Override
            public void onClick(TouchableButton view) {
                nextButtonClick();
            }
        });
    }



    @Override
    public String getPageName()
    {
        return "找回密码填写手机号";
    }
}
