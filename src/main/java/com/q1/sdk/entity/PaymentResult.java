/*
 * Immutable pair of a payment result code and its message, set once by the constructor and read
 * through getters.
 */
package com.q1.sdk.entity;

/**
 * Outcome of a payment: 0 is paid.
 */
public class PaymentResult {
    private final int result;
    private final String message;

    public PaymentResult(int result, String message) {
        this.result = result;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
