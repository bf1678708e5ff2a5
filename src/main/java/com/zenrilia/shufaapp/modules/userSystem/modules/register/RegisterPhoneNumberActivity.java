/*
 * First registration step: requires the user to tick agreement to the terms and privacy policy,
 * then takes a phone number and asks the server to send a REGISTER code to it. The agreement flag
 * starts false and is flipped by the checkbox, which redraws its image each time. The two link
 * buttons open the terms and policy pages through AppPageManager. The next button checks
 * agreement, then the phone field, then sends the request. A zero result code opens
 * RegisterCheckCaptchaActivity with the number and finishes this screen.
 */
package com.zenrilia.shufaapp.modules.userSystem.modules.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserCaptchaType;
import com.zenrilia.shufaapp.global.requests.userSystem.UserSendCaptchaRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableButton;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class RegisterPhoneNumberActivity extends BaseActivity {

    private NavigationBar navigationBar;

    private EditText phoneTextView;

    private TouchableButton nextButton;

    private TouchableOpacity eulaCheckBoxButton;

    private ImageView eulaCheckBoxImageView;

    private TouchableOpacity eulaButton;

    private TouchableOpacity privacyButton;

    /**
     * Set by checkTextInput only after it passes; the send request and goToCaptchaCheck both read
     * it.
     */
    private String phoneNumber;

    /**
     * Boxed Boolean that stays null until onCreate assigns it. It must be set before
     * refreshCheckBoxImage or checkEula unboxes it.
     */
    private Boolean eulaIsAgreed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_system_register_phone_number_activity);

        // Must come before refreshCheckBoxImage at the end of onCreate, which unboxes it; the user
        // starts out not agreeing.
        eulaIsAgreed = false;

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

        this.phoneTextView = (EditText) findViewById(R.id.phone_text_view);

        nextButton = (TouchableButton) findViewById(R.id.submit_button);
        nextButton.setOnClickListener(new TouchableButton.OnClickListener() {
            @Override
            public void onClick(TouchableButton touchableButton) {
                nextButtonClick();
            }
        });

        eulaCheckBoxButton = (TouchableOpacity) findViewById(R.id.eula_check_box_button);
        eulaCheckBoxButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                eulaCheckBoxClick();
            }
        });
        eulaCheckBoxImageView = (ImageView) findViewById(R.id.eula_check_box_image_view);

        eulaButton = (TouchableOpacity) findViewById(R.id.eula_button);
        eulaButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                eulaButtonClick();
            }
        });
        privacyButton = (TouchableOpacity) findViewById(R.id.privacy_button);
        privacyButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                privacyButtonClick();
            }
        });

        refreshCheckBoxImage();
    }

    private void refreshCheckBoxImage() {
        // The checked image is shown when agreed, and the grey unselected box otherwise.
        eulaCheckBoxImageView.setImageResource(eulaIsAgreed ? R.drawable.common_check_box : R.drawable.check_box_unselect_gray);
    }

    private Boolean checkEula() {
        // When not agreed, a dialog says both documents must be accepted and false is returned;
        // the checkbox itself is left for the user to tick.
        if (!eulaIsAgreed) {
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle("温馨提醒");
            ab.setMessage("请先勾选阅读并同意《用户协议》和《隐私政策》才能注册");

            // The listener is empty: the button only closes the dialog.
            ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog ad = ab.create();
            ad.show();

            return false;
        }

        return true;
    }

    private Boolean checkTextInput() {
        // Only emptiness after trimming is checked; the number's format is left to the server.
        String phoneNum = this.phoneTextView.getText().toString().trim();
        if (phoneNum.length() <= 0) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }

        this.phoneNumber = phoneNum;

        return true;
    }

    private void nextButtonClick() {
        // Agreement is checked before the number, so with the box unticked the dialog appears even
        // when the phone field is empty.
        if (!this.checkEula())
            return;

        if (!this.checkTextInput())
            return;

        AppShare.shareInstance().startLoading(this, "发送中...");
        // Uses the same REGISTER type as the resend on the code-entry screen.
        UserSendCaptchaRequest.sendRequest(this, this.phoneNumber, UserCaptchaType.REGISTER, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                RegisterPhoneNumberActivity.this.sendCaptchaSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                RegisterPhoneNumberActivity.this.sendCaptchaFailure(errorResponse);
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
            // On zero the next screen opens, and that screen shows the send-success toast and
            // starts its own countdown, so nothing is shown here.
            if (response.code == 0) {
                this.goToCaptchaCheck();
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }

        } catch (JsonSyntaxException e) {
            // Here a body that fails to parse gets the same message as a failed request.
            Toast.makeText(this, "发送验证码失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendCaptchaFailure(JSONObject resp) {
        AppShare.shareInstance().stopLoading();
        // The error body is not read; every failure shows the same retry message and stays on this
        // screen.
        Toast.makeText(this, "发送验证码失败，请重试", Toast.LENGTH_SHORT).show();
    }

    private void goToCaptchaCheck() {
        Intent intent = new Intent(this, RegisterCheckCaptchaActivity.class);
        // Only the phone number is forwarded; the code the user types is checked on the next
        // screen.
        intent.putExtra(RegisterCheckCaptchaActivity.PHONE_NUMBER_KEY, phoneNumber);
        startActivity(intent);

        // Finishing means backing out of the code-entry screen does not return here.
        this.finish();
    }

    /////////////// Events ///////////////////

    private void eulaCheckBoxClick() {
        // Each tap flips the flag rather than setting it, so two taps return to not agreed.
        eulaIsAgreed = !eulaIsAgreed;
        refreshCheckBoxImage();
    }

    private void eulaButtonClick() {
        AppPageManager.goToTermsOfService(this);
    }

    private void privacyButtonClick() {
        AppPageManager.goToPrivacyPolicy(this);
    }

    @Override
    public String getPageName() {
        return "注册填写手机号";
    }
}
