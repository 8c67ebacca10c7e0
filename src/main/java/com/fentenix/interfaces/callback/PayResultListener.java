/*
 * Reports a payment outcome as a result code, a message and extra information.
 */
package com.fentenix.interfaces.callback;

public interface PayResultListener {

    public void onPayResult(int resultCode, String resultMsg, String extraInfo);

}
