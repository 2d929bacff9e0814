// Stand-in for the Chuanglan ShanYan one-key login SDK (auth-page open listener), written from this project's calls; not the vendor's code.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
