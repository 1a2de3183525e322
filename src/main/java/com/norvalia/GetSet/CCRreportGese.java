/*
 * Carries one report row as strings. Every field starts as an empty string, so a field that is
 * never set reads as empty rather than null. The setters are named after the report's tags, such
 * as setTrno, setRef and setDisc_p, while the getters follow the field names, so several pairs
 * differ in name.
 */
package com.norvalia.GetSet;

/**
 * One row of the credit card bill report (CommonTrnReport, SERTYP 97): CreditCardRefund fills it,
 * CCRefundAdapter shows it and sends its TRNNO, RRN and reference (REF) to refund it.
 */
public class CCRreportGese {
    /**
     * A setter given null stores null, which replaces the empty default.
     */
    private String trnNo = "";
    private String trnDate = "";
    private String custMob = "";
    private String rRN = "";
    private String bankName = "";
    private String uDF1 = "";
    private String uDF2 = "";
    private String uDF3 = "";
    private String uDF4 = "";
    private String charge = "";
    private String mode = "";
    private String trnRefID = "";
    private String amount = "";
    private String discount_P = "";
    private String discount_R = "";
    private String statusText = "";
    private String remarks = "";

    public String getTrnNo() {
        return trnNo;
    }

    /**
     * Named after the TRNNO tag; it writes the trnNo field that getTrnNo returns.
     */
    public void setTrno(String trnNo) {
        this.trnNo = trnNo;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public void setTrndate(String trnDate) {
        this.trnDate = trnDate;
    }

    public void setCustmob(String custMob) {
        this.custMob = custMob;
    }

    public String getRRN() {
        return rRN;
    }

    public void setRrn(String rRN) {
        this.rRN = rRN;
    }

    public void setBanknm(String bankName) {
        this.bankName = bankName;
    }

    public String getUDF1() {
        return uDF1;
    }

    public void setUDF1(String uDF1) {
        this.uDF1 = uDF1;
    }

    public String getUDF2() {
        return uDF2;
    }

    public void setUDF2(String uDF2) {
        this.uDF2 = uDF2;
    }

    public String getUDF3() {
        return uDF3;
    }

    public void setUDF3(String uDF3) {
        this.uDF3 = uDF3;
    }

    public String getUDF4() {
        return uDF4;
    }

    public void setUDF4(String uDF4) {
        this.uDF4 = uDF4;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /** The report's REF: the transaction's reference id. */
    public String getTrnRefID() {
        return trnRefID;
    }

    /**
     * setRef stores the REF tag's value into trnRefID.
     */
    public void setRef(String trnRefID) {
        this.trnRefID = trnRefID;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount_P() {
        return discount_P;
    }

    /**
     * The two discount fields stay apart: setDisc_p fills discount_P and setDisc_r fills
     * discount_R, both kept as text with no arithmetic here.
     */
    public void setDisc_p(String discount_P) {
        this.discount_P = discount_P;
    }

    public String getDiscount_R() {
        return discount_R;
    }

    public void setDisc_r(String discount_R) {
        this.discount_R = discount_R;
    }

    public String getStatusText() {
        return statusText;
    }

    /**
     * setStatus fills statusText, which is read back through getStatusText.
     */
    public void setStatus(String statusText) {
        this.statusText = statusText;
    }

    public String getRemarks() {
        return remarks;
    }
}
