/*
 * Holds the outcome of a real-name check as a result code, a message and an age, and only the
 * result code has a getter.
 */
package com.q1.sdk.entity;

/**
 * Outcome of a real-name check: 0 is success.
 */
public class AuthResult {
    private int result;
    private String message;
    private int age;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
