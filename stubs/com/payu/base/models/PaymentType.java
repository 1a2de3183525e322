/* Stand-in for PayU CheckoutPro's payment types (see com.payu.checkoutpro.PayUCheckoutPro). */
package com.payu.base.models;

public enum PaymentType {
    CARD, UPI, NB, EMI, WALLET, UPI_INTENT
}
