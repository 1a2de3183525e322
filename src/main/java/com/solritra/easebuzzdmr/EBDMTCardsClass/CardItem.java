/*
 * Holds one transaction report record as strings plus one long number. The constructor sets every
 * field once, and afterwards the fields are only read through getters. EBDMTReportAdapter reads
 * these getters to fill one pager card per record.
 */
package com.solritra.easebuzzdmr.EBDMTCardsClass;

public class CardItem {

    private String TransactionID = "";
    private String TransactionDate = "";

    private String CustomerName = "";
    private String RecipientName = "";

    private String CustomerMobileNo = "";
    private String BankName = "";
    private String AccountNo = "";

    private String TransactionFee = "";
    private String Channel = "";
    private String Status = "";
    private String Remarks = "";
    private String Amount = "";
    private String BankRefNo = "";
    private String RecipientMobileNo = "";
    private long recNo;


    /**
     * The argument order differs from the field order. The 13th argument is the customer's mobile,
     * the 14th is the recipient's mobile, and the last long becomes recNo. Every field is assigned
     * here, so the "" initializers never survive construction, and a null argument is stored as
     * null.
     */
    public CardItem(String transactionId, String transactionDate, String CustName, String RecName, String BankName, String AccNo, String TrnFees, String Channel, String Status, String Remarks, String Amount, String BankRefNo, String mobileNo, String recMobiloNo, long custRecNo) {
        this.TransactionID = transactionId;
        this.TransactionDate = transactionDate;
        this.CustomerName = CustName;
        this.RecipientName = RecName;
        this.BankName = BankName;
        this.AccountNo = AccNo;
        this.TransactionFee = TrnFees;
        this.Channel = Channel;
        this.Status = Status;
        this.Remarks = Remarks;
        this.Amount = Amount;
        this.BankRefNo = BankRefNo;
        this.recNo = custRecNo;
        this.RecipientMobileNo = recMobiloNo;
        this.CustomerMobileNo = mobileNo;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public String getBankName() {
        return BankName;
    }

    public String getTransactionFee() {
        return TransactionFee;
    }

    public String getChannel() {
        return Channel;
    }

    /**
     * EBDMTReportAdapter calls equalsIgnoreCase on this value to pick the status colour, so it
     * must be non-null for any record shown there.
     */
    public String getStatus() {
        return Status;
    }

    public String getRemarks() {
        return Remarks;
    }

    /**
     * Returns the value passed as the constructor's last argument, custRecNo.
     */
    public long getRecipientNo() {return recNo;}
    public String getAmount() {return Amount;}
    public String getBankRefNo() {
        return BankRefNo;
    }

    public String getCustomerMobileNo() {
        return CustomerMobileNo;
    }

    public String getRecipientMobileNo() {
        return RecipientMobileNo;
    }
}
