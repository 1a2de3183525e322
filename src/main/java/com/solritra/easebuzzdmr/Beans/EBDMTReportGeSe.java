/*
 * Carries one money-transfer report row: transaction, customer, recipient and bank details, plus
 * fee, channel, status and amount. The constructor fills every string field with an empty string,
 * so getters return empty text rather than null until a setter stores something else. Values are
 * held exactly as given. Amounts and fees stay as strings, and nothing here parses or validates
 * them.
 */
package com.solritra.easebuzzdmr.Beans;

public class  EBDMTReportGeSe {
    private String TransactionID;
    private String TransactionDate;
    private String CustomerName;
    private String CustomerMobileNo;
    private String RecipientName;
    private String RecipientMobileNo;
    /**
     * Numeric, unlike the other recipient fields. The constructor leaves it at the long default of
     * 0.
     */
    private long RecipientNo;
    private String BankName;
    private String AccountNo;
    /**
     * The fee is kept as text, so any arithmetic on it must parse it first. Parsing the empty
     * default with Double.parseDouble would throw NumberFormatException.
     */
    private String TransactionFee;
    private String Channel;
    private String Status;
    private String Remarks;
    private String Amount;
    private String BankRefNo;

    /**
     * Missing fields therefore read as empty text rather than null, even when only some setters
     * are called.
     */
    public EBDMTReportGeSe(){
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
     * Takes a long, so a recipient number held as text must be converted by the caller before it
     * is stored.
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
    /**
     * Reads the same field as this.BankName. The missing qualifier makes no difference here.
     */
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

    public void setRemarks(String Remarks)
    {
        this.Remarks=Remarks;
    }
    public String getRemarks(){
        return this.Remarks;
    }

    /**
     * The amount stays a string, so callers wanting a sum or a comparison must parse it. For
     * example, "150.00" becomes 150.0 with Double.parseDouble.
     */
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
