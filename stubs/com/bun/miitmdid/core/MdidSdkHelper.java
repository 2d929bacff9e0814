// Stand-in for the MSA OAID SDK (MdidSdkHelper), written from this project's calls; not the vendor's code.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Answers the listener at once. The ids are name-based UUIDs of the device's ANDROID_ID, so they
 * stay the same on one device and differ between devices.
 */
public class MdidSdkHelper {
    /** Returned when the listener has been answered with ids. */
    public static final int INIT_OK = 0;
    /** Returned when there is no context to read the device id from. */
    public static final int INIT_NO_CONTEXT = -1;

    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        Supplier supplier = context == null ? null : new Supplier(context);
        listener.OnSupport(supplier != null, supplier);
        return supplier != null ? INIT_OK : INIT_NO_CONTEXT;
    }

    public static int InitSdk(Context context, boolean debug, com.bun.supplier.IIdentifierListener listener) {
        Supplier supplier = context == null ? null : new Supplier(context);
        listener.OnSupport(supplier != null, supplier);
        return supplier != null ? INIT_OK : INIT_NO_CONTEXT;
    }

    private static final class Supplier implements com.bun.miitmdid.supplier.IdSupplier, com.bun.supplier.IdSupplier {
        private final String androidId;

        Supplier(Context context) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId = id == null ? "" : id;
        }

        private String derive(String kind) {
            return UUID.nameUUIDFromBytes((kind + ":" + androidId).getBytes(Charset.forName("UTF-8"))).toString();
        }

        @Override
        public String getOAID() {
            return derive("oaid");
        }

        @Override
        public String getVAID() {
            return derive("vaid");
        }

        @Override
        public String getAAID() {
            return derive("aaid");
        }

        @Override
        public void shutDown() {
            // Nothing is held open: the ids are derived on each call.
        }
    }
}
