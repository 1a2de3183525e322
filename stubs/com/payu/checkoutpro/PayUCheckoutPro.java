/*
 * Stand-in for PayU CheckoutPro (in.payu:payu-checkout-pro), which no registry here serves: a
 * billing stand-in. A checkout opened here takes no money and answers UNPAID through the
 * listener's failure callback, on the main thread, with the PayU response of a failed payment
 * for the given transaction. Only a test's own call to answerPaidInTests may make it answer paid.
 */
package com.payu.checkoutpro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.payu.base.models.PayUPaymentParams;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;

import java.util.HashMap;

public final class PayUCheckoutPro {
    private static boolean paid;

    private PayUCheckoutPro() {
    }

    /** For tests only: the next checkouts answer paid (true) or unpaid (false, the default). */
    public static void answerPaidInTests(boolean answerPaid) {
        paid = answerPaid;
    }

    public static void open(Activity activity, PayUPaymentParams params, PayUCheckoutProConfig config, PayUCheckoutProListener listener) {
        boolean success = paid;
        HashMap<String, Object> response = new HashMap<>();
        response.put("payuResponse", "{\"status\":\"" + (success ? "success" : "failure") + "\",\"txnid\":\""
                + params.getTransactionId() + "\",\"amount\":\"" + params.getAmount() + "\",\"productinfo\":\""
                + params.getProductInfo() + "\"}");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (success) {
                listener.onPaymentSuccess(response);
            } else {
                listener.onPaymentFailure(response);
            }
        });
    }
}
