package com.solritra.easebuzzdmr.Interface;

public interface EBAddBeneficiaryInf {
   /**
    * Callback carrying one old beneficiary's bank name, mobile, account number, name and IFSC.
    */
   public void bankdetails(String BankName, String recpMobile, String Accountno, String accountName,String ifsccode);
}
