/*
 * Holds the radid and rsid channel ids. The constructor loads the stored values and falls back to
 * manifest metadata for each one that is empty. readClipboardIds can adopt a pair from the
 * clipboard, and setRadIdAndRsId takes ids from the caller. Both save through Q1SpUtils, so a
 * later ChannelIdentity starts with the new ids.
 */
package com.q1.sdk.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.core.SdkContext;
import com.q1.sdk.service.ChannelProvider;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

public class ChannelIdentity implements ChannelProvider {
    public static final String TAG = "ChannelService";

    private String radId;
    private String rsId;

    public ChannelIdentity() {
        radId = Q1SpUtils.getRadid();
        rsId = Q1SpUtils.getRsid();
        if (TextUtils.isEmpty(radId)) {
            radId = Q1MetaUtils.radid();
        }
        if (TextUtils.isEmpty(rsId)) {
            rsId = Q1MetaUtils.rsid();
        }
    }

    @Override
    public String getRadId() {
        return radId;
    }

    @Override
    public void readClipboardIds(Context context) {
        // The clipboard is only read while the stored start count is below 1.
        if (Q1SpUtils.getStartNum() >= 1) {
            return;
        }

        // Uses the SdkContext context for the clipboard service; the context argument is not used.
        ClipboardManager clipboardManager = (ClipboardManager) SdkContext.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (!clipboardManager.hasPrimaryClip()) {
            return;
        }

        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null) {
            return;
        }

        ClipData.Item item = clipData.getItemAt(0);
        if (item == null) {
            return;
        }

        CharSequence charSequence = item.getText();
        if (TextUtils.isEmpty(charSequence)) {
            return;
        }

        String input = charSequence.toString();
        // The clipboard holds the ids as a wrapped "radid:rsid" pair
        if (MatcherUtils.matchRadidAndRsid(input)) {
            // Drops the first and last character, then splits on ':'; input with another colon
            // gives more than two parts and is ignored, and the clipboard is left as it is.
            input = input.substring(1, input.length() - 1);
            String subString[] = input.split(":");
            if (subString.length == 2) {
                // The pair is adopted only when no radId is held, or when the held radId equals
                // the clipboard one and no rsId is held yet.
                if ((radId.equals(subString[0]) && TextUtils.isEmpty(rsId)) || TextUtils.isEmpty(radId)) {
                    radId = subString[0];
                    rsId = subString[1];
                    Q1SpUtils.saveRadid(radId);
                    Q1SpUtils.saveRsid(rsId);
                }
                //清除内容
                ClipData emptyClip = ClipData.newPlainText("clear text copy", "");
                // The clipboard is cleared for any two-part pair, even one that was not adopted,
                // so it is not read again.
                clipboardManager.setPrimaryClip(emptyClip);
            }
        }
    }

    @Override
    public void setRadIdAndRsId(String radId, String rsId) {
        // A null or empty argument leaves that id and its stored value unchanged, so one id can be
        // updated alone.
        if (!TextUtils.isEmpty(radId)) {
            Q1SpUtils.saveRadid(radId);
            this.radId = radId;
        }

        if (!TextUtils.isEmpty(rsId)) {
            Q1SpUtils.saveRsid(rsId);
            this.rsId = rsId;
        }

        Q1LogUtils.d("setRadidAndRsid mRadid:" + this.radId + ",mRsid:" + this.rsId);
    }

    @Override
    public String getRsId() {
        return rsId;
    }
}
