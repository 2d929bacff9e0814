package com.q1.sdk.service;

import android.content.Context;

/**
 * The promotion channel ids (radid, rsid) this install came from.
 */
public interface ChannelProvider {
    String getRadId();

    void readClipboardIds(Context context);

    void setRadIdAndRsId(String radId, String rsId);

    String getRsId();
}
