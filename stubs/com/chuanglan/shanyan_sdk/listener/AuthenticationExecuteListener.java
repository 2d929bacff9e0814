// Stand-in for the Chuanglan ShanYan one-key login SDK (authentication listener), written from this project's calls; not the vendor's code.
package com.chuanglan.shanyan_sdk.listener;

public interface AuthenticationExecuteListener {
    void authenticationRespond(int code, String result);
}
