package com.zenrilia.shufaapp.stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the pay providers' side (Alipay), which can't be reached here. Nothing is paid
 * unless a test's own call confirmPayments(true) makes the provider confirm what it is asked to
 * pay; each confirmed payment is kept by order number, and the server's purchase-success path
 * marks only such an order paid.
 */
public final class Billing {
    private static volatile boolean confirming = false;
    private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private static final Pattern TRADE_NO = Pattern.compile("\"out_trade_no\":\"([^\"]+)\"");

    private Billing() {
    }

    /** Only tests call this: from now on payments are confirmed (true) or left to the pay SDK (false). */
    public static void confirmPayments(boolean confirm) {
        confirming = confirm;
    }

    /**
     * Alipay's answer to an order string when the provider confirms payments (resultStatus 9000,
     * the order recorded as paid); null when it does not, so the served SDK answers itself.
     */
    public static Map<String, String> alipayAnswer(String orderInfo) {
        Matcher matcher = TRADE_NO.matcher(orderInfo == null ? "" : orderInfo);
        if (!confirming || !matcher.find()) {
            return null;
        }
        paidOrders.add(matcher.group(1));
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"" + matcher.group(1) + "\"}}");
        result.put("memo", "");
        return result;
    }

    /** Whether the provider confirmed the payment of the order. */
    public static boolean paid(String orderSn) {
        return paidOrders.contains(orderSn);
    }
}
