/* Stand-in for PayU CheckoutPro's PayUCheckoutProConfig (see com.payu.checkoutpro.PayUCheckoutPro): how the checkout looks. */
package com.payu.checkoutpro.models;

import com.payu.base.models.PaymentMode;

import java.util.ArrayList;
import java.util.HashMap;

public class PayUCheckoutProConfig {
    private ArrayList<PaymentMode> paymentModesOrder = new ArrayList<>();
    private String merchantName;
    private int merchantLogo;
    private ArrayList<HashMap<String, String>> cartDetails;

    /**
     * Stored only, since this stub opens no screen, whereas PayU CheckoutPro lists the payment
     * modes in this order.
     */
    public void setPaymentModesOrder(ArrayList<PaymentMode> paymentModesOrder) {
        this.paymentModesOrder = paymentModesOrder;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public int getMerchantLogo() {
        return merchantLogo;
    }

    public void setMerchantLogo(int merchantLogo) {
        this.merchantLogo = merchantLogo;
    }

    public ArrayList<HashMap<String, String>> getCartDetails() {
        return cartDetails;
    }

    public void setCartDetails(ArrayList<HashMap<String, String>> cartDetails) {
        this.cartDetails = cartDetails;
    }
}
