/*
 * Holds the outcome of a VIP verify-code request: an error code, a message and two order ids.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/**
 * Vip验证类
 */
public class VipVerifyCodeResult implements Serializable {

    private String errorCode;

    private String message;

    /**
     * Both order ids start empty, while errorCode and message stay null until set, so toString can
     * print null for those two.
     */
    private String orderId = "";

    private String unicomOrderId = "";

    /**
     * errorCode is the only field that can be read back here.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUnicomOrderId(String unicomOrderId) {
        this.unicomOrderId = unicomOrderId;
    }

    @Override
    public String toString() {
        return "VipVerifyCodeResult [errorCode=" + errorCode + ", message="
                + message + ", orderId=" + orderId + ", unicomOrderId="
                + unicomOrderId + "]";
    }

}
