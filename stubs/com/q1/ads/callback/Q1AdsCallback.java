// Stand-in for the Q1 ads cross-app IPC SDK (callback), written from this project's calls; not the vendor's code.
package com.q1.ads.callback;

import com.q1.ads.Q1Msg;

public interface Q1AdsCallback {
    void msgResult(Q1Msg msg);
}
