/*
 * Holds one beneficiary's bank account record as string fields plus an integer status, each read
 * and written through a getter and setter pair. Every string starts as an empty string and the
 * status starts at 0, so a fresh instance returns no nulls until a setter is handed one.
 */
package com.solritra.easebuzzdmr.Beans;

public class EBDBeneficiaryGeSe {
    private String bankid="";
    private String accountno="";
    private String accountNM="";
    private String masterIFSC="";
    private String BeneficiaryNo="";
    private String BeneficiaryID="";
    private String BeneficiaryMob="";
    private String BankName="";
    /**
     * This is a plain int, so an unset status reads as 0 and cannot be told apart from an explicit
     * 0.
     */
    private int Apistatus=0;

    public String getBankid() {
        return bankid;
    }

    /**
     * Setters store the given value as is, with no trimming and no format check on account numbers
     * or IFSC codes.
     */
    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getAccountno() {
        return accountno;
    }

    public void setAccountno(String accountno) {
        this.accountno = accountno;
    }

    public String getMasterIFSC() {
        return masterIFSC;
    }

    public void setMasterIFSC(String masterIFSC) {
        this.masterIFSC = masterIFSC;
    }

    public String getAccountNM() {
        return accountNM;
    }

    public void setAccountNM(String accountNM) {
        this.accountNM = accountNM;
    }

    public String getBeneficiaryNo() {
        return BeneficiaryNo;
    }

    public void setBeneficiaryNo(String beneficiaryNo) {
        BeneficiaryNo = beneficiaryNo;
    }

    public String getBeneficiaryID() {
        return BeneficiaryID;
    }

    public void setBeneficiaryID(String beneficiaryID) {
        BeneficiaryID = beneficiaryID;
    }

    public String getBeneficiaryMob() {
        return BeneficiaryMob;
    }

    public void setBeneficiaryMob(String beneficiaryMob) {
        BeneficiaryMob = beneficiaryMob;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public int getApistatus() {
        return Apistatus;
    }

    public void setApistatus(int apistatus) {
        Apistatus = apistatus;
    }
}
