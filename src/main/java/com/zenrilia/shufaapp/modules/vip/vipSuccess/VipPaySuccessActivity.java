/*
 * Shows the VIP payment success page. On creation it reads the order number from the launching
 * intent and, if present, reports the purchase to the server. The page stays as it is whatever the
 * response is. Its button opens the order detail page for the same order number, and the
 * navigation bar's back button leaves the page.
 */
package com.zenrilia.shufaapp.modules.vip.vipSuccess;

import android.os.Bundle;

import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.vip.VipPurchaseSuccessRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class VipPaySuccessActivity extends BaseActivity {
    private NavigationBar navigationBar;
    private TouchableOpacity goToOrderDetailButton;

    /**
     * Callers must put the order number under this intent extra key, because both the server
     * report and the order-detail link read it.
     */
    public static final String ORDER_SN_KEY = "order_sn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_pay_success_activity);

        this.navigationBar = findViewById(R.id.navigation_bar);
        this.goToOrderDetailButton = findViewById(R.id.go_to_order_detail_button);

        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar view) {
                goBack();
            }

            // The left and right bar buttons have empty handlers, so tapping them does nothing.
            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }

            @Override
            public void onRightButtonClick(NavigationBar view) {

            }
        });

        this.goToOrderDetailButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                goToOrderDetail();
            }
        });

        // Sent once per onCreate, so a recreated activity, for example after rotation, sends the
        // report again.
        postPurchaseSuccess();
    }

    private void postPurchaseSuccess() {
        String orderSn = getIntent().getStringExtra(ORDER_SN_KEY);
        // Without the extra, no request is sent at all.
        if(orderSn != null) {
            VipPurchaseSuccessRequest.sendRequest(this, orderSn, new AESDecodedHttpResponseHandler() {
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                // Both outcomes are empty, so the response does not change the page or retry the
                // report.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                }
            });
        }
    }

    private void goToOrderDetail() {
        // Read again from the intent rather than cached; a missing extra passes null on to
        // AppPageManager.
        String orderSn = getIntent().getStringExtra(ORDER_SN_KEY);
        AppPageManager.goToOrderDetail(this, orderSn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        // Page label returned to BaseActivity through getPageName.
        return "VIP 购买成功";
    }
}
