/*
 * Runs the login screen, which offers phone-and-password login plus WeChat and QQ login, each
 * gated on the agreement checkbox held in eulaIsAgreed. Password login sends UserLoginRequest
 * directly. The WeChat route sends an auth request, then picks up the auth response stored in
 * AppShare in onResume, swaps its code for user info with WxUserInfoFetchRequest and passes that
 * to thirdLogin. The QQ route receives its result in onActivityResult, which forwards it to
 * TencentLoginListener; the route then fetches the QQ profile and also calls thirdLogin. Every
 * route ends in loginSuccess or loginFailure, which stop the loading indicator, and a code of 0
 * stores the user and closes the screen through loginFinished.
 */
package com.zenrilia.shufaapp.modules.userSystem.modules.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonSyntaxException;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.event.AppUserRegisterSuccessEvent;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserLoginRequest;
import com.zenrilia.shufaapp.global.requests.userSystem.WxUserInfoFetchRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableButton;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private NavigationBar navigationBar;

    private EditText phoneTextView;
    private EditText pwdTextView;

    private TouchableOpacity resetPwdButton;
    private TouchableButton loginButton;
    private TouchableOpacity wxLoginButton;
    private TouchableOpacity qqLoginButton;

    private ImageView eulaCheckBoxImageView;
    private TouchableOpacity eulaCheckBoxButton;
    private TouchableOpacity eulaButton;
    private TouchableOpacity privacyButton;

    /**
     * Starts false, so each new screen needs the box ticked again; checkEula reads it before every
     * login route, and only eulaCheckBoxClick changes it.
     */
    private Boolean eulaIsAgreed = false;

    private IWXAPI wxapi;
    private Tencent tencent;
    /**
     * Kept as a field because the same listener must go both to tencent.login and to
     * Tencent.onActivityResultData, which delivers the login result later.
     */
    private TencentLoginListener tencentLoginListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_system_login_activity);

        // Needed so that onUserRegisterSuccess receives events; it is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);

        // The same app id from resources is used both to create the API object and to register it.
        wxapi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wechat_app_id));
        // 将该app注册到微信
        wxapi.registerApp(getResources().getString(R.string.wechat_app_id));

        // The authority is the package name with ".fileprovider" appended, e.g. a package
        // com.example gives com.example.fileprovider.
        String authority = AppUtility.getPackageName() + ".fileprovider";
        tencent = Tencent.createInstance(getString(R.string.qq_app_id), getApplicationContext(), authority);
        // Each SDK outcome is routed to the matching private qq method of this activity.
        tencentLoginListener = new TencentLoginListener(new TencentLoginListener.Callback() {
            @Override
            public void loginSuccess(JSONObject jsonObject) {
                qqLoginSuccess(jsonObject);
            }

            @Override
            public void loginFailure() {
               qqLoginFailure();
            }

            @Override
            public void loginCancel() {
                qqLoginCancel();
            }
        });

        // Captured because inside the anonymous listeners below, this refers to the listener,
        // while AppPageManager needs the activity.
        final LoginActivity loginActivity = this;
        this.navigationBar = findViewById(R.id.navigationBar);
        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            // The left button is left with no action.
            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {

            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {
                AppPageManager.goToRegister(loginActivity);
            }

            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                goBack();
            }
        });

        this.phoneTextView = findViewById(R.id.phone_text_view);
        this.pwdTextView = findViewById(R.id.pwd_text_view);
        this.resetPwdButton = findViewById(R.id.reset_pwd_button);
        this.loginButton = findViewById(R.id.login_button);
        this.wxLoginButton = findViewById(R.id.wx_login_btn);
        this.qqLoginButton = findViewById(R.id.qq_login_btn);


        this.resetPwdButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                AppPageManager.goToResetPwd(loginActivity);
            }
        });

        this.loginButton.setOnClickListener(new TouchableButton.OnClickListener() {
            @Override
            public void onClick(TouchableButton touchableButton) {
                loginButtonClick();
            }
        });

        this.wxLoginButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                wxLogin();
            }
        });

        this.qqLoginButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                qqLogin();
            }
        });

        this.eulaCheckBoxButton = findViewById(R.id.eula_check_box_button);
        this.eulaCheckBoxButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                eulaCheckBoxClick();
            }
        });
        this.eulaCheckBoxImageView = findViewById(R.id.eula_check_box_image_view);
        this.eulaButton = findViewById(R.id.eula_button);
        this.eulaButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                eulaButtonClick();
            }
        });
        this.privacyButton = findViewById(R.id.privacy_button);
        this.privacyButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                privacyButtonClick();
            }
        });

        // Shows the unticked image at start, because eulaIsAgreed begins as false.
        refreshCheckBoxImage();
    }

    /**
     * Must be called after every change to eulaIsAgreed, since the image does not follow the flag
     * on its own.
     */
    private void refreshCheckBoxImage() {
        eulaCheckBoxImageView.setImageResource(this.eulaIsAgreed ? R.drawable.common_check_box : R.drawable.check_box_unselect_gray);
    }

    /**
     * Only checks that both fields are non-empty: whitespace-only input passes, and the phone
     * field is checked first, so with both empty only the phone prompt is shown. Returns true only
     * when both have text.
     */
    private Boolean checkTextInput() {
        String phone = this.phoneTextView.getText().toString();
        String pwd = this.pwdTextView.getText().toString();
        Boolean result = false;
        if(phone.length() <= 0) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if(pwd.length() <= 0) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Checks the agreement first and hides the keyboard from both fields so the dialog is not
     * covered, then checks the fields. The loading indicator started here is stopped by
     * loginSuccess or loginFailure.
     */
    private void loginButtonClick() {
        if(checkEula() == false) {
            AppUtility.hideSoftInputFromWindow(this, this.phoneTextView);
            AppUtility.hideSoftInputFromWindow(this, this.pwdTextView);
            return;
        }
        if(checkTextInput() == false) {
            return;
        }

        AppShare.shareInstance().startLoading(this, "登录中");
        // The field text is sent exactly as typed, without trimming.
        UserLoginRequest.sendRequest(this, this.phoneTextView.getText().toString(), this.pwdTextView.getText().toString(), new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                loginSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                super.onFailure(statusCode, headers, error, response);

                loginFailure(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Checks the agreement and that WeChat is installed, then sends an auth request with the
     * snsapi_userinfo scope. The answer does not return here; onResume reads it from AppShare.
     */
    private void wxLogin() {
        if(checkEula() == false) {
            return;
        }

        if(!wxapi.isWXAppInstalled()) {
            AppShare.shareInstance().showToast(this, "您还没有安装微信，请先安装微信");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        wxapi.sendReq(req);
    }

    /**
     * Exchanges the WeChat auth code for user info. Unlike the other handlers here, onSuccess and
     * onFailure do not call super before handing on.
     */
    private void startFetchWxUserInfo(String code) {
        AppShare.shareInstance().startLoading(this, "登录中...");
        WxUserInfoFetchRequest.sendRequest(this, code, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                fetchWxUserInfoSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                fetchWxUserInfoFailure();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Stops the loading indicator first, so it is cleared on every branch. A code of 0 with a
     * non-empty unionid calls thirdLogin with platform "Wechat"; a missing data object or unionid
     * shows a toast, a nonzero code shows the server's msg, and a JsonSyntaxException shows a
     * format-error toast. thirdLogin then starts its own loading indicator.
     */
    private void fetchWxUserInfoSuccess(JSONObject jsonObject) {
        AppShare.shareInstance().stopLoading();
        try {
            WxUserInfoFetchRequest.Response response = WxUserInfoFetchRequest.Response.parse(jsonObject, WxUserInfoFetchRequest.Response.class);
            if(response.code == 0) {
                if(response.data == null || response.data.unionid == null || response.data.unionid.length() <= 0) {
                    AppShare.shareInstance().showToast(this, "数据缺失");
                } else {
                    thirdLogin(response.data.unionid, "Wechat", AppUtility.safeString(response.data.nickname), AppUtility.safeString(response.data.faceurl));
                }
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
            AppShare.shareInstance().showToast(this, "数据格式错误");
        }
    }

    private void fetchWxUserInfoFailure() {
        AppShare.shareInstance().stopLoading();
        AppShare.shareInstance().showLongToast(this, "获取微信登录信息失败");
    }

    /**
     * If the stored QQ session is still valid, the login page is skipped and the profile is
     * fetched at once; otherwise the result comes back through onActivityResult.
     */
    private void qqLogin() {
        if(checkEula() == false) {
            return;
        }
        if (!tencent.isSessionValid()) {
            tencent.login(this, "get_simple_userinfo", tencentLoginListener);
        } else {
            getQQUserInfo();
        }
    }

    /**
     * getString throws when a key is absent, which is caught and reported as a QQ failure. When
     * all three values are present but any is empty, the method returns without a message or
     * further step.
     */
    private void qqLoginSuccess(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                // The token and openid must be set on the shared instance before getQQUserInfo,
                // which reads getQQToken, and before qqGetUserInfoSuccess, which reads getOpenId.
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
                getQQUserInfo();
            }
        } catch(Exception e) {
            qqLoginFailure();
        }
    }

    private void qqLoginFailure() {
        AppShare.shareInstance().showToast(this, "QQ登录失败");
    }
    private void qqLoginCancel() {
        AppShare.shareInstance().showToast(this, "您已取消登录");
    }

    /**
     * Builds UserInfo from the token currently held by tencent. A completion that is not a
     * JSONObject counts as a failure, and warnings are ignored.
     */
    public void getQQUserInfo() {
        UserInfo mUserInfo = new UserInfo(this, tencent.getQQToken());
        mUserInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {

                if (response instanceof JSONObject) {
                    qqGetUserInfoSuccess((JSONObject) response);
                } else {
                    qqLoginFailure();
                }
            }

            @Override
            public void onError(UiError uiError) {
                qqLoginFailure();
            }

            @Override
            public void onCancel() {
                qqLoginCancel();
            }

            @Override
            public void onWarning(int i) {

            }
        });
    }

    /**
     * Uses the QQ openid held by tencent as the account identifier with platform "QQ", whereas
     * WeChat uses the unionid. A missing nickname or figureurl_qq key throws and is reported as a
     * QQ failure.
     */
    private void qqGetUserInfoSuccess(JSONObject jsonObject) {
        try {
            String nickname = AppUtility.safeString(jsonObject.getString("nickname"));
            String headerImage = AppUtility.safeString(jsonObject.getString("figureurl_qq"));
            thirdLogin(tencent.getOpenId(), "QQ", nickname, headerImage);
        } catch(Exception e) {
            qqLoginFailure();
        }
    }

    private void eulaCheckBoxClick() {
        this.eulaIsAgreed = !this.eulaIsAgreed;
        refreshCheckBoxImage();
    }

    private void eulaButtonClick() {
        AppPageManager.goToTermsOfService(this);
    }

    private void privacyButtonClick() {
        AppPageManager.goToPrivacyPolicy(this);
    }

    /**
     * Returns false and shows a reminder dialog when the box is unticked; the dialog only closes
     * and does not tick the box, so callers must stop on false.
     */
    private Boolean checkEula() {
        if (this.eulaIsAgreed == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提醒");
            builder.setMessage("请先勾选阅读并同意《用户协议》和《隐私政策》才能登录");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Password login and both third-party routes share the same result handling through
     * loginSuccess and loginFailure.
     */
    private void thirdLogin(final String openid,final String platform, String nickname, String faceurl) {
        AppShare.shareInstance().startLoading(this, "登录中");
        UserLoginRequest.sendThirdLoginRequest(this, openid, platform, nickname, faceurl, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                loginSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response) {
                super.onFailure(statusCode, headers, error, response);

                loginFailure(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Stops the loading indicator before the running check, so it is cleared even when the screen
     * is no longer running. Code 0 stores response.data and finishes, code 121 shows a dialog
     * about a device limit (the message says five devices), and any other code shows the server's
     * msg.
     */
    private void loginSuccess(JSONObject resp) {
        AppShare.shareInstance().stopLoading();
        if(this.getRunning() == false) {
            return;
        }

        try {
            UserLoginRequest.UserLoginResponse response = UserLoginRequest.UserLoginResponse.parse(resp, UserLoginRequest.UserLoginResponse.class);
            if(response.code == 0) {
                AppLoginUserManager.shareInstance().login(response.data);
                this.loginFinished();
            } else if(response.code == 121) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(this.getResources().getString(R.string.common_alert_title));
                builder.setMessage("一个账号最多只能在5台设备上同时登录，请先将其他设备上的账号退出登录，然后才能在此设备上登录");
                builder.setPositiveButton("我知道了", null);
                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.show();
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch(JsonSyntaxException e) {

        }
    }
    /**
     * The response body is not read: every failure shows the same retry toast.
     */
    private void loginFailure(JSONObject resp) {
        AppShare.shareInstance().stopLoading();
        if(this.getRunning() == false) {
            return;
        }
        Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show();

    }

    /**
     * Posts the login event, refreshes messages and shows the toast with the application context,
     * because this activity finishes right after. When the stored user has no phone number, the
     * bind-phone page is opened first. finish runs in both cases.
     */
    private void loginFinished() {
        EventBus.getDefault().post(new AppLoginEvent(AppLoginEvent.Event.LOGIN));

        AppShare.shareInstance().refreshIfHasNewMessage();
        Toast.makeText(MainApplication.getContext(), "登录成功!", Toast.LENGTH_SHORT).show();

        if(AppLoginUserManager.shareInstance().getPhoneNum() == null) {
            AppPageManager.goToBindPhoneNumber(this, true);
        }

        this.finish();
    }

    /**
     * Closes this screen when a registration succeeds; the MAIN thread mode keeps the call to
     * finish on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRegisterSuccess(AppUserRegisterSuccessEvent event) {
        this.finish();
    }

    /**
     * Only the QQ login request code is forwarded, and it goes to the same listener that was given
     * to tencent.login.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentLoginListener);
        }
    }

    /**
     * Handles a WeChat auth response waiting in AppShare: ERR_OK starts the user-info fetch with
     * its code, a cancel or any other error shows a toast. The response is then cleared, so a
     * later resume does not handle it twice.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(AppShare.shareInstance().getWxAuthResp() != null) {
            SendAuth.Resp resp = AppShare.shareInstance().getWxAuthResp();
            if(resp.errCode == BaseResp.ErrCode.ERR_OK){
                startFetchWxUserInfo(resp.code);
            } else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                AppShare.shareInstance().showToast(this, "用户取消授权");
            } else {
                AppShare.shareInstance().showToast(this, "授权失败");
            }
            AppShare.shareInstance().setWxAuthResp(null);
        }
    }

    /**
     * Undoes the EventBus registration and the WeChat registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        wxapi.unregisterApp();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "登录";
    }
}
