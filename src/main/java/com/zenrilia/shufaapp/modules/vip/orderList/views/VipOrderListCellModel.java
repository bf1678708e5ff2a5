/*
 * View model for one order row, built from a request's order item. The constructor turns the
 * item's fields into display strings once and stores the click listener the row calls. Four of the
 * strings get a fixed Chinese label prefix, while originOrderSn keeps the bare order number for
 * navigation.
 */
package com.zenrilia.shufaapp.modules.vip.orderList.views;

import com.zenrilia.shufaapp.global.requests.vip.VipOrderListRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VipOrderListCellModel implements CellModelProtocol {

    private Listener listener;
    public Listener getListener() {
        return listener;
    }

    private String orderSn;
    private String payState;
    private String payType;
    private String addTime;
    private String productName;
    private String price;

    /**
     * Unprefixed copy of the order number. orderSn holds the labelled display text, so code that
     * needs the real identifier must use this field.
     */
    private String originOrderSn;
    public String getOriginOrderSn() {
        return originOrderSn;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayState() {
        return payState;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public VipOrderListCellModel(VipOrderListRequest.Response.OrderItem orderItem, Listener listener) {
        this.listener = listener;

        productName = orderItem.getProduct_name();
        price = orderItem.getPrice();
        // String concatenation turns a null field into the text "null" after the label rather than
        // throwing.
        payType = "支付方式：" + orderItem.getPay_type();
        payState = "订单状态：" + orderItem.getPay_state();
        addTime = "下单时间：" + orderItem.getAdd_order_time();
        orderSn = "订单编号：" + orderItem.getOrder_sn();

        originOrderSn = orderItem.getOrder_sn();
    }

    /**
     * Callback fired when the row's detail button is tapped; it receives the unprefixed order
     * number.
     */
    public interface Listener {
        public void orderClick(String orderSn);
    }

}
