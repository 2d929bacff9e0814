// Stand-in for the Tencent Cloud one-key login SDK (init listener), written from this project's calls; not the vendor's code.
package com.tencent.tendinsv.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
