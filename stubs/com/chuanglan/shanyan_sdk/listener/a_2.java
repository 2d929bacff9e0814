// Stand-in for the Chuanglan ShanYan one-key login SDK (auth-page action listener), written from this project's calls; not the vendor's code.
package com.chuanglan.shanyan_sdk.listener;

/** Actions on the auth page. Action 2 is the agreement checkbox: result 1 checked, 0 unchecked. */
public interface a_2 {
    void ActionListner(int action, int result, String data);
}
