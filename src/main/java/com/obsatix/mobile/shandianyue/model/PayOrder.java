/*
 * Serializable payment order whose amounts (price, discount, gold amount) are kept as strings and
 * whose ids are a trade number and an order number. copyFrom overwrites this order with another
 * order's fields, so one instance can be refreshed in place.
 */
package com.obsatix.mobile.shandianyue.model;

import java.io.Serializable;

public class PayOrder implements Serializable {

    /**
     * Defaults describe an empty order: status 0, price "0.00", pay type 2, discount and gold "0",
     * quantity 1, ids and channel null.
     */
    private int status = 0;

    private String price = "0.00";
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    private int payType = 2;
    public int getPayType() {
        return payType;
    }
    public void setPayType(int payType) {
        this.payType = payType;
    }
    private String discount = "0";
    public String getDiscount() {
        return discount;
    }
    public void setDiscount(String discount) {
        this.discount = discount;
    }
    private int quantity = 1;
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
    private String tradeNo = null;
    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
    public String getTradeNo() {
        return tradeNo;
    }
    private String goldAmount = "0";
    public void setGoldAmount(String goldAmount) {
        this.goldAmount = goldAmount;
    }
    private String orderNo = null;
    public String getOrderNo() {
        return orderNo;
    }
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getGoldAmount(){return goldAmount;}

    /**
     * A null source is ignored and every field keeps its value. Otherwise all nine fields are
     * copied, and the string fields share the source's references.
     */
    public void copyFrom(PayOrder payOrder) {
        if (payOrder != null) {
            this.payChannel = payOrder.getPayChannel();
            this.status = payOrder.getStatus();
            this.price = payOrder.getPrice();
            this.payType = payOrder.getPayType();
            this.goldAmount = payOrder.getGoldAmount();
            this.discount = payOrder.getDiscount();
            this.tradeNo = payOrder.getTradeNo();
            this.orderNo = payOrder.getOrderNo();
            this.quantity = payOrder.getQuantity();
        }
    }

    /**
     * Declared after copyFrom, which Java allows; it starts null.
     */
    private String payChannel = null;

    public String getPayChannel() {
        return this.payChannel;
    }

    public void setPayChannel(String channel) {
        this.payChannel = channel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
