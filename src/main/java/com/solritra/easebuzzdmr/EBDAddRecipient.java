/*
 * Runs a screen where the user adds a money-transfer recipient for the sender whose mobile number
 * is kept in the session. In onCreate, bank records are loaded from a local table, or fetched from
 * the server when the table is empty, and fed to a bank-name autocomplete. Picking a bank sets
 * selectedbankID, and both Verify and Submit require that value. A successful account verification
 * records verifiedAccount and verifyid, which Submit sends as ISVE only while the account number,
 * IFSC and bank still match. A recipient can also be prefilled from an old-beneficiary search,
 * whose list dialog calls back into bankdetails.
 */
package com.solritra.easebuzzdmr;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.refactor.kmpautotextview.KMPAutoComplTextView;

import com.norvalia.BaseActivity;
import com.norvalia.DatabaseHelper;
import com.norvalia.GetSet.CommonGeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.solritra.easebuzzdmr.Beans.EBDBankGeSe;
import com.solritra.easebuzzdmr.Beans.EBDBeneficiaryGeSe;
import com.solritra.easebuzzdmr.Beans.EBOLDRecepientDetailGeSe;
import com.solritra.easebuzzdmr.DBHelper.EBDDatabaseHelper;
import com.solritra.easebuzzdmr.Interface.EBAddBeneficiaryInf;
import com.solritra.easebuzzdmr.adapter.EBOldBeneficiaryAdapter;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements EBAddBeneficiaryInf through bankdetails and passes itself as the last argument of
 * EBOldBeneficiaryAdapter, so the old-beneficiary list can hand a chosen entry back here.
 */
public class EBDAddRecipient extends EBDBasePage implements EBAddBeneficiaryInf {
    private String TAG = EBDAddRecipient.class.getSimpleName();
    EBDSessionManager session;
    /**
     * Beneficiaries parsed from the latest successful add response. onBackPressed returns them to
     * the caller only when the list is non-empty.
     */
    private ArrayList<EBDBeneficiaryGeSe> RecpArrayList;
    /**
     * Stays 0 until a verification succeeds, then becomes 1. A later verification failure does not
     * reset it.
     */
    private int verifyid = 0;
    /**
     * The last verified account, joined as "account|IFSC|bankId", for example "123|ABCD0000001|5".
     * It stays "" until a verification succeeds, so before that ISVE is always 0.
     */
    private String verifiedAccount = "";
    private KMPAutoComplTextView autoCompleteBank;
    private TextView txt_verifycharge;
    /**
     * Bank names fed to the autocomplete. Each rebuild takes them from bankArray in the same
     * order.
     */
    private ArrayList<String> bankNameList;
    /**
     * Full bank records. The autocomplete and bankdetails look up a name here to get the bank id
     * and master IFSC.
     */
    private ArrayList<EBDBankGeSe> bankArray;
    /**
     * Id of the chosen bank. "" means none. It is set by the popup click or by bankdetails, and
     * addbeneficiary parses it with Integer.parseInt.
     */
    private String selectedbankID = "";
    private Button btnVerify, btnSubmit, btnoldbeneficiary;
    private EditText editAcNo, editIFSC, editRecName, editRecMobno;
    private String newRecpNo;
    /**
     * Helper object used for the connectivity check, the progress dialog, wrapping requests in
     * SOAP envelopes and the base MAINURL.
     */
    private BaseActivity basePage;
    /**
     * Created only by viewbeneficiarylist. bankdetails dismisses it, so that callback relies on
     * the list dialog having been shown.
     */
    Dialog oldbeneficiarydilog;
    /**
     * Replaced with a new list on each successful old-beneficiary search.
     */
    private ArrayList<EBOLDRecepientDetailGeSe> OLDRecpArrayList;
    private View otpCustomView;
    private BottomDialog btmOTPDialog;
    private TextView resendOTPtxt, txtupdateBank;
    /**
     * In this class it supplies only table and column names. The actual queries and writes go
     * through EBDDatabaseHelper.
     */
    DatabaseHelper database = new DatabaseHelper(this, CommonGeSe.GeSe.INSTANCE.getApp_name(), null, CommonGeSe.GeSe.INSTANCE.getDb_version());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebd_addrecepients);

        autoCompleteBank = findViewById(R.id.autoCompleteBank);
        autoCompleteBank.requestFocus();
        editAcNo = (EditText) findViewById(R.id.acno);
        editIFSC = (EditText) findViewById(R.id.ifsc);
        editRecName = (EditText) findViewById(R.id.rec_name);
        editRecMobno = (EditText) findViewById(R.id.rec_mobno);
        btnVerify = (Button) findViewById(R.id.btnVerify);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnoldbeneficiary = (Button) findViewById(R.id.btnoldbeneficiary);
        txt_verifycharge = (TextView) findViewById(R.id.txt_verifycharge);
        txtupdateBank = (TextView) findViewById(R.id.updateBank);
        bankArray = new ArrayList<>();
        basePage = new BaseActivity();
        RecpArrayList = new ArrayList<>();
        bankNameList = new ArrayList<>();
        session = new EBDSessionManager(this);
        // The charge comes from the session with a default of "", so when none is stored the label
        // simply ends after "Rs. ".
        txt_verifycharge.setText("A/c Verify Charge Rs. " + session.getString(EBDSessionManager.PREFS_Verify_Charge_KEY, ""));

        EBDDatabaseHelper dbHelper = new EBDDatabaseHelper(this);
        // The recipient mobile starts as the sender's mobile stored in the session. The user can
        // overwrite it before verifying or submitting.
        editRecMobno.setText(session.getString(EBDSessionManager.PREFS_Sender_Mob_No_KEY, ""));

        try {

            String[] columns = {database.getCOLUMN_BANKID(), database.getCOLUMN_BANKNAME(), database.getCOLUMN_IFSC(), database.getCOLUMN_ACC_VER()};
            // No selection or arguments are given, so every stored bank is read, in ascending bank
            // id order.
            Cursor bank_cursor = dbHelper.GetDetail(database.getSqtable_EBDBank(), columns, null, null, database.getCOLUMN_BANKID() + " ASC");

            // use the locally stored bank list, otherwise fetch it from the server
            if (bank_cursor != null && bank_cursor.getCount() > 0) {
                // Each row adds one record to bankArray and its name to bankNameList, so both
                // lists keep the same index for the same bank.
                if (bank_cursor.moveToFirst()) {
                    do {
                        EBDBankGeSe bankInfo = new EBDBankGeSe();
                        bankInfo.setBankId(bank_cursor.getString(bank_cursor.getColumnIndex(database.getCOLUMN_BANKID())));
                        bankInfo.setBankName(bank_cursor.getString(bank_cursor.getColumnIndex(database.getCOLUMN_BANKNAME())));
                        bankInfo.setMasterIFSC(bank_cursor.getString(bank_cursor.getColumnIndex(database.getCOLUMN_IFSC())));
                        bankArray.add(bankInfo);
                        bankNameList.add(bank_cursor.getString(bank_cursor.getColumnIndex(database.getCOLUMN_BANKNAME())));
                    } while (bank_cursor.moveToNext());
                }
                // On the local path the autocomplete is filled here. On the server path it is
                // filled later, inside the response callback of GetEBDBankListServer.
                autoCompleteBank.setDatas(bankNameList);
            } else {
                // The fetch is asynchronous, so the lists are still empty when onCreate continues.
                // They fill only once the server replies.
                GetEBDBankListServer();
            }
            bank_cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes this local helper whatever happens. GetEBDBankListServer opens and closes its
            // own.
            dbHelper.close();
        }


        // Matches the picked text against bankArray names with an exact, case-sensitive
        // comparison. The loop has no break, so with duplicate names the last match sets the id
        // and IFSC. If nothing matches, selectedbankID keeps its previous value.
        autoCompleteBank.setOnPopupItemClickListener(new KMPAutoComplTextView.OnPopupItemClickListener() {
            @Override
            public void onPopupItemClick(CharSequence text, int pos) {
                if (bankArray.size() > 0) {
                    for (int index = 0; index < bankArray.size(); index++) {
                        if (bankArray.get(index).getBankName().equals(text)) {
                            selectedbankID = bankArray.get(index).getBankId();
                            // The IFSC field is prefilled with the bank's master IFSC. The user
                            // may still edit it before verifying.
                            editIFSC.setText(bankArray.get(index).getMasterIFSC());
                            btnVerify.setEnabled(true);
                        }
                    }
                }
            }
        });


        btnoldbeneficiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Getoldbeneficiarydialog();
            }
        });

        txtupdateBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refetches the bank list on demand. A successful reply replaces bankArray, the
                // autocomplete data and the local table.
                GetEBDBankListServer();
            }
        });

        // Checks the inputs in this order: bank name, bank id, account number, mobile, IFSC. The
        // first failure shows its message and stops before any request is sent.
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountNo = editAcNo.getText().toString();
                String IFSCCode = editIFSC.getText().toString();
                String Bankname = autoCompleteBank.getText().toString();
                String recpMobile = editRecMobno.getText().toString();

                if (Bankname.isEmpty()) {
                    showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.plsselectbank));
                    return;
                } else {
                    // Here a bank id of "0" counts as no bank, as does "". addbeneficiary rejects
                    // only "".
                    if (selectedbankID.equals("0") || selectedbankID.equals("")) {
                        showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.plsselectbank));
                        return;

                    }
                    if (accountNo.length() <= 0) {
                        showErrorDialog((EBDAddRecipient.this), "Please Enter Account No");
                        editAcNo.requestFocus();
                        return;
                    }
                    // Verify only needs a non-empty mobile, while Submit requires exactly 10
                    // characters.
                    if (recpMobile.length() <= 0) {
                        showErrorDialog((EBDAddRecipient.this), getResources().getString(R.string.plsenter_sender_mobno));
                        editRecMobno.requestFocus();
                        return;
                    }
                    if (IFSCCode.length() <= 0) {
                        showErrorDialog((EBDAddRecipient.this), "Please Enter IFSC Code");
                        editIFSC.requestFocus();
                        return;
                    }
                    try {
                        // Everything below runs only when the connection check passes; otherwise
                        // nothing is sent from here.
                        if (basePage.isInternetConnected(EBDAddRecipient.this)) {
                            basePage.showProgressDialog(EBDAddRecipient.this);
                            // User-entered values are HTML-encoded so that characters such as "<"
                            // or "&" cannot break the XML request. For example, "A&B" becomes
                            // "A&amp;B".
                            String str = "<MRREQ>" +
                                    "<REQTYPE>EBAV</REQTYPE>" +
                                    "<MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno().trim() + "</MOBILENO>" +
                                    "<SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd().trim() + "</SMSPWD>" +
                                    "<ACNO>" + TextUtils.htmlEncode(accountNo.trim()) + "</ACNO>" +
                                    "<IFSC>" + TextUtils.htmlEncode(IFSCCode.trim()) + "</IFSC>" +
                                    "<BKID>" + TextUtils.htmlEncode(selectedbankID.trim()) + "</BKID>" +
                                    "</MRREQ>";

                            // Wraps the XML payload in a SOAP envelope for the EB_AccountVerify
                            // action. The result is posted as the raw request body.
                            String soapreq = basePage.soapRequestdata(str, "EB_AccountVerify");

                            // A dedicated client with three-minute connect, read and write
                            // timeouts is used for verification only. The other requests in this
                            // class keep the library's default client.
                            OkHttpClient client = new OkHttpClient().newBuilder()
                                    .connectTimeout(3, TimeUnit.MINUTES)
                                    .readTimeout(3, TimeUnit.MINUTES)
                                    .writeTimeout(3, TimeUnit.MINUTES)
                                    .build();

                            AndroidNetworking.post(basePage.MAINURL + "DMRService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(soapreq.getBytes())
                                    .setTag("EB_AccountVerify")
                                    .setOkHttpClient(client)
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response) {
                                            // The JSON is cut out of the SOAP reply, from the
                                            // first "{" to the last "}". For
                                            // "<r>{"MRRESP":{...}}</r>" that leaves just the
                                            // object. With no brace, substring(-1, 0) throws and
                                            // the catch shows common_error.
                                            if (!response.isEmpty()) {
                                                try {
                                                    basePage.closeProgressDialog();
                                                    JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                                    JSONObject jObject_No = object.getJSONObject("MRRESP");

                                                    // STCODE 0 means success, and STMSG is then an
                                                    // object. Any other code carries a text message in
                                                    // STMSG, which is shown as is.
                                                    int stcode = jObject_No.getInt("STCODE");
                                                    if (stcode == 0) {
                                                        // A successful verification sets verifyid to 1, and
                                                        // addbeneficiary sends it as ISVE while the account
                                                        // number, IFSC and bank are still the ones verified.
                                                        verifyid = 1;
                                                        JSONObject subjsonPObject = jObject_No.getJSONObject("STMSG");
                                                        // Uses the IFSC returned by the server, not the
                                                        // typed one. Together with the field update below,
                                                        // an untouched form rebuilds exactly this string at
                                                        // submit. For example, account " 123 " with IFSC
                                                        // "ABCD0000001" and bank "5" gives
                                                        // "123|ABCD0000001|5".
                                                        verifiedAccount = accountNo.trim() + "|" + subjsonPObject.getString("IFSC") + "|" + selectedbankID;
                                                        // ACNM is the account holder's name, which the next
                                                        // line copies into the recipient name.
                                                        String msg = "Account Verification Done Successfully \n Acc Name: " + subjsonPObject.getString("ACNM") + "\n IFSC: " + subjsonPObject.getString("IFSC");
                                                        showSuccessDialog(EBDAddRecipient.this, msg);

                                                        editRecName.setText(subjsonPObject.getString("ACNM"));
                                                        // Keeps the IFSC field equal to the IFSC stored in
                                                        // verifiedAccount.
                                                        editIFSC.setText(subjsonPObject.getString("IFSC"));
                                                    } else {
                                                        // A failed verification leaves verifyid and
                                                        // verifiedAccount as they were after any earlier
                                                        // success.
                                                        showErrorDialog(EBDAddRecipient.this, jObject_No.getString("STMSG"));
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    basePage.closeProgressDialog();
                                                    showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.common_error));
                                                }
                                            } else {
                                                basePage.closeProgressDialog();
                                                showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.common_error));
                                            }
                                        }

                                        @Override
                                        public void onError(ANError anError) {
                                            basePage.closeProgressDialog();
                                            showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.common_error));
                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        basePage.closeProgressDialog();
                    }
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addbeneficiary();
            }
        });
    }

    /**
     * Shows the shared oldbenlist layout in search mode, with the account field and its submit
     * button visible. viewbeneficiarylist reuses the same layout with those two views hidden.
     */
    private void Getoldbeneficiarydialog() {
        final Dialog dialog2 = new Dialog(EBDAddRecipient.this, R.style.DialogSlideAnim);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.oldbenlist);
        dialog2.setCancelable(true);
        final EditText etaccountno = (EditText) dialog2.findViewById(R.id.acno);
        final Button btnSubmit = (Button) dialog2.findViewById(R.id.btnSubmit);
        btnSubmit.setVisibility(View.VISIBLE);
        etaccountno.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
                // The dialog is dismissed before the search starts. An empty account number is
                // still sent as is.
                getoldbeneficiary(etaccountno.getText().toString().trim());
            }
        });
        dialog2.show();
    }

    /**
     * Fetches the bank list (request type EGBL) and, on success, rebuilds bankArray, the
     * autocomplete names and the local bank table in that order. The helper is opened here and
     * closed in the callback's finally block.
     */
    private void GetEBDBankListServer() {
        EBDDatabaseHelper dbHelper = new EBDDatabaseHelper(this);
        // When the connection check fails, nothing is fetched and the lists stay as they were.
        if (basePage.isInternetConnected(EBDAddRecipient.this)) {
            basePage.showProgressDialog(EBDAddRecipient.this);
            String str = "<MRREQ>" +
                    "<REQTYPE>EGBL</REQTYPE>" +
                    "<MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno().trim() + "</MOBILENO>" +
                    "<SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd().trim() + "</SMSPWD>" +
                    "</MRREQ>";

            String soapreq = basePage.soapRequestdata(str, "EKO_GetBankList");

            // Goes to Service.asmx rather than DMRService.asmx and uses the default client
            // timeouts.
            AndroidNetworking.post(basePage.MAINURL + "Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapreq.getBytes())
                    .setTag("EKO_GetBankList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    basePage.closeProgressDialog();
                                    EBDBankGeSe bankInfo;
                                    JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    JSONObject jObject_No = object.getJSONObject("MRRESP");
                                    int stcode = jObject_No.getInt("STCODE");

                                    if (stcode == 0) {
                                        JSONObject subjsonPObject;
                                        JSONArray subarryobj;
                                        // The list is cleared only after a success code, so an
                                        // error reply keeps the previous banks.
                                        bankArray.clear();
                                        Object stMsg = jObject_No.get("STMSG");
                                        // STMSG is an array when several banks come back and a
                                        // single object when there is one. Both shapes are parsed
                                        // into the same fields. Any other type leaves bankArray
                                        // empty.
                                        if (stMsg instanceof JSONArray) {
                                            subarryobj = jObject_No.getJSONArray("STMSG");
                                            for (int i = 0; i < subarryobj.length(); i++) {
                                                subjsonPObject = subarryobj.getJSONObject(i);
                                                bankInfo = new EBDBankGeSe();
                                                bankInfo.setBankId(subjsonPObject.getString("BKID"));
                                                bankInfo.setBankcode(subjsonPObject.getString("BKCODE"));
                                                bankInfo.setBankName(subjsonPObject.getString("BKNM"));
                                                // IFSCSTATUS and CHANNELS arrive as strings and are
                                                // parsed to int. A non-numeric value throws into the
                                                // catch, and bankArray then keeps only the banks
                                                // parsed before it.
                                                bankInfo.setIFSCStatus(Integer.parseInt(subjsonPObject.getString("IFSCSTATUS")));
                                                bankInfo.setChannels(Integer.parseInt(subjsonPObject.getString("CHANNELS")));
                                                // Only a VERIFICATION value of 1 marks the bank as
                                                // verifiable; any other number gives false.
                                                bankInfo.setVerification(subjsonPObject.getInt("VERIFICATION") == 1);
                                                bankInfo.setMasterIFSC(subjsonPObject.getString("MIFSC"));
                                                bankArray.add(bankInfo);
                                            }
                                        } else if (stMsg instanceof JSONObject) {
                                            subjsonPObject = jObject_No.getJSONObject("STMSG");
                                            bankInfo = new EBDBankGeSe();
                                            bankInfo.setBankId(subjsonPObject.getString("BKID"));
                                            bankInfo.setBankcode(subjsonPObject.getString("BKCODE"));
                                            bankInfo.setBankName(subjsonPObject.getString("BKNM"));
                                            bankInfo.setIFSCStatus(Integer.parseInt(subjsonPObject.getString("IFSCSTATUS")));
                                            bankInfo.setChannels(Integer.parseInt(subjsonPObject.getString("CHANNELS")));
                                            bankInfo.setVerification(subjsonPObject.getInt("VERIFICATION") == 1);
                                            bankInfo.setMasterIFSC(subjsonPObject.getString("MIFSC"));
                                            bankArray.add(bankInfo);
                                        }

                                        // refresh the bank names offered by the autocomplete
                                        bankNameList.clear();
                                        for (EBDBankGeSe bank : bankArray) {
                                            bankNameList.add(bank.getBankName());
                                        }
                                        autoCompleteBank.setDatas(bankNameList);

                                        // Wipes the table before re-inserting so it mirrors this
                                        // reply. If bankArray came back empty, the table stays
                                        // empty and the next onCreate fetches from the server
                                        // again.
                                        dbHelper.DeleteAllRows(database.getSqtable_EBDBank());

                                        dbHelper.insertEBDBank(EBDAddRecipient.this, database.getSqtable_EBDBank(), bankArray);

                                    } else {
                                        // On an error code, bankArray has not been cleared, but
                                        // nothing is written to the table.
                                        showErrorDialog(EBDAddRecipient.this, jObject_No.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.common_error));
                                } finally {
                                    dbHelper.close();
                                }
                            } else {
                                basePage.closeProgressDialog();
                                showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.common_error));
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            basePage.closeProgressDialog();
                            showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.common_error));
                        }
                    });
        }
    }

    /**
     * Searches the sender's previous beneficiaries (request type DSB) by sender mobile (CM) and
     * account number (AN). A non-empty result opens the list dialog.
     */
    private void getoldbeneficiary(String accno) {
        try {
            if (basePage.isInternetConnected(EBDAddRecipient.this)) {
                basePage.showProgressDialog(EBDAddRecipient.this);
                String str = "<MRREQ>" +
                        "<REQTYPE>DSB</REQTYPE>" +
                        "<MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd().trim() + "</SMSPWD>" +
                        "<CM>" + TextUtils.htmlEncode(session.getString(EBDSessionManager.PREFS_Sender_Mob_No_KEY, "").trim()) + "</CM>" +
                        "<AN>" + TextUtils.htmlEncode(accno) + "</AN>" +
                        "<CTN>IPBP_Beneficiary</CTN>" +
                        "</MRREQ>";
                String soapreq = basePage.soapRequestdata(str, "DMR_SearchBeneficiary");

                AndroidNetworking.post(basePage.MAINURL + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapreq.getBytes())
                        .setTag("DMR_SearchBeneficiary")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        basePage.closeProgressDialog();
                                        // Extracts the JSON from the SOAP reply the same way the
                                        // verify response does.
                                        JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(TAG, object + "");
                                        JSONObject jObject_No = object.getJSONObject("MRRESP");
                                        int stcode = jObject_No.getInt("STCODE");

                                        if (stcode == 0) {
                                            JSONObject subjsonPObject;
                                            JSONArray subarryobj;
                                            // A fresh list per search, so results from an earlier
                                            // search are never mixed in.
                                            OLDRecpArrayList = new ArrayList<>();
                                            Object stMsg = jObject_No.get("STMSG");
                                            // Handles STMSG as an array of matches or as a single
                                            // match object. Each match maps BN, BKN, IFS, ACN, VER
                                            // and LTD onto one record.
                                            if (stMsg instanceof JSONArray) {
                                                subarryobj = jObject_No.getJSONArray("STMSG");
                                                for (int i = 0; i < subarryobj.length(); i++) {
                                                    subjsonPObject = subarryobj.getJSONObject(i);
                                                    EBOLDRecepientDetailGeSe oldRecepient = new EBOLDRecepientDetailGeSe();

                                                    oldRecepient.setRecepientName(subjsonPObject.getString("BN"));
                                                    oldRecepient.setRecepientBank(subjsonPObject.getString("BKN"));
                                                    oldRecepient.setRecepientIFSC(subjsonPObject.getString("IFS"));
                                                    oldRecepient.setRecepientAcNo(subjsonPObject.getString("ACN"));
                                                    oldRecepient.setAPIStatus(subjsonPObject.getString("VER"));
                                                    oldRecepient.setLsttrndate(subjsonPObject.getString("LTD"));

                                                    OLDRecpArrayList.add(oldRecepient);
                                                }
                                            } else if (stMsg instanceof JSONObject) {
                                                subjsonPObject = jObject_No.getJSONObject("STMSG");
                                                EBOLDRecepientDetailGeSe oldRecepient = new EBOLDRecepientDetailGeSe();
                                                oldRecepient.setRecepientName(subjsonPObject.getString("BN"));
                                                oldRecepient.setRecepientBank(subjsonPObject.getString("BKN"));
                                                oldRecepient.setRecepientIFSC(subjsonPObject.getString("IFS"));
                                                oldRecepient.setRecepientAcNo(subjsonPObject.getString("ACN"));
                                                oldRecepient.setAPIStatus(subjsonPObject.getString("VER"));
                                                oldRecepient.setLsttrndate(subjsonPObject.getString("LTD"));
                                                OLDRecpArrayList.add(oldRecepient);
                                            }

                                            // With no matches, no dialog opens and no message is
                                            // shown.
                                            if (OLDRecpArrayList.size() > 0) {
                                                viewbeneficiarylist(OLDRecpArrayList);
                                            }

                                        } else {
                                            showErrorDialog(EBDAddRecipient.this, jObject_No.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.common_error));
                                    }
                                } else {
                                    basePage.closeProgressDialog();
                                    showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.common_error));
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // A non-zero error code comes with a response, so its body is
                                // logged too. Otherwise only the error detail is logged.
                                if (anError.getErrorCode() != 0) {
                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                }
                                basePage.closeProgressDialog();
                                showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.common_error));
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            basePage.closeProgressDialog();
        }
    }

    /**
     * Shows the shared oldbenlist layout in list mode. The search field and button are hidden, and
     * the dialog is kept in the field so bankdetails can dismiss it.
     */
    private void viewbeneficiarylist(ArrayList<EBOLDRecepientDetailGeSe> oldRecpArrayList) {
        oldbeneficiarydilog = new Dialog(EBDAddRecipient.this, R.style.DialogSlideAnim);
        oldbeneficiarydilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        oldbeneficiarydilog.setContentView(R.layout.oldbenlist);
        oldbeneficiarydilog.setCancelable(true);
        RecyclerView lv = (RecyclerView) oldbeneficiarydilog.findViewById(R.id.benlist_lv);
        Button btnSubmit = (Button) oldbeneficiarydilog.findViewById(R.id.btnSubmit);
        final EditText etaccountno = (EditText) oldbeneficiarydilog.findViewById(R.id.acno);
        // Each row uses ebd_oldbeneficiary_list. This activity is passed in as the adapter's last
        // argument.
        EBOldBeneficiaryAdapter oldbeneficiaryAdapter = new EBOldBeneficiaryAdapter(EBDAddRecipient.this, oldRecpArrayList, R.layout.ebd_oldbeneficiary_list, this);
        lv.setLayoutManager(new LinearLayoutManager(this));
        lv.setItemAnimator(new DefaultItemAnimator());
        lv.setAdapter(oldbeneficiaryAdapter);
        btnSubmit.setVisibility(View.GONE);
        etaccountno.setVisibility(View.GONE);

        oldbeneficiarydilog.show();

    }


    @Override
    public void onBackPressed() {
        if (RecpArrayList.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("Beneficiary", RecpArrayList);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }


        super.onBackPressed();
    }

    @Override
    public void bankdetails(String BankName, String recpMobile, String AcNo, String ABName, String IFSCCode) {
        oldbeneficiarydilog.dismiss();
        if (bankArray.size() > 0) {
            // Reset before matching, so a bank chosen earlier never carries over when the old
            // beneficiary's bank is not in bankArray.
            selectedbankID = "";
            for (int iBank = 0; iBank < bankArray.size(); iBank++) {
                // Old beneficiary banks are matched by their whole name, ignoring case. When nothing
                // matches, no bank is selected (the bank field keeps its text), but the account
                // fields are still filled. When bankArray is empty, nothing is filled.
                if (bankArray.get(iBank).getBankName().equalsIgnoreCase(BankName)) {
                    // A match such as "state bank of india" against "STATE BANK OF INDIA" selects
                    // that id. The name passed in is written to the field in its own casing.
                    selectedbankID = bankArray.get(iBank).getBankId();
                    autoCompleteBank.setText(BankName);
                    break;
                }
            }
            // verifyid and verifiedAccount are untouched here. ISVE is therefore 1 only if these
            // filled values equal the last verified triple.
            editIFSC.setText(IFSCCode);
            editAcNo.setText(AcNo);
            editRecName.setText(ABName);
        }


    }

    /**
     * Validates the form in this order: bank name, bank id, account, name, mobile, IFSC. It then
     * sends the add request (EBAB). On success it fills RecpArrayList, clears the form and shows a
     * dialog that finishes the screen.
     */
    private void addbeneficiary() {
        String accountNo = editAcNo.getText().toString();
        String ifsccode = editIFSC.getText().toString();
        String recpname = editRecName.getText().toString();
        String Bankname = autoCompleteBank.getText().toString();
        String recpMobile = editRecMobno.getText().toString();

        if (Bankname.isEmpty()) {
            showErrorDialog(this, getResources().getString(R.string.plsselectbank));
            autoCompleteBank.requestFocus();
            return;
        } else {
            // Only an empty id is rejected here. An id of "0" passes and is sent as 0.
            if (selectedbankID.isEmpty()) {
                showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.plsselectbank));
                autoCompleteBank.requestFocus();
                return;

            }
        }
        if (accountNo.length() <= 0) {
            showErrorDialog((EBDAddRecipient.this), "Please Enter Account No");
            editAcNo.requestFocus();
            return;
        }
        if (recpname.length() <= 0) {
            showErrorDialog((EBDAddRecipient.this), "Please Enter Recepient Name");
            editRecName.requestFocus();
            return;
        }
        // The mobile must be exactly 10 characters. For example, 9 digits fail, but any 10
        // characters pass because only the length is checked.
        if (recpMobile.length() != 10) {
            showErrorDialog((EBDAddRecipient.this), "Please Enter Recepient Mobile No");
            editRecMobno.requestFocus();
            return;
        }
        if (ifsccode.length() <= 0) {
            showErrorDialog((EBDAddRecipient.this), "Please Enter IFSC Code");
            editIFSC.requestFocus();
            return;
        }
        try {
            if (basePage.isInternetConnected(EBDAddRecipient.this)) {
                basePage.showProgressDialog(EBDAddRecipient.this);
                String str = "<MRREQ>" +
                        "<REQTYPE>EBAB</REQTYPE>" +
                        "<MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd().trim() + "</SMSPWD>" +
                        "<CM>" + TextUtils.htmlEncode(session.getString(EBDSessionManager.PREFS_Sender_Mob_No_KEY, "")) + "</CM>" +
                        "<RNM>" + TextUtils.htmlEncode(recpname.trim()) + "</RNM>" +
                        "<RMNO>" + TextUtils.htmlEncode(recpMobile.trim()) + "</RMNO>" +
                        "<ACNO>" + TextUtils.htmlEncode(accountNo.trim()) + "</ACNO>" +
                        "<IFSC>" + TextUtils.htmlEncode(ifsccode.trim()) + "</IFSC>" +
                        "<BKID>" + Integer.parseInt(selectedbankID) + "</BKID>" +
                        "<ISVE>" + ((accountNo.trim() + "|" + ifsccode.trim() + "|" + selectedbankID).equals(verifiedAccount) ? verifyid : 0) + "</ISVE>" +
                        "</MRREQ>";
                String soapreq = basePage.soapRequestdata(str, "EB_ADDBeneficiary");

                AndroidNetworking.post(basePage.MAINURL + "DMRService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapreq.getBytes())
                        .setTag("EB_ADDBeneficiary")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                Log.d(TAG, response);
                                if (!response.isEmpty()) {
                                    try {
                                        basePage.closeProgressDialog();
                                        // Extracts the JSON from the SOAP reply the same way the
                                        // verify response does.
                                        JSONObject object = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                        Log.d(TAG, object + "");
                                        JSONObject jObject_No = object.getJSONObject("MRRESP");
                                        int stcode = jObject_No.getInt("STCODE");

                                        if (stcode == 0) {
                                            newRecpNo = "0";
                                            JSONObject subjsonPObject;
                                            JSONArray subarryobj;
                                            // Cleared so that it holds only the beneficiaries from
                                            // this reply. Each is stored with API status 0.
                                            RecpArrayList.clear();
                                            Object stMsg = jObject_No.get("STMSG");
                                            // STMSG may be an array of beneficiaries or a single
                                            // object. Both map BNO, BID, NAME, MOBNO, BKNM, IFSC,
                                            // ACCNO and BKID onto one record.
                                            if (stMsg instanceof JSONArray) {
                                                subarryobj = jObject_No.getJSONArray("STMSG");
                                                for (int i = 0; i < subarryobj.length(); i++) {
                                                    subjsonPObject = subarryobj.getJSONObject(i);
                                                    EBDBeneficiaryGeSe recepientsGeBe = new EBDBeneficiaryGeSe();
                                                    recepientsGeBe.setBeneficiaryNo(subjsonPObject.getString("BNO"));
                                                    recepientsGeBe.setBeneficiaryID(subjsonPObject.getString("BID"));
                                                    recepientsGeBe.setAccountNM(subjsonPObject.getString("NAME"));
                                                    recepientsGeBe.setBeneficiaryMob(subjsonPObject.getString("MOBNO"));
                                                    recepientsGeBe.setBankName(subjsonPObject.getString("BKNM"));
                                                    recepientsGeBe.setMasterIFSC(subjsonPObject.getString("IFSC"));
                                                    recepientsGeBe.setAccountno(subjsonPObject.getString("ACCNO"));
                                                    recepientsGeBe.setBankid(subjsonPObject.getString("BKID"));
                                                    recepientsGeBe.setApistatus(0);
                                                    RecpArrayList.add(recepientsGeBe);
                                                }
                                            } else if (stMsg instanceof JSONObject) {
                                                subjsonPObject = jObject_No.getJSONObject("STMSG");
                                                EBDBeneficiaryGeSe recepientsGeBe = new EBDBeneficiaryGeSe();
                                                recepientsGeBe.setBeneficiaryNo(subjsonPObject.getString("BNO"));
                                                recepientsGeBe.setBeneficiaryID(subjsonPObject.getString("BID"));
                                                recepientsGeBe.setAccountNM(subjsonPObject.getString("NAME"));
                                                recepientsGeBe.setBeneficiaryMob(subjsonPObject.getString("MOBNO"));
                                                recepientsGeBe.setBankName(subjsonPObject.getString("BKNM"));
                                                recepientsGeBe.setMasterIFSC(subjsonPObject.getString("IFSC"));
                                                recepientsGeBe.setAccountno(subjsonPObject.getString("ACCNO"));
                                                recepientsGeBe.setBankid(subjsonPObject.getString("BKID"));
                                                recepientsGeBe.setApistatus(0);
                                                RecpArrayList.add(recepientsGeBe);
                                            }

                                            // Clears the visible fields only. selectedbankID,
                                            // verifyid and verifiedAccount keep their values.
                                            autoCompleteBank.setText("");
                                            editAcNo.setText("");
                                            editIFSC.setText("");
                                            editRecMobno.setText("");
                                            editRecName.setText("");
                                            showSuccessDialogsend("Beneficiary added successfully");

                                        } else {
                                            showErrorDialog(EBDAddRecipient.this, jObject_No.getString("STMSG"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.common_error));
                                    }
                                } else {
                                    basePage.closeProgressDialog();
                                    showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.common_error));
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                                    Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                } else {
                                    Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                                }
                                basePage.closeProgressDialog();
                                showErrorDialog(EBDAddRecipient.this, getResources().getString(R.string.common_error));
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            basePage.closeProgressDialog();
        }
    }

    /**
     * Reuses the error-toast layout with the success icon. The dialog cannot be cancelled, so the
     * OK button is its only exit. OK sets RESULT_OK with no extras and finishes the activity.
     */
    private void showSuccessDialogsend(String toastMessage) {

        try {
            final Dialog dialog_main_submenu = new Dialog(this);
            dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog_main_submenu.setContentView(R.layout.toast_error_dialog);
            // Makes the window background transparent on API 19 and above. requireNonNull throws
            // if the dialog has no window.
            if (Build.VERSION.SDK_INT >= 19) {
                Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView txtErrMessage = (TextView) dialog_main_submenu.findViewById(R.id.txt_errormsg);
            Button btnok = (Button) dialog_main_submenu.findViewById(R.id.btn_ok);
            Button btncancel = (Button) dialog_main_submenu.findViewById(R.id.btn_cancel);
            ImageView img_toast = (ImageView) dialog_main_submenu.findViewById(R.id.img_toasticon);
            img_toast.setBackgroundResource(R.drawable.succes);
            txtErrMessage.setText(toastMessage);

            btnok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_main_submenu.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            });

            dialog_main_submenu.setCancelable(false);
            dialog_main_submenu.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            basePage.toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }


}
