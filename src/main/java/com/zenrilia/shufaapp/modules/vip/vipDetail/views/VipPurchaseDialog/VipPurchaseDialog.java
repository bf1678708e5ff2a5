/*
 * Shows a payment-method picker card that lists one selectable row per platform, each with the
 * price string, and reports the chosen platform when the purchase button is tapped. The
 * constructor fixes the platform order and the default choice from the app channel. onCreate
 * builds one cell model per platform and marks the default as selected. Row taps call
 * platformSelect, which moves the selection and refreshes the list. The purchase button dismisses
 * the card and passes currentPlatform to the listener.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views.VipPurchaseDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppChannel;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VipPurchaseDialog extends Dialog {
    private RelativeLayout dialogContentView;
    private TouchableOpacity closeButton;
    private RecyclerView recyclerView;
    private TouchableOpacity purchaseButton;

    private VipPurchaseDialogRecyclerViewAdapter adapter;
    private ArrayList<CellModelProtocol> cellModels;

    /**
     * Appended to every row's label, so each platform row shows the same price.
     */
    private String priceString;

    private Listener listener;
    public interface Listener {
        void purchase(VipPurchasePlatform platform);
    }

    /**
     * The platform sent to the listener on purchase; it always matches the row whose model is
     * marked selected.
     */
    private VipPurchasePlatform currentPlatform;
    /**
     * Fixed-size list from Arrays.asList, so its order is the row order; the default platform is
     * always placed first.
     */
    private List<VipPurchasePlatform> platforms;

    private Activity activity;

    public VipPurchaseDialog(Activity context, String priceString, Listener listener) {
        super(context, R.style.VipPurchaseDialog);

        this.priceString = priceString;
        this.listener = listener;
        this.activity = context;

        // AppChannel:
        // 应用宝 - 微信支付
        // 其他渠道 - 支付宝支付
        if (AppUtility.getCurrentChannel() == AppChannel.yingyongbao) {
            // The default platform is also the first row, so the pre-selected row sits at the top
            // of the list.
            this.platforms = Arrays.asList(VipPurchasePlatform.Wxpay, VipPurchasePlatform.Alipay);
            this.currentPlatform = VipPurchasePlatform.Wxpay;
        } else {
            this.platforms = Arrays.asList(VipPurchasePlatform.Alipay, VipPurchasePlatform.Wxpay);
            this.currentPlatform = VipPurchasePlatform.Alipay;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_detail_purchase_dialog);
        // Tapping outside the card does not close it, but setCancelable(true) still lets the back
        // key dismiss it without a purchase callback.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        this.dialogContentView = findViewById(R.id.dialog_content_view);
        this.closeButton = findViewById(R.id.close_button);
        this.recyclerView = findViewById(R.id.recycler_view);
        this.purchaseButton = findViewById(R.id.purchase_button);

        // 列表
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        // The adapter gets this same list instance, so rows added below show up after
        // notifyDataSetChanged without handing a new list over.
        this.cellModels = new ArrayList<>();

        this.adapter = new VipPurchaseDialogRecyclerViewAdapter(this.activity, this.cellModels);
        this.recyclerView.setAdapter(this.adapter);

        // Shared by every row model; a row tap reports its platform here, and this updates the
        // dialog's selection state.
        VipPurchaseDialogCellModel.Listener cellModelListener = new VipPurchaseDialogCellModel.Listener() {
            @Override
            public void didSelect(VipPurchasePlatform platform) {
                platformSelect(platform);
            }
        };

        for (VipPurchasePlatform platform: platforms) {
            VipPurchaseDialogCellModel model = new VipPurchaseDialogCellModel(platform, this.priceString, cellModelListener);
            // For example, on the yingyongbao channel the Wxpay row starts selected and the Alipay
            // row does not.
            model.setSelected(platform == this.currentPlatform);
            this.cellModels.add(model);
        }

        this.adapter.notifyDataSetChanged();

        // 点击响应
        this.closeButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                closeButtonClick();
            }
        });

        this.purchaseButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                buyButtonClick();
            }
        });

        // 卡片宽度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)dialogContentView.getLayoutParams();
        // The card keeps a 60 * density px margin on each side. For example, on a 1080 px screen
        // at density 3 the width is 1080 - 60 * 3 * 2 = 720. The margins are cast to int after
        // multiplying, so 2.75 gives 330.
        params.width = AppUtility.screenWidth(this.activity) - (int)(60 * AppTheme.screenDensity() * 2);
        dialogContentView.setLayoutParams(params);
    }

    /**
     * Needs cellModels and adapter, which only exist once onCreate has run; row taps can only come
     * after that.
     */
    private void platformSelect(VipPurchasePlatform platform) {
        // Choosing the platform that is already selected leaves every model unchanged.
        if (platform != this.currentPlatform) {
            this.currentPlatform = platform;

            // 更新 cell 选中状态
            for (CellModelProtocol cellModel: this.cellModels) {
                if (cellModel instanceof VipPurchaseDialogCellModel) {
                    VipPurchaseDialogCellModel purchaseDialogCellModel = (VipPurchaseDialogCellModel)cellModel;
                    // Enum constants are singletons, so == comparison is exact, and exactly one
                    // row ends up selected.
                    Boolean isSelected = ((VipPurchaseDialogCellModel) cellModel).getPlatform() == this.currentPlatform;
                    purchaseDialogCellModel.setSelected(isSelected);
                }
            }
        }
        // Runs on every call, so re-tapping the selected row also rebinds all rows.
        this.adapter.notifyDataSetChanged();
    }

    private void closeButtonClick() {
        this.dismiss();
    }

    /**
     * The card is dismissed before the callback, so the listener can open payment screens without
     * this card still showing. A null listener just closes the card.
     */
    private void buyButtonClick() {
        this.dismiss();
        if (this.listener != null) {
            this.listener.purchase(currentPlatform);
        }
    }
}
