package com.solritra.easebuzzdmr.Interface;

public interface BeneficiaryInf {
   /**
    * Called by the beneficiary adapters with bank id, account number, IFSC and account name in
    * that order.
    */
   public void beneficiarydetails(String bankID, String Accountno, String ifsccode, String accountName);
}
