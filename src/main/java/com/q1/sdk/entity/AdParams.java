package com.q1.sdk.entity;

/**
 * What one call hands to the ad attribution listeners.
 */
public class AdParams {
    public double payNum;
    public boolean loginResult;
    public boolean registerResult;
    public String roleName;
    public int level;
}
