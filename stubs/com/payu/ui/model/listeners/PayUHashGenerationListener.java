/* Stand-in for PayU CheckoutPro's hash callback (see com.payu.checkoutpro.PayUCheckoutPro). */
package com.payu.ui.model.listeners;

import java.util.HashMap;

public interface PayUHashGenerationListener {
    void onHashGenerated(HashMap<String, String> map);
}
