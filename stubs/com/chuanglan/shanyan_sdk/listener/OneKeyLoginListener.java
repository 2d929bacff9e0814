// Stand-in for the Chuanglan ShanYan one-key login SDK (login listener), written from this project's calls; not the vendor's code.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
