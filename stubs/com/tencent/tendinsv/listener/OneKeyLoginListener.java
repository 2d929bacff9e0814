// Stand-in for the Tencent Cloud one-key login SDK (login listener), written from this project's calls; not the vendor's code.
package com.tencent.tendinsv.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
