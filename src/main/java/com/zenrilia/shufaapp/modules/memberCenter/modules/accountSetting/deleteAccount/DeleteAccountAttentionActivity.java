/*
 * Warns the user before account deletion and picks which deletion path to take. Tapping the
 * next-step button sends a pre-delete request. A success response with code 0 opens a confirmation
 * dialog whose wording depends on the VIP flag, and confirming hands the returned phone number to
 * deleteAccountWithPhoneNumber. A non-empty number moves to the captcha page; otherwise the
 * account is deleted here at once. Every response handler first stops the loading indicator
 * started before its request, and a successful deletion logs the user out and broadcasts logout
 * and deletion events.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.accountSetting.deleteAccount;

import android.os.Bundle;
import android.widget.Toast;

import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;
import com.zenrilia.shufaapp.global.event.AppDeleteAccountEvent;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserDeleteAccountRequest;
import com.zenrilia.shufaapp.global.requests.userSystem.UserPreDeleteAccountRequest;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DeleteAccountAttentionActivity extends BaseActivity {

    private NavigationBar navigationBar;
    private TouchableOpacity nextStepButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setting_delete_account_attention_activity);

        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        nextStepButton = (TouchableOpacity) findViewById(R.id.next_step_button);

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

        nextStepButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                preDeleteAccount();
            }
        });
    }

    /**
     * Shows a loading indicator, then sends the pre-delete query. Its callbacks route to
     * preDeleteAccountSuccess or preDeleteAccountFailure, and both of those hide the indicator
     * again.
     */
    private void preDeleteAccount() {
        AppShare.shareInstance().startLoading(this, "加载中...");
        UserPreDeleteAccountRequest.sendRequest(this, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                preDeleteAccountSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                preDeleteAccountFailure(errorResponse);
            }
        });
    }

    private void preDeleteAccountSuccess(JSONObject resp) {
        AppShare.shareInstance().stopLoading();
        // Parsing into UserPreDeleteAccountRequest.Response can throw JsonSyntaxException when the
        // body does not fit the model. That case shows the same data-error toast as a missing data
        // object.
        try {
            UserPreDeleteAccountRequest.Response response = UserPreDeleteAccountRequest.Response.parse(resp, UserPreDeleteAccountRequest.Response.class);
            // Code 0 means the server accepted the query. Any other code shows the server's msg as
            // a short toast, and no dialog appears.
            if (response.code == 0) {
                // Declared final so the anonymous confirm listener can capture it. The phone
                // number is read only when the user taps confirm.
                final UserPreDeleteAccountRequest.Response.Data data = response.data;
                if (data != null) {
                    String message;
                    // For a VIP user only the message text differs; both variants lead to the same
                    // two actions.
                    if (data.is_vip) {
                        message = "您当前的VIP会员还未到期，注销账号后，您的账号将会被完全删除，您确定要继续注销？";
                    } else {
                        message = "注销账号后，您的账号将会被完全删除，您确定要继续注销？";
                    }

                    // The cancel action passes a null listener, so none of this activity's code
                    // runs when it is chosen. The warning-styled confirm action starts the
                    // deletion path.
                    AppAlertDialog alertDialog = new AppAlertDialog(this, getResources().getString(R.string.common_alert_title), message,
                            new AppAlertDialog.ActionItem("算了", AppAlertDialog.ActionItemStyle.positive, null),
                            new AppAlertDialog.ActionItem("确定注销", AppAlertDialog.ActionItemStyle.warning, new AppAlertDialog.ActionItemOnClickListener() {
                                @Override
                                public void onClick() {
                                    deleteAccountWithPhoneNumber(data.phone_number);
                                }
                            })
                    );

                    alertDialog.show();
                } else {
                    AppShare.shareInstance().showToast(this, "服务器返回的退出登录数据异常，请联系管理员");
                }
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            AppShare.shareInstance().showToast(this, "服务器返回的退出登录数据异常，请联系管理员");
        }
    }

    /**
     * Covers a failed request. The error body is ignored and the user is asked to retry by tapping
     * the button again.
     */
    private void preDeleteAccountFailure(JSONObject errorResponse) {
        AppShare.shareInstance().stopLoading();
        AppShare.shareInstance().showToast(this, "请求失败，请重试");
    }

    /**
     * Example: if the server returns an empty phone number, deleteAccount() runs immediately. Any
     * other value opens the captcha page with that number, and this page is finished so it is not
     * left underneath.
     */
    private void deleteAccountWithPhoneNumber(String phoneNumber) {
        if (phoneNumber.equals("")) {
            deleteAccount();
        } else {
            AppPageManager.goToDeleteAccountSendCaptcha(this, phoneNumber);
            finish();
        }
    }

    // Without a phone number the account is deleted directly, no captcha
    private void deleteAccount() {
        AppShare.shareInstance().startLoading(this, "注销账号中...");
        // An empty captcha is sent because this path has no verification step. Both callbacks call
        // the superclass method before forwarding to this activity's handlers.
        UserDeleteAccountRequest.sendRequest(this, "", new AESDecodedHttpResponseHandler() {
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
            // On code 0 this page is finished first. Then the user manager and the copybook
            // library are logged out, and the LOGOUT event and AppDeleteAccountEvent are posted;
            // the latter closes AccountSettingActivity. The success dialog is shown on the main
            // activity because this one is finishing.
            if (response.code == 0) {
                finish();

                AppLoginUserManager.shareInstance().logout();
                AppCopybookLibraryManager.shareInstance().logout();
                EventBus.getDefault().post(new AppLoginEvent(AppLoginEvent.Event.LOGOUT));
                EventBus.getDefault().post(new AppDeleteAccountEvent());
                AppShare.shareInstance().refreshIfHasNewMessage();

                AppShare.shareInstance().showMessageDialog(MainApplication.getMainApplication().getMainActivity(), "注销账号成功", "好的");
            } else {
                // A non-zero code skips every logout step and shows the server's msg in a dialog
                // on this page.
                AppShare.shareInstance().showMessageDialog(this, response.msg, "好的");
            }
        } catch (com.google.gson.JsonSyntaxException e) {
            AppShare.shareInstance().showToast(this, "服务器返回的注销账号数据异常，请联系管理员");
        }
    }

    private void deleteAccountFailure(JSONObject error) {
        AppShare.shareInstance().stopLoading();
        AppShare.shareInstance().showLongToast(this, "由于网络原因，注销失败，请重试");
    }

    @Override
    public String getPageName() {
        return "删除账号提醒";
    }
}
