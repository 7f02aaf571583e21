/*
 * Carries a payment's code and an optional message through plain accessors. Nothing limits the
 * code to the listed values, and an unfilled instance reads result 0, which counts as paid.
 */
package com.q1.sdk.entity;

/**
 * A payment's outcome: 0 paid, 1001 cancelled, 1002 failed.
 */
public class PaymentResult {

    private int result;
    private String message;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
