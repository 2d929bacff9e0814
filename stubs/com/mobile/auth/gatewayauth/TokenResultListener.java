// Stand-in for the Aliyun number-auth SDK (token listener), written from this project's calls; not the vendor's code.
package com.mobile.auth.gatewayauth;

/** Each result is JSON with "code" and "innerDesc"; a token result also has "token". */
public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
