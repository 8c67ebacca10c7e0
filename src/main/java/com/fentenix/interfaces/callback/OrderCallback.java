/*
 * Receives the outcome of an order request: a start notice, then success or failure carrying an
 * OrderResult.
 */
package com.fentenix.interfaces.callback;

import com.fentenix.interfaces.network.protocol.response.OrderResult;

public interface OrderCallback {

    void onStart();

    void onSuccess(OrderResult response);

    void onFailure(OrderResult response);
}
