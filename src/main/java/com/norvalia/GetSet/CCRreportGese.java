package com.norvalia.GetSet;

/** One credit-card refund row of the refund report. */
public class CCRreportGese {
    private String trnNo;
    private String trnDate;
    private String rRN;
    private String uDF1;
    private String uDF2;
    private String uDF3;
    private String uDF4;
    private String amount;
    private String discount_P;
    private String discount_R;
    private String statusText;
    private String remarks;
    private String trnRefID;

    public String getTrnNo() {
        return trnNo;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public String getRRN() {
        return rRN;
    }

    public String getUDF1() {
        return uDF1;
    }

    public String getUDF2() {
        return uDF2;
    }

    public String getUDF3() {
        return uDF3;
    }

    public String getUDF4() {
        return uDF4;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount_P() {
        return discount_P;
    }

    public String getDiscount_R() {
        return discount_R;
    }

    public String getStatusText() {
        return statusText;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getTrnRefID() {
        return trnRefID;
    }
}
