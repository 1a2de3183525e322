/*
 * Holds one money-transfer report entry with the same fields, types and empty-string defaults as
 * EBDMTReportGeSe, but as a separate type. Its constructor starts every string field empty, so
 * getters return no null until a setter stores one. The recipient number is a long left at 0.
 * Values pass through the setters unchanged, and nothing is parsed or validated.
 */
package com.solritra.easebuzzdmr.Beans;

public class  NTDMTReportGeSe {
    private String TransactionID;
    private String TransactionDate;
    private String CustomerName;
    private String CustomerMobileNo;
    private String RecipientName;
    private String RecipientMobileNo;
    /**
     * The only numeric field. A fresh instance reports 0 here, which cannot be told apart from a
     * real recipient number of 0.
     */
    private long RecipientNo;
    private String BankName;
    private String AccountNo;
    private String TransactionFee;
    private String Channel;
    private String Status;
    private String Remarks;
    /**
     * Kept as text, not a number. For example, "250" must be parsed before it is added or
     * compared, and parsing the empty default would throw.
     */
    private String Amount;
    private String BankRefNo;

    /**
     * Setting all fourteen strings here means later string operations on unset fields never meet
     * null.
     */
    public NTDMTReportGeSe(){
        this.TransactionID = "";
        this.TransactionDate="";
        this.CustomerName="";
        this.CustomerMobileNo="";
        this.RecipientName="";
        this.RecipientMobileNo="";
        this.BankName="";
        this.AccountNo="";
        this.TransactionFee="";
        this.Channel="";
        this.Status="";
        this.Remarks="";
        this.Amount="";
        this.BankRefNo="";
    }

    public void setTransactionID(String TransactionID)
    {
        this.TransactionID=TransactionID;
    }
    public String getTransactionID(){
        return this.TransactionID;
    }

    public void setTransactionDate(String TransactionDate)
    {
        this.TransactionDate=TransactionDate;
    }
    public String getTransactionDate(){
        return this.TransactionDate;
    }

    public void setCustomerName(String CustomerName)
    {
        this.CustomerName=CustomerName;
    }
    public String getCustomerName(){
        return this.CustomerName;
    }

    public void setCustomerMobileNo(String CustomerMobileNo)
    {
        this.CustomerMobileNo=CustomerMobileNo;
    }
    public String getCustomerMobileNo(){
        return this.CustomerMobileNo;
    }

    public void setRecipientName(String RecipientName)
    {
        this.RecipientName=RecipientName;
    }
    public String getRecipientName(){
        return this.RecipientName;
    }

    public void setRecipientMobileNo(String RecipientMobileNo)
    {
        this.RecipientMobileNo=RecipientMobileNo;
    }
    public String getRecipientMobileNo(){
        return this.RecipientMobileNo;
    }

    /**
     * Expects a long, so a recipient number kept as text must be converted by the caller. Text
     * longer than 19 digits would not fit.
     */
    public void setRecipientNo(long RecipientNo)
    {
        this.RecipientNo=RecipientNo;
    }
    public long getRecipientNo(){
        return this.RecipientNo;
    }

    public void setBankName(String BankName)
    {
        this.BankName=BankName;
    }
    public String getBankName(){
        return BankName;
    }

    public void setAccountNo(String AccountNo)
    {
        this.AccountNo=AccountNo;
    }
    public String getAccountNo(){
        return this.AccountNo;
    }

    public void setTransactionFee(String TransactionFee)
    {
        this.TransactionFee=TransactionFee;
    }
    public String getTransactionFee(){
        return TransactionFee;
    }

    public void setChannel(String Channel)
    {
        this.Channel=Channel;
    }
    public String getChannel(){
        return this.Channel;
    }

    public void setStatus(String Status)
    {
        this.Status=Status;
    }
    public String getStatus(){
        return this.Status;
    }

    /**
     * Remarks and status are free text stored as given. No fixed set of status values is enforced.
     */
    public void setRemarks(String Remarks)
    {
        this.Remarks=Remarks;
    }
    public String getRemarks(){
        return this.Remarks;
    }

    public void setAmount(String Amount)
    {
        this.Amount=Amount;
    }
    public String getAmount(){
        return this.Amount;
    }

    public void setBankRefNo(String BankRefNo)
    {
        this.BankRefNo=BankRefNo;
    }
    public String getBankRefNo(){
        return this.BankRefNo;
    }

}
