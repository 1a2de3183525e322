/*
 * Declares callbacks to select one beneficiary, delete one by ids and mobile number along with its
 * list, or verify a list.
 */
package com.solritra.easebuzzdmr.Interface;

import com.solritra.easebuzzdmr.Beans.EBDBeneficiaryGeSe;

import java.util.ArrayList;

public interface EBPayoutonSendListener {
    void selectRecepient(EBDBeneficiaryGeSe beneficiary);

    void deleteRecepient(String sndrecptid, int id,String mobileno, ArrayList<EBDBeneficiaryGeSe> mSenderRecipientList);

    void verifyRecepient(ArrayList<EBDBeneficiaryGeSe> mList);

}
