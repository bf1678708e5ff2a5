/*
 * Lets the logged-in user change their password. onCreate wires the back button and the submit
 * button. modifyPassword checks the three fields and sends the old and new passwords with the
 * stored token. The response handler then hands off to modifyPasswordSuccess or
 * modifyPasswordFailure. The loading indicator started before the request is stopped only in those
 * two methods, so any new exit path after sending must stop it too.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userModifyPassword;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserModifyPwdRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableButton;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class UserInfoModifyPasswordActivity extends BaseActivity {

    private NavigationBar mNavigationBar;
    /**
     * The three inputs are read as plain strings only at submit time, and nothing is cached
     * between attempts.
     */
    private EditText mOldPwdTextView;
    private EditText mNewPwdTextView;
    private EditText mNewAgainPwdTextView;
    private TouchableButton mModifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_center_user_info_modify_password_activity);

        mNavigationBar = findViewById(R.id.navigationBar);
        // Only the back button does anything; the right and left button callbacks are left empty.
        mNavigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                goBack();
            }

            @Override
            public void onRightButtonClick(NavigationBar view) {

            }

            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }
        });

        mOldPwdTextView = findViewById(R.id.old_pwd_text_view);
        mNewPwdTextView = findViewById(R.id.new_pwd_text_view);
        mNewAgainPwdTextView = findViewById(R.id.new_pwd2_text_view);

        mModifyButton = findViewById(R.id.modify_button);
        mModifyButton.setOnClickListener(new TouchableButton.OnClickListener() {
            @Override
            public void onClick(TouchableButton view) {
                modifyPassword();
            }
        });

    }

    /**
     * Checks run in a fixed order and return at the first problem. With every field empty, the
     * user sees only the old-password prompt. Lengths are not trimmed, so a field holding just a
     * space passes.
     */
    private void modifyPassword() {
        String oldPwdText = mOldPwdTextView.getText().toString();
        String newPwdText = mNewPwdTextView.getText().toString();
        String newAgainPwdText = mNewAgainPwdTextView.getText().toString();

        if (oldPwdText.length() <= 0) {
            Toast.makeText(this, "请填写原密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (newPwdText.length() <= 0) {
            Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (newAgainPwdText.length() <= 0) {
            Toast.makeText(this, "请填写确认新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The comparison is exact and case-sensitive, so "abc" and "abc " count as different and
        // the request is never sent.
        if (!newPwdText.equals(newAgainPwdText)) {
            Toast.makeText(this, "两次新密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }

        // The token comes from the login manager singleton and travels with the request.
        String token = AppLoginUserManager.shareInstance().getToken();

        // This indicator stays up until modifyPasswordSuccess or modifyPasswordFailure calls
        // stopLoading.
        AppShare.shareInstance().startLoading(this, "登录中");

        UserModifyPwdRequest.sendRequest(this, token, oldPwdText, newPwdText, new AESDecodedHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                modifyPasswordSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                modifyPasswordFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    /**
     * An HTTP success does not mean the password changed. Only a body code of 0 closes the screen.
     * Any other code shows the server's msg and keeps the page open for another try.
     */
    private void modifyPasswordSuccess(JSONObject jsonObject) {
        AppShare.shareInstance().stopLoading();

        try {
            UserModifyPwdRequest.UserModifyPwdResponse response = UserModifyPwdRequest.UserModifyPwdResponse.parse(jsonObject, UserModifyPwdRequest.UserModifyPwdResponse.class);
            if (response.code == 0) {
                Toast.makeText(this, "修改密码成功！", Toast.LENGTH_SHORT).show();
                finish();
            }
            else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
        catch (JsonSyntaxException e) {
            Toast.makeText(this, "修改密码失败，请重试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * errorResponse is not read, so every failed request shows the same retry message.
     */
    private void modifyPasswordFailure(JSONObject errorResponse) {
        AppShare.shareInstance().stopLoading();
        Toast.makeText(this, "修改密码失败，请重试", Toast.LENGTH_SHORT).show();

    }

    @Override
    public String getPageName() {
        // Returned to BaseActivity as this screen's name.
        return "修改密碼";
    }
}
