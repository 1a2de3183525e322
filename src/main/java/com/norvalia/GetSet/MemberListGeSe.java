/*
 * Holds one member's fields as strings, with a getter and setter for each.
 * DatabaseHelper.saveCategoryRecord writes each field to a ChildUserInfo column: mid to Id, member
 * to MemberName, mcode to MemberCode, firm to FirmName, mobno to Mobile, commision to Commision,
 * kycstatus to KycStatus, kycmsg to KycMsg, balance to Balance and dmrbal to DmrBalance.
 */
package com.norvalia.GetSet;

/** One member of the member list, as the server and the member table hold it. */
public class MemberListGeSe {
    private String member;
    private String mcode;
    private String mid;
    private String firm;
    private String mobno;
    private String commision;
    private String kycstatus;
    /**
     * Both balances are kept as text exactly as given, with no rounding or number format applied;
     * any arithmetic needs a parse first.
     */
    private String balance;
    private String dmrbal;
    private String kycmsg;

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getMcode() {
        return mcode;
    }

    public void setMcode(String mcode) {
        this.mcode = mcode;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getFirm() {
        return firm;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public String getMobno() {
        return mobno;
    }

    public void setMobno(String mobno) {
        this.mobno = mobno;
    }

    public String getCommision() {
        return commision;
    }

    public void setCommision(String commision) {
        this.commision = commision;
    }

    public String getKycstatus() {
        return kycstatus;
    }

    public void setKycstatus(String kycstatus) {
        this.kycstatus = kycstatus;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDmrbal() {
        return dmrbal;
    }

    public void setDmrbal(String dmrbal) {
        this.dmrbal = dmrbal;
    }

    public String getKycmsg() {
        return kycmsg;
    }

    public void setKycmsg(String kycmsg) {
        this.kycmsg = kycmsg;
    }
}
