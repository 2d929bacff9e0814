/*
 * Asks the MSA identifier SDK for OAID, VAID and AAID and passes them to an OaidCallback.
 * startOaidFetch calls initMiitSdk, which tries two listener packages in turn:
 * com.bun.miitmdid.core first, then com.bun.supplier. The first branch whose class lookup and
 * InitSdk both finish without an exception returns the InitSdk code, and -1 means neither did. The
 * ids arrive later in OnSupport; a null supplier there is ignored.
 */
package com.q1.sdk.helper;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * 功能描述：移动安全联盟 OAID 获取接口封装
 */
public class MiitIdHelper {

    /**
     * May be null, in which case the ids are only logged and not passed on.
     */
    private OaidCallback listener;

    public MiitIdHelper(OaidCallback listener) {
        this.listener = listener;
    }

    private int initMiitSdk(Context cxt) {
        try {
            // A missing class throws ClassNotFoundException, which the catch below swallows, so
            // control falls through to the second package.
            Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            Log.d("MiitHelper", "移动安全联盟1.0.10");

            return MdidSdkHelper.InitSdk(cxt, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        return;
                    }
                    String oaid = idSupplier.getOAID();
                    String vaid = idSupplier.getVAID();
                    String aaid = idSupplier.getAAID();
                    Log.d("MiitHelper", "oaid: " + oaid);
                    // In this branch the supplier is shut down after its three ids are read and
                    // before the callback runs.
                    idSupplier.shutDown();
                    if (listener != null) {
                        listener.onOaidResult(oaid, vaid, aaid);
                    }

                }
            });
        } catch (Exception e) {
            // 1.0.10 接口不可用时尝试 1.0.13 接口
        }

        try {
            Class.forName("com.bun.supplier.IIdentifierListener");
            Log.d("MiitHelper", "移动安全联盟1.0.13");
            // Same flow as the first branch but with the com.bun.supplier listener and supplier
            // types.
            return MdidSdkHelper.InitSdk(cxt, true, new com.bun.supplier.IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, com.bun.supplier.IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        return;
                    }
                    String oaid = idSupplier.getOAID();
                    String vaid = idSupplier.getVAID();
                    String aaid = idSupplier.getAAID();
                    Log.d("MiitHelper", "oaid: " + oaid);
                    if (listener != null) {
                        listener.onOaidResult(oaid, vaid, aaid);
                    }
                }
            });
        } catch (Exception e) {
            // 两个版本均不可用
        }

        return -1;
    }

    public void startOaidFetch(Context context) {
        int result = initMiitSdk(context);
        // The code is only logged; -1 here means both branches threw.
        Log.d(MiitIdHelper.class.getSimpleName(), "return value: " + result);
    }


    public interface OaidCallback {

        void onOaidResult(String oaid, String vaid, String aaid);
    }
}
