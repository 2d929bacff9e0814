/*
 * Holds two helpers on one singleton: a check of whether device and SDK values in SdkState and
 * FusionUtil are filled in, and a server poll of an order's payment state. The poll sends the
 * order id through RetrofitUtils and reads the parsed ResultCheckOrderBody. While the order
 * reports pay status "0", it schedules itself again a second later and uses a shared counter to
 * decide when to stop.
 */
package com.lorlenix.wygamesdk.fusion;

import android.os.Handler;
import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.state.SdkState;
import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrder;
import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.RequestParamBuilder;

public class OtherUtils {
    private static volatile OtherUtils sInstance;
    /**
     * Counts unpaid replies in a row; it is one field on the singleton, so checks for different
     * orders running at the same time share it.
     */
    private int checkTotal = 0;

    public static OtherUtils getInstance() {
        if (sInstance == null) {
            synchronized (OtherUtils.class) {
                if (sInstance == null) {
                    sInstance = new OtherUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Maps types "1" to "6" to one group of values each; a value counts as present when non-empty,
     * and for types 1 and 2 only when it is also not "0". Any other type returns false, and a null
     * type throws NullPointerException from the string switch.
     */
    public boolean checkFusionParameter(String type) {
        boolean checkResult = false;
        switch (type) {
            case "1":
                if (!TextUtils.isEmpty(SdkState.deviceMarket) && !SdkState.deviceMarket.equals("0") && !TextUtils.isEmpty(SdkState.deviceFingerprint) && !SdkState.deviceFingerprint.equals("0")) {
                    checkResult = true;
                }
                break;
            case "2":
                if (!TextUtils.isEmpty(SdkState.deviceModelName) && !SdkState.deviceModelName.equals("0") && !TextUtils.isEmpty(SdkState.deviceManufacturer) && !SdkState.deviceManufacturer.equals("0")) {
                    checkResult = true;
                }
                break;
            case "3":
                if (!TextUtils.isEmpty(FusionUtil.getInstance().appId)) {
                    checkResult = true;
                }
                break;
            case "4":
                if (!TextUtils.isEmpty(SdkState.sdkChannelId)) {
                    checkResult = true;
                }
                break;
            case "5":
                if (!TextUtils.isEmpty(SdkState.cpuModel)) {
                    checkResult = true;
                }
                break;
            case "6":
                if (!TextUtils.isEmpty(SdkState.displayName)) {
                    checkResult = true;
                }
                break;
        }
        return checkResult;
    }

    public void checkOrderStateForChannel(final String orderId) {
        RetrofitUtils.getInstance().checkOrderState(RequestParamBuilder.getInstance().buildCheckOrderParams(orderId), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody body) {
                super.onNext(body);
                try {
                    // getBody comes from WyObserver and is read after super.onNext(body) has run;
                    // a null result is ignored, and exceptions such as a null status are caught
                    // and printed.
                    ResultCheckOrderBody orderBody = getBody(ResultCheckOrderBody.class);
                    if (orderBody != null) {
                        LogUtils.info(orderBody.getStatus());
                        if (orderBody.getStatus().equals("ok")) {
                            String yunOrderId = "";
                            String payStatus = "";
                            ResultCheckOrder order = orderBody.getOrder();
                            if (order != null) {
                                if (order.getId() != null) {
                                    yunOrderId = order.getId();
                                }
                                if (order.getPay_status() != null) {
                                    payStatus = order.getPay_status();
                                }
                            }
                            // Pay status "1" passes the server order id and device brand to
                            // FusionUtil.fusionPayAction and resets the counter; any other status
                            // than "1" or "0", including a missing order, stops polling without
                            // touching the counter.
                            if (payStatus.equals("1")) {
                                FusionUtil.getInstance().fusionPayAction(yunOrderId, SdkState.deviceBrand);
                                checkTotal = 0;
                            } else if (payStatus.equals("0")) {
                                // still unpaid: poll again after a second, up to three times
                                checkTotal++;
                                // Tracing the counter from 0: the first unpaid reply makes it 1
                                // and reposts, the second makes it 2 and reposts, and the third
                                // reaches 3, resets it to 0 and stops, so at most three checks run
                                // in one chain.
                                if (checkTotal >= 3) {
                                    checkTotal = 0;
                                } else {
                                    // new Handler() binds to the Looper of the thread running
                                    // onNext, and the repost runs after 1000 ms.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkOrderStateForChannel(orderId);
                                        }
                                    }, 1000);
                                }
                            }
                        } else {
                            LogUtils.info(orderBody.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Network or parsing errors end the chain after a debug log, and checkTotal is not
                // reset here.
                LogUtils.debug("订单查询错误，请检查");
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }
}
