/*
 * Shows the VIP membership page and takes the user through buying a membership product with Alipay
 * or WeChat Pay. A pull-to-refresh loads the VIP detail response and turns it into an ordered list
 * of cell models, which the recycler adapter renders. Product cells call back into buyButtonClick.
 * That method requires login, lets the user pick a platform, creates a server order and passes the
 * returned parameters to that platform's SDK. Alipay results return through a worker thread and
 * the main-thread handler, while WeChat results are read in onResume from a slot shared on
 * AppShare. The hasGoToPaySuccess flag makes the page reload once when the user comes back from
 * the order list or the success page.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.event.AppCloseBasicModeEvent;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.permissionRequest.AlipayCollectUserDataAuthorizationManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.vip.VipCreateOrderRequest;
import com.zenrilia.shufaapp.global.requests.vip.VipDetailRequest;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipDetailHeaderCellModel;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipDetailHelpCellModel;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipDetailPrivilegeListCellModel;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipDetailProductCellModel;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipDetailSectionHeaderCellModel;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipPurchaseDialog.VipPurchaseDialog;
import com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipPurchaseDialog.VipPurchasePlatform;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Registers with EventBus for its whole lifetime, from onCreate to onDestroy, so login changes and
 * the end of basic mode reach it while it exists.
 */
public class VipDetailActivity extends BaseActivity {
    /**
     * The adapter holds this same list instance, so buildCellModels clears and refills it in place
     * and then notifies the adapter; assigning a new list here would leave the adapter showing the
     * old one.
     */
    private ArrayList<CellModelProtocol> cellModels;
    private NavigationBar navigationBar;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private VipDetailRecyclerViewAdapter adapter;
    /**
     * Stays null in basic mode until AppCloseBasicModeEvent arrives; createWXApiInstance is the
     * only place that sets it.
     */
    private IWXAPI wxapi;
    /**
     * Set to true just before leaving for the order list or the pay success page. onResume reads
     * it to trigger a single reload and then resets it, so later resumes do not reload again.
     */
    private Boolean hasGoToPaySuccess = false;
    /**
     * Order number of the latest order handed to a payment SDK, passed on to the success page.
     * Each new order overwrites it.
     */
    private String payingOrderSn;

    /**
     * Message codes for mHandler; only SDK_PAY_FLAG is ever posted by this class.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Dialog for choosing a payment platform; the reference is dropped once a purchase request
     * starts.
     */
    private VipPurchaseDialog purchaseDialog;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2 in invokeAlipayApi; PayResult reads the
                    // status code from it.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        alipaySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 用户中途取消
                        AppShare.shareInstance().showToast(VipDetailActivity.this, "用户取消支付");
                    } else {
                        // Every status other than the success and cancel codes ends up here, as
                        // the same generic failure toast.
                        AppShare.shareInstance().showToast(VipDetailActivity.this, "支付失败");

                    }
                    break;
                }
                // No message with this code is sent by this class, so the case does nothing.
                case SDK_AUTH_FLAG: {
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_detail_activity);

        // Registration must come before any event can be posted to this page; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // In basic mode the WeChat API is not created here; onAgreeAppTerms creates it later when
        // basic mode ends.
        if (!AppShare.shareInstance().isBasicModel()) {
            createWXApiInstance();
        }

        bindViews();
        configureViews();

        // The list has to exist before the adapter is built, because the adapter keeps a reference
        // to it.
        cellModels = new ArrayList<>();
        adapter = new VipDetailRecyclerViewAdapter(this, cellModels);
        recyclerView.setAdapter(adapter);

        // Triggers the refresh listener set in configureViews, so the first load also goes through
        // refreshData and shows the header animation.
        refreshLayout.autoRefresh();
    }

    private void createWXApiInstance() {
        // Guard so that a repeated AppCloseBasicModeEvent does not create and register a second
        // API instance.
        if (this.wxapi != null) {
            return;
        }

        wxapi = WXAPIFactory.createWXAPI(this, null);
        wxapi.registerApp(getResources().getString(R.string.wechat_app_id));
    }

    private void bindViews() {
        navigationBar = findViewById(R.id.navigation_bar);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
    }

    private void configureViews() {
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
                goToOrderList();
            }
        });

        ClassicsHeader header = (ClassicsHeader) new ClassicsHeader(this).setAccentColorId(R.color.black);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });

        // A vertical linear layout: cells appear top to bottom in the order buildCellModels adds
        // them.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Sends the page request and the user-info refresh together. Only the page request controls
     * the refresh header; the user-info refresh is not waited on.
     */
    private void refreshData() {
        VipDetailRequest.sendRequest(this, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                refreshDataSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                refreshDataFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

        AppShare.shareInstance().refreshUserInfo();
    }

    private void refreshDataSuccess(JSONObject jsonObject) {
        // The refresh ends as successful before parsing, so the spinner stops even when the server
        // code is non-zero or parsing throws.
        refreshLayout.finishRefresh(true);

        try {
            VipDetailRequest.Response response = VipDetailRequest.Response.parse(jsonObject, VipDetailRequest.Response.class);
            // Code 0 rebuilds the cells. Any other code only shows the server message and keeps
            // the current cells.
            if (response.code == 0) {
                buildCellModels(response.getData());
            } else {
                AppShare.shareInstance().showToast(this, response.msg);
            }
        } catch (JsonSyntaxException e) {

        }
    }

    private void refreshDataFailure(JSONObject err) {
        // Marks the refresh as failed; the cells from the last successful load stay on screen.
        refreshLayout.finishRefresh(false);
    }

    /**
     * Builds the cells in a fixed order: header, spacer, privilege list, spacer, section header,
     * one cell per product, help. With two products that makes eight cells. Null data returns
     * before clearing, so old content survives.
     */
    private void buildCellModels(VipDetailRequest.Response.Data data) {
        if (data == null) {
            return;
        }

        // Clearing first keeps repeated refreshes from appending duplicate cells.
        this.cellModels.clear();

        VipDetailHeaderCellModel headerCellModel = new VipDetailHeaderCellModel(data.getUser().getIs_login(), data.getUser().getFace_url(),
                data.getUser().getNickname(), data.getUser().getVip_info(), new VipDetailHeaderCellModel.Listener() {
            @Override
            public void login() {
                goToLogin();
            }
        });
        this.cellModels.add(headerCellModel);

        CommonSpaceCellModel topSpaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 20);
        this.cellModels.add(topSpaceCellModel);

        VipDetailPrivilegeListCellModel privilegeListCellModel = new VipDetailPrivilegeListCellModel(data.getVip_privilege_list(),
                new VipDetailPrivilegeListCellModel.Listener() {
                    @Override
                    public void moreButtonClick() {
                        // Reads the privilege list from the captured data at click time, so the
                        // list opened is the one from the load that built this cell.
                        goToMorePrivilegeList(data.getVip_privilege_list());
                    }

                    @Override
                    public void privilegesClick(VipDetailRequest.Response.VIPPrivilege privilege) {
                        goToPrivilege(privilege);
                    }
                });
        this.cellModels.add(privilegeListCellModel);

        CommonSpaceCellModel bottomSpaceCellModel = new CommonSpaceCellModel(R.color.grouped_table_sep_bg, 20);
        this.cellModels.add(bottomSpaceCellModel);

        VipDetailSectionHeaderCellModel sectionHeaderCellModel = new VipDetailSectionHeaderCellModel("VIP会员套餐",
                "", new VipDetailSectionHeaderCellModel.Listener() {
            @Override
            public void subTitleClick() {

            }
        });
        this.cellModels.add(sectionHeaderCellModel);

        // Products keep the server's order. An empty product list leaves the section header
        // directly above the help cell.
        for (VipDetailRequest.Response.VIPProduct product : data.getProduct_list()) {
            VipDetailProductCellModel productCellModel = new VipDetailProductCellModel(product, new VipDetailProductCellModel.Listener() {
                @Override
                public void buyAction(int productID, String price) {
                    buyButtonClick(productID, price);
                }
            });
            this.cellModels.add(productCellModel);
        }

        // Captured as the activity, because inside the anonymous listener this refers to the
        // listener.
        Activity activity = VipDetailActivity.this;
        VipDetailHelpCellModel helpCellModel = new VipDetailHelpCellModel(data.getHelp(), new VipDetailHelpCellModel.Listener() {
            @Override
            public void vipEulaClick(String vipEulaUrl) {
                AppPageManager.goToWeb(activity, vipEulaUrl, false);
            }

            @Override
            public void subscriptionRuleClick(String subscriptionRuleUrl) {
                AppPageManager.goToWeb(activity, subscriptionRuleUrl, false);
            }
        });
        this.cellModels.add(helpCellModel);

        // A full change notification is used because every cell was replaced.
        this.adapter.notifyDataSetChanged();
    }

    private void goToOrderList() {
        // Logged-in users get the reload flag set before opening the order list, so the page
        // refreshes on return. Logged-out users go to login and no reload is flagged.
        if(AppLoginUserManager.shareInstance().getIsLogined()) {
            hasGoToPaySuccess = true;
            AppPageManager.goToOrderList(this);
        } else {
            AppPageManager.goToLogin(this);
        }
    }

    private void goToLogin() {
        AppPageManager.goToLogin(this);
    }

    private void goToPrivilege(VipDetailRequest.Response.VIPPrivilege privilege) {
        AppPageManager.goToWeb(this, privilege.getDetail_url(), false);
    }

    private void goToMorePrivilegeList(ArrayList<VipDetailRequest.Response.VIPPrivilege> vipPrivilegeList) {
        AppPageManager.goToVipAllPrivileges(this, vipPrivilegeList);
    }

    /**
     * productID is final because the purchase dialog listener captures it.
     */
    private void buyButtonClick(final int productID, String price) {
        AppStatisticUtility.onEvent(this, "vip_buy_click", null);

        // Without login, an alert is shown instead of the purchase dialog. Only the positive
        // action leads anywhere; the other action has no listener and just closes.
        if(!AppLoginUserManager.shareInstance().getIsLogined()) {
            Activity activity = VipDetailActivity.this;
            AppAlertDialog dialog = new AppAlertDialog(this, getResources().getString(R.string.common_alert_title),
                    "您还未登录，登录后开通VIP可以多设备共享会员服务哦",
                    new AppAlertDialog.ActionItem("去登录", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            AppPageManager.goToLogin(activity);
                        }
                    }),
                    new AppAlertDialog.ActionItem("算了", AppAlertDialog.ActionItemStyle.normal, null)
            );
            dialog.show();

            return;
        }

        // The chosen platform decides the path: Alipay goes through the data-collection
        // authorization first, WeChat Pay goes straight to order creation, and any other value
        // does nothing.
        purchaseDialog = new VipPurchaseDialog(this, price, new VipPurchaseDialog.Listener(){
            @Override
            public void purchase(VipPurchasePlatform platform) {
                switch (platform) {
                    case Alipay:
                        alipayPurchaseAuthorization(productID);
                        break;

                    case Wxpay:
                        wxpayPurchase(productID);
                        break;

                    default:
                        break;
                }
            }
        });
        purchaseDialog.show();
    }

    private void alipayPurchaseAuthorization(final int productID) {
        AlipayCollectUserDataAuthorizationManager authManager = new AlipayCollectUserDataAuthorizationManager(this);
        // The listener is set before the check so that an authorization requested below can
        // continue into alipayPurchase once the user agrees.
        authManager.setListener(new AlipayCollectUserDataAuthorizationManager.Listener(){
            @Override
            public void agreed() {
                alipayPurchase(productID);
            }
        });

        // Consent already given skips the prompt and starts the order at once.
        if (authManager.agreed()) {
            alipayPurchase(productID);
        } else {
            authManager.requestAuthorization();
        }
    }

    private void alipayPurchase(int productID) {
        this.purchaseDialog = null;
        // The loading indicator started here is stopped either in onFailure or at the start of
        // createOrderSuccess.
        AppShare.shareInstance().startLoading(this,"准备中...");

        Activity cureentActivity = VipDetailActivity.this;
        VipCreateOrderRequest.sendRequest(this, productID, VipPurchasePlatform.Alipay, new AESDecodedHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                createOrderSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                AppShare.shareInstance().stopLoading();
                Toast.makeText(cureentActivity, "网络请求失败，请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void wxpayPurchase(int productID) {
        // These checks run before the loading indicator or any request, so no order is created
        // when the WeChat app is missing or unsupported.
        if (!wxapi.isWXAppInstalled()) {
            AppShare.shareInstance().showToast(this, "您的手机上没有安装微信哦~");

            return;
        }

        // Compares the installed app's reported API level against a fixed minimum.
        boolean isPaySupported = wxapi.getWXAppSupportAPI() >= 0x22000001;
        if(!isPaySupported){
            AppShare.shareInstance().showToast(this, "您的微信版本太低了，请升级您的微信~");

            return;
        }

        this.purchaseDialog = null;
        AppShare.shareInstance().startLoading(this,"准备中...");

        Activity cureentActivity = VipDetailActivity.this;
        VipCreateOrderRequest.sendRequest(this, productID, VipPurchasePlatform.Wxpay, new AESDecodedHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                createOrderSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                AppShare.shareInstance().stopLoading();
                Toast.makeText(cureentActivity, "网络请求失败，请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void createOrderSuccess(JSONObject jsonObject) {
        // Stopping the loading indicator first removes it whatever the parse and branch outcome
        // below.
        AppShare.shareInstance().stopLoading();

        try{
            VipCreateOrderRequest.Response response = VipCreateOrderRequest.Response.parse(jsonObject, VipCreateOrderRequest.Response.class);
            if(response.code == 0){
                if(response.getData() != null && response.getData().getPurchase_platform() != null){
                    // Both sides are lowercased, so a server value that differs from the enum's
                    // string form only in letter case still picks the matching SDK.
                    if(response.getData().getPurchase_platform().toLowerCase().equals(VipPurchasePlatform.Wxpay.toString().toLowerCase())){
                        invokeWxpayApi(response.getData().getWxpay_params(), response.getData().getOrder_sn());
                    } else if(response.getData().getPurchase_platform().toLowerCase().equals(VipPurchasePlatform.Alipay.toString().toLowerCase())){
                        invokeAlipayApi(response.getData().getAlipay_params(), response.getData().getOrder_sn());
                    } else{
                        AppShare.shareInstance().showToast(this, "服务器返回了未知支付方式");
                    }
                } else{
                    AppShare.shareInstance().showToast(this, "服务器没有返回支付数据");
                }
            } else{
                // A non-zero code shows the server message; no payment SDK is called.
                AppShare.shareInstance().showToast(this, response.msg);
            }
        } catch (JsonSyntaxException e){

        }
    }

    private void invokeWxpayApi(VipCreateOrderRequest.Response.WxpayParams wxpayParams, String orderSN){
        if(wxpayParams == null){
            AppShare.shareInstance().showToast(this, "服务器没有返回微信支付数据");
            return;
        }

        PayReq req = new PayReq();
        req.appId = wxpayParams.getAppid();
        req.partnerId = wxpayParams.getPartnerid();
        req.prepayId = wxpayParams.getPrepayid();
        req.packageValue = wxpayParams.getPackage_value();
        req.nonceStr = wxpayParams.getNoncestr();
        req.timeStamp = wxpayParams.getTimestamp();
        req.sign = wxpayParams.getSign();

        // Clearing the shared slot before sending means onResume only reacts to a result for this
        // request. The order number is stored before sending so the success page gets this order.
        AppShare.shareInstance().setWxpayResp(null);
        this.payingOrderSn = orderSN;
        // When checkArgs rejects the parameters, nothing is sent and no message is shown.
        if(req.checkArgs()){
            wxapi.sendReq(req);
        }
    }

    private void invokeAlipayApi(String alipayString, String orderSN){
        // Stored before the worker starts, so alipaySuccess can read it when the result arrives
        // through the handler.
        this.payingOrderSn = orderSN;

        final String orderInfo = alipayString;
        final Activity currentActiviy = VipDetailActivity.this;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, which is why it runs on its own thread
                // rather than the main thread.
                PayTask alipay = new PayTask(currentActiviy);
                Map<String, String> resultMap = alipay.payV2(orderInfo, true);

                // The result map is posted to mHandler, which handles it on the main thread under
                // SDK_PAY_FLAG.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = resultMap;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOrLogout(AppLoginEvent event) {
        // A login or logout reloads the page so that the header and products match the current
        // user.
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgreeAppTerms(AppCloseBasicModeEvent event) {
        // Safe to receive more than once, because createWXApiInstance returns early when the API
        // already exists.
        createWXApiInstance();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The WeChat result is stored on AppShare outside this activity and picked up here when
        // the user returns. A pending result takes priority over the reload flag. After a success,
        // the next resume from the success page finds the slot empty and the flag set, so it
        // reloads once.
        if(AppShare.shareInstance().getWxpayResp() != null){
            BaseResp resp =  AppShare.shareInstance().getWxpayResp();
            if(resp.errCode == 0){ // success
                hasGoToPaySuccess = true;
                AppPageManager.goToPaySuccess(this, payingOrderSn);
            } else if(resp.errCode == -1){ // error
                // An errCode of -1 gets a blocking alert instead of a toast; its single button
                // only closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.common_alert_title));
                builder.setMessage("发生了未知错误，请联系APP管理员");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            } else if(resp.errCode == -2){ // cancel
                AppShare.shareInstance().showToast(this, "用户取消支付");
            }

            // Cleared after handling so the same result is not handled again on the next resume.
            // Codes other than 0, -1 and -2 are dropped silently.
            AppShare.shareInstance().setWxpayResp(null);
        } else if(hasGoToPaySuccess) {
            refreshLayout.autoRefresh();

            hasGoToPaySuccess = false;
        }
    }

    /**
     * Called from the handler on status 9000. Setting the flag makes the page reload when the user
     * comes back from the success page.
     */
    private void alipaySuccess(){
        hasGoToPaySuccess = true;
        AppPageManager.goToPaySuccess(this, payingOrderSn);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getPageName() {
        return "VIP会员";
    }
}
