/* Stand-in for PayU CheckoutPro's PaymentMode (see com.payu.checkoutpro.PayUCheckoutPro): one offered payment type. */
package com.payu.base.models;

public class PaymentMode {
    private final PaymentType type;

    public PaymentMode(PaymentType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type.name();
    }
}
