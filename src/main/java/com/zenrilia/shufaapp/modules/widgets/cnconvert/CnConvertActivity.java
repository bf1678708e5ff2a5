/*
 * Lets the user convert typed Chinese text between traditional and simplified form through a
 * server request, and shows the text that comes back. Both buttons call requestConvert with a
 * direction flag. requestConvert trims the input, hides the keyboard, cancels any request still
 * held in requestHandle, shows a loading indicator and sends the text. Either response handler
 * stops the loading indicator and clears requestHandle. requestHandle is the only shared state: it
 * marks a request in flight, so a new conversion or onDestroy cancels it and closes its loading
 * indicator first.
 */
package com.zenrilia.shufaapp.modules.widgets.cnconvert;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestHandle;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.widgets.CnConvertRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class CnConvertActivity extends BaseActivity {

    private NavigationBar navigationBar;
    private EditText inputText;
    private TouchableOpacity convertToTcnButton;
    private TouchableOpacity convertToScnButton;
    private TextView resultTitle;
    private TextView resultText;

    /**
     * Non-null from sendRequest until a response handler runs, or until the request is cancelled
     * by a newer conversion or by onDestroy.
     */
    private RequestHandle requestHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widgets_st_cn_convert_activity);

        navigationBar = findViewById(R.id.navigation_bar);
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                CnConvertActivity.this.goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {
            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {
            }
        });

        inputText = findViewById(R.id.input_text);

        convertToTcnButton = findViewById(R.id.convert_to_tcn_button);
        convertToTcnButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                CnConvertActivity.this.convertToTcnButtonClick();
            }
        });

        convertToScnButton = findViewById(R.id.convert_to_scn_button);
        convertToScnButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                CnConvertActivity.this.convertToScnButtonClick();
            }
        });

        resultTitle = findViewById(R.id.result_title);
        resultText = findViewById(R.id.result_text);

        // The result title stays hidden until a successful response with data makes it visible.
        // Nothing hides it again, so it stays shown after the first success.
        resultTitle.setVisibility(View.INVISIBLE);

        // 软键盘弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    // 转繁体
    private void convertToTcnButtonClick() {
        // Passes 0 as the flag given to the server request; the simplified-text button passes 1.
        this.requestConvert(0);
    }

    // 转简体
    private void convertToScnButtonClick() {
        this.requestConvert(1);
    }

    // 请求转化
    private void requestConvert(int isOn) {
        String text = this.inputText.getText().toString().trim();
        // Input that is empty or only whitespace after trim sends nothing and records no
        // statistic.
        if (text.length() <= 0) {
            return;
        }

        // 统计：繁简转换使用
        AppStatisticUtility.onEvent(this, "cn_st_convert", null);

        // 隐藏键盘
        AppUtility.hideSoftInputFromWindow(this, this.inputText);

        // 取消正在请求
        if (this.requestHandle != null) {
            // Cancelling first means only the latest request can update the result. Calling
            // stopLoading here closes the indicator opened for the cancelled request before
            // startLoading opens a new one.
            CnConvertRequest.cancelRequest(requestHandle);
            this.requestHandle = null;
            AppShare.shareInstance().stopLoading();
        }

        // 显示等待
        AppShare.shareInstance().startLoading(this, "转换中...");

        // 创建请求
        this.requestHandle = CnConvertRequest.sendRequest(this, text, isOn, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                CnConvertActivity.this.requestConvertSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                CnConvertActivity.this.requestConvertFailure();
            }
        });
    }

    // 请求转换成功
    private void requestConvertSuccess(JSONObject jsonObject) {
        // 停止等待
        AppShare.shareInstance().stopLoading();

        // 解析：JSONObject
        try {
            // parse throws JsonSyntaxException when the body does not fit the response model, and
            // the catch below shows a format error. If code is non-zero, the toast shows the
            // server's msg; if code is 0 but data is null, it shows the empty-data error. In both
            // cases the earlier result text is left in place.
            CnConvertRequest.Response resp = CnConvertRequest.Response.parse(jsonObject, CnConvertRequest.Response.class);
            if (resp.code == 0) {
                if (resp.getData() != null) {
                    this.resultTitle.setVisibility(View.VISIBLE);
                    this.resultText.setText(resp.getData());
                }
                else {
                    AppShare.shareInstance().showToast(this, AppConst.serverDataEmptyError);
                }
            }
            else {
                AppShare.shareInstance().showToast(this, resp.msg);
            }
        }
        catch (JsonSyntaxException error) {
            AppShare.shareInstance().showToast(this, AppConst.serverDataFormatError);
        }

        // 释放请求对象
        this.requestHandle = null;
    }

    // 请求转换失败
    private void requestConvertFailure() {
        // 停止等待
        AppShare.shareInstance().stopLoading();

        // 释放请求对象
        this.requestHandle = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A request still pending at destruction is cancelled, and the loading indicator it opened
        // is closed.
        if (this.requestHandle != null) {
            CnConvertRequest.cancelRequest(requestHandle);
            this.requestHandle = null;
            AppShare.shareInstance().stopLoading();
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "繁简体转换";
    }
}
