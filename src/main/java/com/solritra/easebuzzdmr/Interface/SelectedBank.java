package com.solritra.easebuzzdmr.Interface;

public interface SelectedBank {
    /**
     * Callback for a chosen bank, with its name, code and image reference.
     */
    public void callMethod(String bankName, String bankCode, String bankimage);
}
