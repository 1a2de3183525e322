/* Stand-in for PayU CheckoutPro's ErrorResponse (see com.payu.checkoutpro.PayUCheckoutPro): why a checkout failed. */
package com.payu.base.models;

public class ErrorResponse {
    private final String errorMessage;

    public ErrorResponse(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
