/*
 * Plain mutable holder for one payment order. All fields are public, and the object fields stay
 * null until a caller fills them.
 */
package com.valtano.payment;

/**
 * 支付订单信息
 */
public class BuyInfo {
    public String orderId;
    public float productPrice;
    public String notifyurl;
    public int waresid;
    public String playerId;
    public String productName;
    public String paykey;
    public String value;
    public String serverIP;
    public String productId;

    @Override
    public String toString() {
        // paykey is not included in this text, so logging a BuyInfo does not print it.
        return "BuyInfo{orderId=" + orderId + ", productPrice=" + productPrice + ", notifyurl=" + notifyurl
                + ", waresid=" + waresid + ", playerId=" + playerId + ", productName=" + productName
                + ", value=" + value + ", serverIP=" + serverIP + ", productId=" + productId + "}";
    }
}
