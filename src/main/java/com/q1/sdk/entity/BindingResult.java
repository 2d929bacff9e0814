package com.q1.sdk.entity;

/**
 * Outcome of an account binding.
 */
public class BindingResult {
}
