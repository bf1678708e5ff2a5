/*
 * Asks the user, through an app dialog, whether the Alipay SDK may collect device data, and
 * remembers a yes in UserDefault. agreed reads that stored flag. requestAuthorization shows the
 * dialog. The listener is told only when the user agrees.
 */
package com.zenrilia.shufaapp.global.permissionRequest;

import android.app.Activity;
import android.view.Gravity;

import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;

public class AlipayCollectUserDataAuthorizationManager {

    public AlipayCollectUserDataAuthorizationManager(Activity activity) {
        this.activity = activity;
    }

    private final Activity activity;

    private Listener listener;
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Reads the stored flag and defaults to false, so a user who never answered, or who refused,
     * counts as not agreed.
     */
    public boolean agreed() {
        return UserDefault.standard().boolValue("alipay_collect_user_data_agreed_key", false);
    }

    /**
     * Shows the dialog on every call, even if the user already agreed, so callers should check
     * agreed first.
     */
    public void requestAuthorization() {
        AppAlertDialog dialog = new AppAlertDialog(
                this.activity,
                "亲爱的书友",
                "使用「支付宝」支付时，为了保证支付过程中的安全风控，保障您的账户安全，支付宝SDK会获取您的Android ID、OAID、AAID、SSID、BSSID；系统设置、系统属性、设备型号、设备品牌、操作系统；IP 地址、网络类型、运营商信息、Wi-Fi状态、Wi-Fi参数、Wi-Fi列表。您是否同意支付宝SDK获取这些信息?\n" +
                        "若您拒绝同意，您将无法使用支付宝支付，但您仍然可以使用微信支付",
                new AppAlertDialog.ActionItem(
                        "同意",
                        AppAlertDialog.ActionItemStyle.positive,
                        new AppAlertDialog.ActionItemOnClickListener() {
                            @Override
                            public void onClick() {
                                // The flag is stored and synchronized before the listener runs, so
                                // agreed() already returns true inside the callback.
                                UserDefault.standard().setBoolean(true, "alipay_collect_user_data_agreed_key");
                                UserDefault.standard().synchronize();
                                if (listener != null) {
                                    listener.agreed();
                                }
                            }
                        }
                ),
                new AppAlertDialog.ActionItem(
                        "不同意",
                        AppAlertDialog.ActionItemStyle.normal,
                        new AppAlertDialog.ActionItemOnClickListener() {
                            // Refusing stores nothing and does not call the listener, so the user
                            // can be asked again later.
                            @Override
                            public void onClick() {

                            }
                        }
                )
        );
        // Left-aligns the long multi-line message.
        dialog.setMessageGravity(Gravity.START);
        dialog.show();
    }

    public interface Listener {
        void agreed();
    }

}
