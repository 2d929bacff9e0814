// Stand-in for the Aliyun number-auth SDK (custom view delegate), written from this project's calls; not the vendor's code.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Told about the view the auth page inflated from a registered layout. */
public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
