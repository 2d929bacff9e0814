// Stand-in for the Chuanglan ShanYan one-key login SDK (init listener), written from this project's calls; not the vendor's code.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
