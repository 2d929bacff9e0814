/*
 * Lazily builds one Retrofit client for the game server and exposes its four form POST calls. Each
 * public method creates the call from GameApi and passes it to request, which runs it on RxJava's
 * io threads and delivers onNext, onError and onComplete on the main thread. That lets observers
 * such as WyObserver show or hide dialogs and call the game directly. Answers stay raw
 * ResponseBody, and parsing is left to the observer.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.lorlenix.wygamesdk.result.WyObserver;
import com.q1.sdk.utils.Q1MetaUtils;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The game server client (base URL: manifest meta-data WY_SERVER_URL). Each request runs on the
 * io threads and its answer is delivered on the main thread.
 */
public class RetrofitUtils {
    /**
     * volatile, together with the double check in getInstance, ensures that no thread sees a
     * half-built instance and that at most one instance is created.
     */
    private static volatile RetrofitUtils sInstance;
    private final GameApi api;
    /**
     * Each task is posted to a new Handler on the main looper; request observes on this scheduler.
     */
    private final Scheduler mainThread = Schedulers.from(r -> new Handler(Looper.getMainLooper()).post(r));

    interface GameApi {
        @FormUrlEncoded
        @POST("fusion/login")
        Observable<ResponseBody> fusionLogin(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("fusion/order")
        Observable<ResponseBody> createOrder(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("order/check")
        Observable<ResponseBody> checkOrder(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("login/token")
        Observable<ResponseBody> loginWithToken(@FieldMap Map<String, String> params);
    }

    private RetrofitUtils() {
        // WY_SERVER_URL is read only once, when the first instance is built, and Retrofit needs a
        // base URL that has a path to end in "/". No converter is added; this works because every
        // call returns ResponseBody.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Q1MetaUtils.getString("WY_SERVER_URL"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(GameApi.class);
    }

    public static RetrofitUtils getInstance() {
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtils();
                }
            }
        }
        return sInstance;
    }

    public void fusionLogin(Map<String, String> params, Observer<ResponseBody> observer) {
        request(api.fusionLogin(params), observer);
    }

    public void createOrder(Map<String, String> params, Observer<ResponseBody> observer) {
        request(api.createOrder(params), observer);
    }

    public void checkOrderState(Map<String, String> params, WyObserver<ResponseBody> observer) {
        request(api.checkOrder(params), observer);
    }

    public void loginWithToken(Map<String, String> params, Observer<ResponseBody> observer) {
        request(api.loginWithToken(params), observer);
    }

    private void request(Observable<ResponseBody> call, Observer<ResponseBody> observer) {
        // subscribeOn puts the network call on the io scheduler, and observeOn moves every
        // callback to the main thread.
        call.subscribeOn(Schedulers.io()).observeOn(mainThread).subscribe(observer);
    }
}
