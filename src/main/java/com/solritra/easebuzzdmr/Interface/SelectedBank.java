package com.solritra.easebuzzdmr.Interface;

public interface SelectedBank {
    /**
     * Callback for a chosen bank, with its id, master IFSC and name.
     */
    public void callMethod(String bankid, String ifsc_code, String bank_name);
}
