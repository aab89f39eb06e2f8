package com.talnolin.pay;

/**
 * The outcome of a payment: type 1 means paid, any other type failed or was cancelled; obj is the
 * pay SDK's result status.
 */
public interface PayCallBack {
    void result(int type, Object obj);
}
