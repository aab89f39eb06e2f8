package com.talnolin.vo;

/**
 * The answer of pay/order, pay/query and pay/update. status "2" means paid. payAction.action is
 * the pay request: a query string (appid, partnerid, prepayid, package, noncestr, timestamp,
 * sign) for WeChat, the order string for Alipay.
 */
public class OrderAction {
    private String orderID;
    private String status;
    private PayAction payAction;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PayAction getPayAction() {
        return payAction;
    }

    public void setPayAction(PayAction payAction) {
        this.payAction = payAction;
    }

    public static class PayAction {
        private String action;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
