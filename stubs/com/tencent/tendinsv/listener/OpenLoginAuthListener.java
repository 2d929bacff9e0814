// Stand-in for the Tencent Cloud one-key login SDK (auth-page open listener), written from this project's calls; not the vendor's code.
package com.tencent.tendinsv.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
