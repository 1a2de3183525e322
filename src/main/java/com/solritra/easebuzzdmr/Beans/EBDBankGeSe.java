/*
 * Holds one bank's details as mutable fields, each read and written through a getter and setter
 * pair with no checks. Converting an instance to a string gives only its bank name, so text built
 * from these objects shows the name alone.
 */
package com.solritra.easebuzzdmr.Beans;

import com.norvalia.GetSet.EKOBankGeSe;

import java.util.ArrayList;

public class  EBDBankGeSe {


    /**
     * Stays false until setVerification is called. The database helper writes it as the text true
     * or false.
     */
    private boolean isverifyneed;
    private String bankid;
    private String bankcode;
    private String bankname;
    private int ifsc_status;
    private String masterIFSC;
    private int channels;
    static ArrayList<EKOBankGeSe> rgdsArray;

    public void setBankId(String r_no)
    {
        bankid=r_no;
    }
    public String getBankId(){
        return bankid;
    }

    public void setBankcode(String bankcode)
    {
        this.bankcode=bankcode;
    }
    public String getBankcode(){
        return bankcode;
    }

    public void setBankName(String r_name)
    {
        bankname=r_name;
    }
    public String getBankName(){
        return bankname;
    }

    public void setIFSCStatus(int r_ifscstatus)
    {
        ifsc_status = r_ifscstatus;
    }
    public int getIFSCStatus(){
        return ifsc_status;
    }

    public void setChannels(int r_channels)
    {
        channels=r_channels;
    }
    public int getChannels(){
        return channels;
    }


    public void setVerification(boolean r_verification)
    {
        isverifyneed=r_verification;
    }
    public boolean isVerifyNeed(){
        return isverifyneed;
    }

    public void setMasterIFSC(String r_masterIFSC)
    {
        masterIFSC=r_masterIFSC;
    }
    public String getMasterIFSC(){
        return masterIFSC;
    }




    /**
     * Returns null when setBankName was never called.
     */
    public String toString() {
        return this.bankname;
    }

}
