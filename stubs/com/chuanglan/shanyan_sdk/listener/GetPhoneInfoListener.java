// Stand-in for the Chuanglan ShanYan one-key login SDK (phone-info listener), written from this project's calls; not the vendor's code.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
