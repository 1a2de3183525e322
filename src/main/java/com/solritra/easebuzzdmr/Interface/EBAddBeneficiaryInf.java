package com.solritra.easebuzzdmr.Interface;

public interface EBAddBeneficiaryInf {
   /**
    * Callback carrying one beneficiary's bank fields plus an address.
    */
   public void bankdetails(String bankID, String BankName, String Accountno, String ifsccode,String adress);
}
