/*
 * Serializable holder for one recipient's details: number, id, name, mobile, account number, bank,
 * IFSC, an API status and a last transaction date, all kept as strings. The constructor sets every
 * field to an empty string, and the getters and setters pass values through untouched. Because the
 * class implements Serializable and every field is a String, instances can be written with Java
 * object serialization as they are.
 */
package com.solritra.easebuzzdmr.Beans;

import java.io.Serializable;

public class  EBOLDRecepientDetailGeSe implements Serializable
{


    private String r_no;
    private String r_mobno;
    /**
     * Held as text, unlike the int status in the beneficiary bean, so callers compare it as a
     * string.
     */
    private String r_api_status;
    private String r_id;
    private String r_name;
    private String r_acno;
    private String r_bank;
    private String r_ifsc;
    private String lsttrndate;

    public EBOLDRecepientDetailGeSe(){
        this.r_no = "";
        this.r_id = "";
        this.r_name = "";
        this.r_acno = "";
        this.r_bank = "";
        this.r_ifsc = "";
        this.r_mobno = "";
        this.r_api_status = "";
        this.lsttrndate = "";
    }

    public void setRecepientNo(String r_no)
    {
        this.r_no=r_no;
    }
    public String getRecepientNo(){
        return this.r_no;
    }

    public void setRecepientId(String r_id)
    {
        this.r_id=r_id;
    }
    public String getRecepientId(){
        return r_id;
    }

    public void setRecepientName(String r_name)
    {
        this.r_name=r_name;
    }
    public String getRecepientName(){
        return this.r_name;
    }

    public void setRecepientMob(String r_mobno)
    {
        this.r_mobno = r_mobno;
    }
    public String getRecepientMob(){
        return this.r_mobno;
    }

    public void setRecepientAcNo(String r_acno)
    {
        this.r_acno=r_acno;
    }
    public String getRecepientAcNo(){
        return this.r_acno;
    }


    public void setAPIStatus(String r_api_status)
    {
        this.r_api_status=r_api_status;
    }
    public String getAPIStatus(){
        return this.r_api_status;
    }

    public void setRecepientBank(String r_bank)
    {
        this.r_bank=r_bank;
    }
    public String getRecepientBank(){
        return this.r_bank;
    }

    public void setRecepientIFSC(String r_ifsc)
    {
        this.r_ifsc=r_ifsc;
    }
    public String getRecepientIFSC(){
        return this.r_ifsc;
    }




    /**
     * Lists all nine fields with labels inside a Student{...} wrapper. For example, an instance
     * with only r_name set to "A" prints recp Name='A' and empty quotes for the other eight.
     */
    public String toString() {
        return "Student{" +
                "recp No='" + this.r_no + '\'' +
                ", recp id='" + this.r_id + '\'' +
                ", recp Name='" + this.r_name + '\'' +
                ", recp mob='" + this.r_mobno + '\'' +
                ", recp acno='" + this.r_acno + '\'' +
                ", recp bank='" + this.r_bank + '\'' +
                ", recp ifsc='" + this.r_ifsc + '\'' +
                ", recp verified='" + this.r_api_status + '\'' +
                ", recp ltd='" + this.lsttrndate + '\'' +
                '}';
    }

    public String getLsttrndate() {
        return lsttrndate;
    }

    /**
     * The date is stored as given, with no format check.
     */
    public void setLsttrndate(String lsttrndate) {
        this.lsttrndate = lsttrndate;
    }
}
