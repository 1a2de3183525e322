/*
 * Holds a service name, its discount and the discount's type, all as text exactly as given. No
 * value is parsed or checked, and each field is null until it is set.
 */
package com.norvalia.GetSet;

/** One row of the discount matrix. */
public class DiscountMatrixGeSe {
    private String serviceNm;
    private String discount;
    private String discountType;

    public String getServiceNm() {
        return serviceNm;
    }

    public void setServiceNm(String serviceNm) {
        this.serviceNm = serviceNm;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }
}
