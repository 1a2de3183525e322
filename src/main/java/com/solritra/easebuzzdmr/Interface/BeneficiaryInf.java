package com.solritra.easebuzzdmr.Interface;

public interface BeneficiaryInf {
   /**
    * Called by the beneficiary adapters with bank id, account number, IFSC and account name in
    * that order, which differs from the parameter names.
    */
   public void beneficiarydetails(String bankID, String BankName, String Accountno, String ifsccode);
}
