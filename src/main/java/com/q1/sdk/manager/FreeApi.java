package com.q1.sdk.manager;

import com.q1.sdk.entity.PayParams;

/**
 * Decides whether a payment may go on.
 */
public interface FreeApi {
    void pay(PayParams payParams);
}
