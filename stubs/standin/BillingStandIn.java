// Stand-in for the channel's billing (payment) service, for tests and the start example; not the real service.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q1.common.http.callback.StringResponseCallback;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.utils.Q1MetaUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server whether the order is paid. It is unpaid unless a test called
 * {@link ServerStandIn#markPaid(String)} for it.
 */
public final class BillingStandIn {

    private BillingStandIn() {
    }

    public static void pay(PayParams params, final InnerCallback<Integer> cb) {
        Map<String, Object> query = new HashMap<>();
        query.put("orderNo", params.orderNo);
        HttpUtils.post(Q1MetaUtils.serverUrl() + "pay/query", query, new StringResponseCallback() {
            @Override
            public void onSuccess(String body) {
                boolean paid = false;
                try {
                    JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
                    JsonElement data = answer.get("data");
                    paid = answer.get("code").getAsInt() == 0 && data != null && data.isJsonObject()
                            && data.getAsJsonObject().get("paid").getAsBoolean();
                } catch (RuntimeException e) {
                    // Not an answer about this payment: it stays unpaid.
                }
                if (paid) {
                    cb.onSuccess(0, "支付成功");
                } else {
                    cb.onFailure(1, "未支付");
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                cb.onFailure(1, "未支付");
            }
        });
    }
}
