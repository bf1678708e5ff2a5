/*
 * Shows the logged-in user's nickname, phone number and, when a phone number is bound, a
 * change-password entry as rows in a RecyclerView, and routes taps on those rows. refresh rebuilds
 * every row and a new adapter from AppLoginUserManager's current values; it runs on creation and
 * after a successful nickname change. The nickname row opens a two-button dialog whose input goes
 * to UserModifyNicknameRequest, and the result handlers stop the loading indicator and report the
 * outcome. The activity is registered with EventBus from onCreate to onDestroy, so a bind-phone
 * success event rewrites the phone row's subtitle in place through the phoneNumCellModel field.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userInfoModify;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.event.AppBindPhoneNumberSuccessEvent;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.userSystem.UserModifyNicknameRequest;
import com.zenrilia.shufaapp.global.views.AppCommonDialog;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.global.views.cells.DefaultCellModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class UserInfoModifyActivity extends BaseActivity {
    private NavigationBar navigationBar;
    private RecyclerView recyclerView;
    private UserInfoModifyRecyclerViewAdapter adapter;
    private ArrayList<CellModelProtocol> cellModels;
    /**
     * Points at the phone row of the latest refresh so the event handler can edit it without
     * rebuilding the list; null until refresh first runs.
     */
    private DefaultCellModel phoneNumCellModel = null;
    /**
     * Dialog from the latest showModifyNicknameDialog call; modifyNickname reads its input and the
     * success path dismisses it.
     */
    private AppCommonDialog mModifyNicknameDialog;

    @Override
    public String getPageName() {
        return "修改个人信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.member_center_user_info_modify_activity);

        // Pairs with the unregister in onDestroy; without it EventBus would keep this activity
        // referenced after it is destroyed.
        EventBus.getDefault().register(this);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {

            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {

            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Must follow the layout-manager setup, since refresh attaches the adapter to
        // recyclerView.
        refresh();
    }

    /**
     * Replaces cellModels and the adapter wholesale instead of patching rows. Example: with no
     * phone number the list holds 3 rows (spacer, nickname, phone showing the unbound text); with
     * one bound it holds 4, adding change password.
     */
    private void refresh() {
        cellModels = new ArrayList<>();

        CommonSpaceCellModel commonSpace = new CommonSpaceCellModel(
                R.color.grouped_table_sep_bg,
                20);
        cellModels.add(commonSpace);

        DefaultCellModel nicknameCellModel = new DefaultCellModel(
                "昵称",
                AppLoginUserManager.shareInstance().getNickName(),
                true,
                50,
                true,
                false);
        cellModels.add(nicknameCellModel);
        nicknameCellModel.setListener(new DefaultCellModel.Listener() {
            @Override
            public void onClick() {
                showModifyNicknameDialog();
            }
        });

        String phoneNum = AppLoginUserManager.shareInstance().getPhoneNum();
        boolean isBindPhoneNum = true;
        // Only null counts as unbound; an empty string is treated as a bound number and shown as
        // is.
        if (phoneNum == null) {
            isBindPhoneNum = false;
            phoneNum = "未绑定";
        }

        // The last flag is the inverse of the bind state, so it is true only when no number is
        // bound.
        DefaultCellModel phoneNumCellModel = new DefaultCellModel(
                "手机号",
                phoneNum,
                true,
                50,
                true,
                !isBindPhoneNum);
        cellModels.add(phoneNumCellModel);
        phoneNumCellModel.setListener(new DefaultCellModel.Listener() {
            @Override
            public void onClick() {
                phoneNumberClicked();
            }
        });
        // The local variable shadows the field; this keeps the field on the row that is now in the
        // list.
        this.phoneNumCellModel = phoneNumCellModel;

        // Changing the password is offered only to users with a bound phone number.
        if (isBindPhoneNum) {
            DefaultCellModel modifyPasswordCellModel = new DefaultCellModel(
                    "修改密码",
                    "",
                    true,
                    50,
                    true,
                    true);
            cellModels.add(modifyPasswordCellModel);
            modifyPasswordCellModel.setListener(new DefaultCellModel.Listener() {
                @Override
                public void onClick() {
                    goToModifyPassword();
                }
            });
        }

        adapter = new UserInfoModifyRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    /**
     * Button labels are passed in list order, so the first button cancels and the second submits.
     * Each call replaces mModifyNicknameDialog with the new dialog.
     */
    private void showModifyNicknameDialog() {
        ArrayList<String> arr = new ArrayList<>();
        arr.add("取消");
        arr.add("确定");
        mModifyNicknameDialog = AppCommonDialog.start(
                UserInfoModifyActivity.this,
                "修改昵称",
                "",
                true,
                "", arr, new AppCommonDialog.AppCommonDialogListener() {

                    @Override
                    public void onfirstButtonClick() {
                        cancelModifyNicknameDialog();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        modifyNickname();
                    }

                    @Override
                    public void onThirdButtonClick() {

                    }
                });
    }

    private void cancelModifyNicknameDialog() {
        if (mModifyNicknameDialog != null) {
            mModifyNicknameDialog.dismiss();
        }
    }

    /**
     * The loading indicator started here is stopped in modifyNicknameSuccess or
     * modifyNicknameFailure, not in onFinish.
     */
    private void modifyNickname() {
        if (mModifyNicknameDialog == null) {
            return;
        }

        String nickname = mModifyNicknameDialog.getInputText();
        // Only null and zero length are rejected; a nickname made of spaces has non-zero length
        // and is sent.
        if (nickname == null || nickname.length() <= 0) {
            Toast.makeText(this, "请输入昵称！", Toast.LENGTH_SHORT).show();
            return;
        }

        AppShare.shareInstance().startLoading(this, "修改中");
        UserModifyNicknameRequest.sendRequest(
                this,
                AppLoginUserManager.shareInstance().getToken(),
                nickname,
                new AESDecodedHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
                        super.onSuccess(statusCode, headers, result);
                        modifyNicknameSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseBody) {
                        super.onFailure(statusCode, headers, throwable, responseBody);
                        modifyNicknameFailure(responseBody);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }
        );
    }

    /**
     * Stops loading before parsing so the indicator is cleared even when parsing throws. Code 0
     * dismisses the dialog, stores data.nick_name and rebuilds the list; if data is null the
     * dialog still closes but the list keeps the old name. Any other code shows the server's msg
     * and leaves the dialog open with its input for another try.
     */
    private void modifyNicknameSuccess(JSONObject result) {
        AppShare.shareInstance().stopLoading();
        try {
            UserModifyNicknameRequest.UserModifyNicknameResponse response = UserModifyNicknameRequest.UserModifyNicknameResponse.parse(
                    result,
                    UserModifyNicknameRequest.UserModifyNicknameResponse.class
            );

            if (response.code == 0) {
                Toast.makeText(this, "修改昵称成功", Toast.LENGTH_SHORT).show();
                mModifyNicknameDialog.dismiss();

                if (response.data != null) {
                    AppLoginUserManager.shareInstance().setNickName(response.data.nick_name);

                    refresh();
                }
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
        }
    }

    /**
     * Shows the same retry message whatever the response body holds; the dialog stays open.
     */
    private void modifyNicknameFailure(JSONObject errResult) {
        AppShare.shareInstance().stopLoading();
        Toast.makeText(this, "修改昵称失败，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the phone number live from AppLoginUserManager instead of from the row, so the choice
     * follows the latest bind state.
     */
    private void phoneNumberClicked() {
        if (AppLoginUserManager.shareInstance().getPhoneNum() == null) {
            AppPageManager.goToBindPhoneNumber(this, false);
        } else {
            AppPageManager.goToCurrentPhoneNumber(this);
        }
    }

    private void goToModifyPassword() {
        AppPageManager.goToUserInfoModifyPassword(this);
    }

    /**
     * Delivered on the main thread, so notifying the adapter here is allowed. It re-reads the
     * number from AppLoginUserManager instead of the event and changes only the subtitle; the
     * change-password row and the row's last flag stay as they were until the next refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBindPhoneNumberSuccess(AppBindPhoneNumberSuccessEvent event) {
        String phoneNum = AppLoginUserManager.shareInstance().getPhoneNum();
        if (phoneNum == null) {
            phoneNum = "未绑定";
        }

        // Skips the update when no list has been built yet.
        if (phoneNumCellModel != null) {
            phoneNumCellModel.setSubTitle(phoneNum);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
