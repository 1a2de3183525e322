/*
 * Drives a money-transfer screen: the user picks a bank, fills in or looks up a beneficiary, can
 * verify the account, and submits a transfer after a confirmation dialog. Bank data comes from a
 * local SQLite table, with a server call as fallback that rewrites that table. The bank and
 * beneficiary picker dialogs hand their picks back through callMethod and beneficiarydetails,
 * which set the shared selectedbankID and the form fields. Every server call posts an XML request
 * wrapped by soapRequestdata, cuts a JSON object out of the reply, and treats MRRESP.STCODE 0 as
 * success.
 */
package com.solritra.easebuzzdmr;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AdapterLib.SpinnerAdapter;
import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeSuccessDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.solritra.easebuzzdmr.Beans.EBDBankGeSe;
import com.solritra.easebuzzdmr.Beans.EBDBeneficiaryGeSe;
import com.solritra.easebuzzdmr.DBHelper.EBDDatabaseHelper;
import com.solritra.easebuzzdmr.Interface.BeneficiaryInf;
import com.solritra.easebuzzdmr.Interface.SelectedBank;
import com.solritra.easebuzzdmr.adapter.BeneficiaryAdapter;
import com.solritra.easebuzzdmr.adapter.SPAdapterBankList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity passes itself to the list adapters and implements both callback interfaces, so rows
 * picked in the two dialogs come back to the methods below.
 */
public class EBDMTSend  extends EBDBasePage implements BeneficiaryInf, SelectedBank {
    private EditText editIFSC,editAcNo,editRecName,editamount,editsendermobno;
    private Spinner sppaymentmode,spbeneficiaryOption;
    private Button btnVerify,btnSubmit;
    Dialog dialog_beneficiarydilog,dialog_banklist;
    private TextView txt_getdetails,txt_paymentmode,spbank;
    private ArrayList<EBDBeneficiaryGeSe> beneficiaryArray;
    EBDDatabaseHelper db;
    private ArrayList<EBDBankGeSe> bankArray;
    /**
     * Server ID of the chosen bank, sent as BKID on verify and BID on transfer. Both "0" (the
     * starting value) and "" mean no bank is chosen, and either one blocks verify and submit.
     */
    private String selectedbankID="0";
    /**
     * Maps each beneficiary-type label to its position in the resource array, as a string. If a
     * label appears twice, the later position wins here, while benTypeArray keeps every entry in
     * order.
     */
    private HashMap<String, String> benType = new HashMap<>();
    ArrayList<String> benTypeArray = new ArrayList<>();
    /**
     * Maps each payment-mode label to its array position. That position string is what the
     * transfer sends as CHNL, so reordering R.array.paymentmode changes the codes that are sent.
     */
    private HashMap<String, String> paymentType = new HashMap<>();
    ArrayList<String> paymentTypeArray = new ArrayList<>();
    SpinnerAdapter setAdapter;
    SpinnerAdapter setbankadapter;
    /**
     * A plain instance built with new, used here only for helper calls: the connectivity check,
     * the progress dialog, request wrapping and the base URL.
     */
    BaseActivity basePage;
    String backpage = "";
    TextView updatebank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etd_mt_sendmoney);

        backpage = getIntent().getStringExtra("backpage");

        spbank =  findViewById(R.id.selectbank);
        editAcNo =  findViewById(R.id.acno);
        editIFSC =  findViewById(R.id.ifsc);
        editRecName =  findViewById(R.id.rec_name);
        editsendermobno =  findViewById(R.id.rec_mobno);
        editamount =  findViewById(R.id.send_amount);
        spbeneficiaryOption =  findViewById(R.id.beneficiaryOption);
        sppaymentmode =  findViewById(R.id.paymentOption);
        txt_getdetails =  findViewById(R.id.getdetails);
        txt_paymentmode =  findViewById(R.id.lbl_paymentmode);
        btnVerify =  findViewById(R.id.btnVerify);
        btnSubmit =  findViewById(R.id.btnSubmit);
        updatebank = findViewById(R.id.tv_updatebank);

        basePage = new BaseActivity();

        // Fills bankArray from the local bank table in ascending bank-ID order. Each bean gets the
        // ID, the name and the master IFSC.
        bankArray = new ArrayList<>();
        db = new EBDDatabaseHelper(this);
        try {
            String[] bankcolumn = {db.getCOLUMN_BANKID(), db.getCOLUMN_BANKNAME(),
                    db.getCOLUMN_IFSC(), db.getCOLUMN_ACC_VER()};
            Cursor cursor = db.GetDetail(db.getSqtable_EBDBank(), bankcolumn, null, null,
                    db.getCOLUMN_BANKID()+" ASC");
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        EBDBankGeSe gese = new EBDBankGeSe();
                        gese.setBankId(cursor.getString(cursor.getColumnIndex(db
                                .getCOLUMN_BANKID())));
                        gese.setBankName(cursor.getString(cursor.getColumnIndex(db
                                .getCOLUMN_BANKNAME())));
                        gese.setMasterIFSC(cursor.getString(cursor.getColumnIndex(db
                                .getCOLUMN_IFSC())));

                        bankArray.add(gese);
                    } while (cursor.moveToNext());
                }
            } else {
                // An empty table, or no cursor, starts a server fetch that fills bankArray
                // asynchronously. Until that reply arrives, the bank picker shows its no-record
                // view.
                GetEBDBankListServer();
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the helper even when the query throws. An exception here is
            // only logged and leaves bankArray empty or partly filled.
            db.close();
        }
        // The bank label acts as a button that opens the searchable bank picker.
        spbank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               bankilst_dialog();
            }
        });

        // Example: if the array were {"A","B"}, benType would get A->"0" and B->"1", and the
        // spinner would list A, then B.
        String[] benTypearray = getResources().getStringArray(R.array.beneficiaryType);
        for (int k = 0; k < benTypearray.length; k++) {
            benType.put(benTypearray[k], String.valueOf(k));
            benTypeArray.add(benTypearray[k]);
        }
        // setAdapter is reused. This first adapter goes to the beneficiary-type spinner, and the
        // payment-mode adapter below then replaces the field's value. The spinner keeps the
        // adapter it was given.
        setAdapter = new SpinnerAdapter(this, R.layout.listview_raw,
                R.id.desc, benTypeArray);
        spbeneficiaryOption.setAdapter(setAdapter);
        spbeneficiaryOption.setClickable(true);

        String[] Type = getResources().getStringArray(R.array.paymentmode);
        for (int k = 0; k < Type.length; k++) {
            paymentType.put(Type[k], String.valueOf(k));
            paymentTypeArray.add(Type[k]);
        }
        setAdapter = new SpinnerAdapter(this, R.layout.listview_raw,
                R.id.desc, paymentTypeArray);
        sppaymentmode.setAdapter(setAdapter);
        sppaymentmode.setClickable(true);

        txt_getdetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String etd_sendermobno = editsendermobno.getText().toString();

                // The sender mobile number is the only input the beneficiary lookup needs. It is
                // sent as typed, apart from trimming and escaping.
                if(etd_sendermobno.length()<=0)
                {
                    showErrorDialog(EBDMTSend.this,getResources().getString(R.string.plsenter_sender_mobno));
                    editsendermobno.requestFocus();
                }
                else
                {
                    // The lookup runs asynchronously. On success a picker dialog opens, and the
                    // row chosen there fills the form through beneficiarydetails.
                    getdetails(etd_sendermobno);
                }

            }
        });

        // Verifies the account: asks the server to confirm the account number and IFSC under the
        // chosen bank. On success it shows the holder name and copies it into the recipient-name
        // field.
        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String acno = editAcNo.getText().toString();
                String acifsc = editIFSC.getText().toString();
                String sendermobno = editsendermobno.getText().toString();
                String spbankname = spbank.getText().toString();
                // Checks run in this order and stop at the first failure, so each tap shows only
                // one error. Both the bank label and selectedbankID must be set before the
                // account, sender number and IFSC are checked.
                if(spbankname.length()==0)
                {
                    showErrorDialog(EBDMTSend.this,getResources().getString(R.string.plsselectbank));
                }
                else if(selectedbankID.equals("0")||selectedbankID.equals(""))
                {
                    showErrorDialog(EBDMTSend.this,getResources().getString(R.string.plsselectbank));
                }
                else if(acno.length()<=0)
                {
                    showErrorDialog(EBDMTSend.this,"Please Enter Account No");
                    editAcNo.requestFocus();
                }
                else if(sendermobno.length()<=0)
                {
                    showErrorDialog(EBDMTSend.this,getResources().getString(R.string.plsenter_sender_mobno));
                    editsendermobno.requestFocus();
                }
                else  if (acifsc.length()<=0)
                {
                    showErrorDialog(EBDMTSend.this,"Please Enter IFSC Code");
                    editIFSC.requestFocus();
                }
                else {
                    try {

                        // With no connection the tap goes no further and shows no message. Every
                        // callback path below closes the progress dialog that opens here.
                        if (basePage.isInternetConnected(EBDMTSend.this)) {
                            basePage.showProgressDialog(EBDMTSend.this);
                                // The request XML is built by concatenation. Typed values are
                                // trimmed and escaped.
                                String strMRReq = "<MRREQ><REQTYPE>EBAV</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE
                                        .getMobno().trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd().
                                        trim() + "</SMSPWD><ACNO>" + TextUtils.htmlEncode(acno.trim()) + "</ACNO><IFSC>" + TextUtils.htmlEncode(acifsc.trim())
                                        + "</IFSC><BKID>" + selectedbankID.trim() + "</BKID></MRREQ>";
                                String soapRequest = basePage.soapRequestdata(strMRReq, "EB_AccountVerify");
                                // Verify and transfer use a client with three-minute connect, read
                                // and write timeouts. The beneficiary lookup and the bank-list
                                // calls use the library's default client.
                                OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                                        .connectTimeout(3, TimeUnit.MINUTES)
                                        .readTimeout(3, TimeUnit.MINUTES)
                                        .writeTimeout(3, TimeUnit.MINUTES)
                                        .build();
                                AndroidNetworking.post(basePage.MAINURL + "DMRService.asmx")
                                        .setContentType("application/soap+xml")
                                        .addByteBody(soapRequest.getBytes())
                                        .setTag("EB_AccountVerify")
                                        .setOkHttpClient(okHttpClient)
                                        .setPriority(Priority.HIGH)
                                        .build()
                                        .getAsString(new StringRequestListener() {
                                            @Override
                                            public void onResponse(String response) {
                                                // An empty body is handled like a network error: the
                                                // progress dialog closes and the common error
                                                // appears.
                                                if (!response.isEmpty()) {
                                                    String value = "";
                                                    JSONObject jsonObject_error = null;
                                                    try {
                                                        basePage.closeProgressDialog();
                                                        // The reply is a SOAP envelope with JSON text
                                                        // inside, and taking from the first '{' through the
                                                        // last '}' pulls that JSON out. For example,
                                                        // '<r>{"MRRESP":{"STCODE":0}}</r>' yields
                                                        // '{"MRRESP":{"STCODE":0}}'. With no braces, indexOf
                                                        // returns -1 and substring throws, which lands in
                                                        // the catch with the common error.
                                                        value = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                        jsonObject_error = new JSONObject(value);
                                                        JSONObject jsonObject = jsonObject_error.getJSONObject("MRRESP");

                                                        // With STCODE 0, STMSG is an object holding ACNM and
                                                        // IFSC. With any other code, STMSG is read as text
                                                        // and shown as the error.
                                                        if (jsonObject.getInt("STCODE") == 0) {
                                                            JSONObject jsonObjectResponse = jsonObject.getJSONObject("STMSG");
                                                            String acverifyMsg = "Account Verification Done Successfully \n Acc Name: " + jsonObjectResponse.getString("ACNM")
                                                                    + "\n IFSC: " + jsonObjectResponse.getString("IFSC");

                                                            showSuccessDialog(EBDMTSend.this, acverifyMsg);
                                                            // The verified name and the server's IFSC overwrite
                                                            // what the user typed, so a later submit sends these
                                                            // values.
                                                            editRecName.setText(jsonObjectResponse.getString("ACNM"));
                                                            editIFSC.setText(jsonObjectResponse.getString("IFSC"));
                                                        } else {
                                                            showErrorDialog(EBDMTSend.this, jsonObject.getString("STMSG"));
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        basePage.closeProgressDialog();
                                                        showErrorDialog(EBDMTSend.this, getResources().getString(R.string.common_error));
                                                    }
                                                } else {
                                                    basePage.closeProgressDialog();
                                                    showErrorDialog(EBDMTSend.this, getResources().getString(R.string.common_error));
                                                }
                                            }

                                            @Override
                                            public void onError(ANError anError) {
                                                basePage.closeProgressDialog();
                                                showErrorDialog(EBDMTSend.this, getResources().getString(R.string.common_error));
                                            }
                                        });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Submits a transfer. After validation a confirmation dialog lists account, IFSC, amount
        // and mode, and only a Yes there sends the request.
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The values are captured as finals here, and the confirm callback sends these
                // copies.
                final String txtAmount = editamount.getText().toString();
                final String txtAcNo = editAcNo.getText().toString();
                final String txtIFSC = editIFSC.getText().toString();
                final String txtRecName = editRecName.getText().toString();
                final String txtSenderMobileno = editsendermobno.getText().toString();
                String spbankname = spbank.getText().toString();

                // Order of checks: sender number, bank label, bank ID, account, IFSC, beneficiary
                // name, amount, payment mode. The amount is only checked for being non-empty, and
                // its format is left to the server.
                if (txtSenderMobileno.isEmpty()) {
                    showErrorDialog(EBDMTSend.this, getResources().getString(R.string.plsenter_sender_mobno));
                    editsendermobno.requestFocus();
                }
                else if(spbankname.length()==0)
                {
                    showErrorDialog(EBDMTSend.this,getResources().getString(R.string.plsselectbank));
                }
                else if(selectedbankID.equals("0")||selectedbankID.equals(""))
                {
                    showErrorDialog(EBDMTSend.this,getResources().getString(R.string.plsselectbank));
                }
                else if (txtAcNo.length() <= 0) {
                    showErrorDialog(EBDMTSend.this, "Please Enter Account No");
                    editAcNo.requestFocus();
                } else  if (txtIFSC.length()<=0) {
                    showErrorDialog(EBDMTSend.this, "Please Enter IFSC Code");
                    editIFSC.requestFocus();
                } else if (txtRecName.isEmpty()) {
                    showErrorDialog(EBDMTSend.this, "Please Enter " + getResources().getString(R.string.lbl_beneficiaryname));
                    editRecName.requestFocus();
                }  else if (txtAmount.length()<=0) {
                    showErrorDialog(EBDMTSend.this, "Please Enter Amount");
                } else if (sppaymentmode.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    showErrorDialog(EBDMTSend.this, getResources().getString(R.string.plsslctpaymentmode));
                    sppaymentmode.requestFocus(0);
                } else {
                    String channal = sppaymentmode.getSelectedItem().toString();
                    // pModeId is the position of the chosen label in R.array.paymentmode. For
                    // example, the third entry gives "2".
                    final String pModeId = paymentType.get(channal);


                    String detailMessage = "Accno: " + txtAcNo + "\nIFSC: " + txtIFSC + "\nAmount: " + txtAmount + "\nMode: " + channal;

                    // Nothing is sent until the user confirms. Yes runs FinalTransaction with the
                    // captured values, and No only closes the dialog.
                    new AwesomeInfoDialog(EBDMTSend.this)
                            .setTitle(CommonGeSe.GeSe.INSTANCE.getApp_name())
                            .setMessage(detailMessage)
                            .setColoredCircle(R.color.dialogInfoBackgroundColor)
                            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                            .setCancelable(true)
                            .setPositiveButtonText(getString(R.string.dialog_yes_button))
                            .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setPositiveButtonTextColor(R.color.white)
                            .setNegativeButtonText(getString(R.string.dialog_no_button))
                            .setNegativeButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                            .setNegativeButtonTextColor(R.color.white)
                            .setPositiveButtonClick(new Closure() {
                                @Override
                                public void exec() {
                                    FinalTransaction(txtAcNo, txtIFSC, pModeId, txtRecName, txtAmount, txtSenderMobileno);
                                }
                            })
                            .setNegativeButtonClick(new Closure() {
                                @Override
                                public void exec() {

                                }
                            })
                            .show();
                }
            }
        });

        // Lets the user refresh the bank list from the server at any time. On success this
        // replaces both bankArray and the local table.
        updatebank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetEBDBankListServer();
            }
        });
    }

    /**
     * Posts the transfer and reports the outcome. The beneficiary type is fixed to bank_account,
     * and the channel is the payment-mode index. Success opens a non-cancelable dialog whose OK
     * closes this screen. A failure leaves the form filled so the user can retry.
     */
    private void FinalTransaction(String acNo_str, String ifsc_str, String txtpaymentMode
            , String txtBeneficiaryName, String amount_str, String etd_sendermobno) {
        try {
            if (basePage.isInternetConnected(EBDMTSend.this)) {
                basePage.showProgressDialog(EBDMTSend.this);
                                // The channel is inserted without escaping because it comes from
                                // paymentType, whose values are digit strings. The bank ID is
                                // whichever one the bank picker or a beneficiary row set last.
                                String transfermoney = "<MRREQ><REQTYPE>EBTRN</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE
                                        .getMobno().trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd().
                                        trim() + "</SMSPWD><BTYPE>bank_account" + "</BTYPE><ACNO>"+ TextUtils.htmlEncode(acNo_str.trim())
                                        + "</ACNO><IFSC>" + TextUtils.htmlEncode(ifsc_str.trim())
                                        + "</IFSC><BNM>" + TextUtils.htmlEncode(txtBeneficiaryName.trim()) + "</BNM><CHNL>" + txtpaymentMode.trim()
                                        + "</CHNL><AMT>" + TextUtils.htmlEncode(amount_str.trim()) + "</AMT><SNDR>"+
                                        TextUtils.htmlEncode(etd_sendermobno.trim())+ "</SNDR><BID>"+ selectedbankID.trim()+ "</BID></MRREQ>";
                                String soapRequest = basePage.soapRequestdata(transfermoney, "EB_TransferMoney");
                                OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                                        .connectTimeout(3, TimeUnit.MINUTES)
                                        .readTimeout(3, TimeUnit.MINUTES)
                                        .writeTimeout(3, TimeUnit.MINUTES)
                                        .build();
                                AndroidNetworking.post(basePage.MAINURL + "DMRService.asmx")
                                        .setContentType("application/soap+xml")
                                        .addByteBody(soapRequest.getBytes())
                                        .setTag("EB_TransferMoney")
                                        .setOkHttpClient(okHttpClient)
                                        .setPriority(Priority.HIGH)
                                        .build()
                                        .getAsString(new StringRequestListener() {
                                            @Override
                                            public void onResponse(String response) {
                                                if (!response.isEmpty()) {
                                                    String value = "";
                                                    JSONObject jsonObject_error = null;
                                                    try {
                                                        basePage.closeProgressDialog();
                                                        value = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                        jsonObject_error = new JSONObject(value);
                                                        JSONObject jsonObject = jsonObject_error.getJSONObject("MRRESP");

                                                        // The screen closes only on STCODE 0, through
                                                        // showSuccessDialogexe. For any other code, the
                                                        // server's STMSG is shown as an error.
                                                        if (jsonObject.getInt("STCODE") == 0) {
                                                                showSuccessDialogexe(EBDMTSend.this, jsonObject.getString("STMSG"));
                                                        } else {
                                                            showErrorDialog(EBDMTSend.this, jsonObject.getString("STMSG"));
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        basePage.closeProgressDialog();
                                                        showErrorDialog(EBDMTSend.this, getResources().getString(R.string.common_error));
                                                    }
                                                } else {
                                                    basePage.closeProgressDialog();
                                                    showErrorDialog(EBDMTSend.this, getResources().getString(R.string.common_error));
                                                }
                                            }

                                            @Override
                                            public void onError(ANError anError) {
                                                basePage.closeProgressDialog();
                                                showErrorDialog(EBDMTSend.this, getResources().getString(R.string.common_error));
                                            }
                                        });
                       }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fetches the beneficiaries stored under the given sender number. The result replaces
     * beneficiaryArray, and the picker opens when the list is non-empty.
     */
    private void getdetails(String etd_sendermobno)
    {
        final EBDDatabaseHelper db = new EBDDatabaseHelper(this);

        if (basePage.isInternetConnected(this)) {
            basePage.showProgressDialog(EBDMTSend.this);

                            String strMRReq = "<MRREQ><REQTYPE>EBGBD</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE
                                    .getMobno().trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd().
                                            trim() + "</SMSPWD><SMOBNO>" + TextUtils.htmlEncode(etd_sendermobno.trim())
                                    + "</SMOBNO></MRREQ>";
                            String soapRequest = basePage.soapRequestdata(strMRReq, "EB_GetBeneficieryDtl");

                            AndroidNetworking.post(basePage.MAINURL + "DMRService.asmx")
                                    .setContentType("application/soap+xml")
                                    .addByteBody(soapRequest.getBytes())
                                    .setTag("EB_GetBeneficieryDtl")
                                    .setPriority(Priority.HIGH)
                                    .build()
                                    .getAsString(new StringRequestListener() {
                                        @Override
                                        public void onResponse(String response) {
                                            if (!response.isEmpty()) {
                                                String value = "";
                                                JSONObject jsonObject_error = null;

                                                try {
                                                    basePage.closeProgressDialog();
                                                    value = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                    jsonObject_error = new JSONObject(value);
                                                    JSONObject jsonObject = jsonObject_error.getJSONObject("MRRESP");

                                                    if (jsonObject.getInt("STCODE") == 0) {
                                                        beneficiaryArray = new ArrayList<>();

                                                        // STMSG may arrive as an array or as a single
                                                        // object, and both become the same list. Any other
                                                        // type leaves the list empty, so no dialog opens.
                                                        Object data = jsonObject.get("STMSG");
                                                        if (data instanceof JSONArray) {
                                                            JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                                JSONObject obj = jsonArray.getJSONObject(i);
                                                                EBDBeneficiaryGeSe beneficiaryGeSe = new EBDBeneficiaryGeSe();

                                                                beneficiaryGeSe.setAccountNM(obj.getString("ACNM"));
                                                                beneficiaryGeSe.setAccountno(obj.getString("ACNO"));
                                                                beneficiaryGeSe.setMasterIFSC(obj.getString("IFSC"));
                                                                beneficiaryGeSe.setBankid(obj.getString("BID"));
                                                                beneficiaryArray.add(beneficiaryGeSe);
                                                            }
                                                        } else if (data instanceof JSONObject) {

                                                            JSONObject obj = jsonObject.getJSONObject("STMSG");
                                                            EBDBeneficiaryGeSe beneficiaryGeSe = new EBDBeneficiaryGeSe();

                                                            beneficiaryGeSe.setAccountNM(obj.getString("ACNM"));
                                                            beneficiaryGeSe.setAccountno(obj.getString("ACNO"));
                                                            beneficiaryGeSe.setMasterIFSC(obj.getString("IFSC"));
                                                            beneficiaryGeSe.setBankid(obj.getString("BID"));
                                                            beneficiaryArray.add(beneficiaryGeSe);

                                                        }
                                                        // A success reply with no rows shows nothing at all:
                                                        // no picker and no message.
                                                        if (beneficiaryArray.size() > 0) {
                                                            shodbeneficiarydilog();
                                                        }
                                                    } else {
                                                        showErrorDialog(EBDMTSend.this, jsonObject.getString("STMSG"));
                                                    }

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    showErrorDialog(EBDMTSend.this, getResources().getString(R.string.common_error));
                                                } finally {
                                                    db.close();
                                                }
                                            } else {
                                                basePage.closeProgressDialog();
                                                showErrorDialog(EBDMTSend.this, getResources().getString(R.string.common_error));
                                            }
                                        }

                                        @Override
                                        public void onError(ANError anError) {
                                            basePage.closeProgressDialog();
                                            showErrorDialog(EBDMTSend.this, getResources().getString(R.string.common_error));
                                        }
                                    });

        }
    }
    /**
     * Builds a new picker dialog on each lookup, listing beneficiaryArray with a name filter.
     * bankArray is passed to the adapter as well.
     */
    private void shodbeneficiarydilog() {
        dialog_beneficiarydilog = new Dialog(this, R.style.DialogSlideAnim);

        dialog_beneficiarydilog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_beneficiarydilog.setContentView(R.layout.beneficiarydetails);
        dialog_beneficiarydilog.setCancelable(true);

        // The search box and list come from the dialog's own layout, so every build attaches a new
        // adapter and watcher.
        final EditText search_operator = (EditText) dialog_beneficiarydilog.findViewById(R.id.dialog_et_operator);
        RecyclerView rvbeneficiarylist = (RecyclerView) dialog_beneficiarydilog.findViewById(R.id.rv_beneficiary);
        final BeneficiaryAdapter beneficiaryAdapter = new BeneficiaryAdapter(this, beneficiaryArray,
                R.layout.ebd_mt_card_fragment_adapter, this, bankArray);
        rvbeneficiarylist.setLayoutManager(new LinearLayoutManager(this));
        rvbeneficiarylist.setItemAnimator(new DefaultItemAnimator());
        rvbeneficiarylist.setAdapter(beneficiaryAdapter);
        search_operator.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter matches the trimmed query anywhere in the account name, ignoring
                // case: "ram" keeps both "Ram Kumar" and "Sriram". Each keystroke filters the full
                // beneficiaryArray again rather than the last result, and clearing the box
                // restores the full list.
                if (!s.toString().trim().isEmpty()) {
                    ArrayList<EBDBeneficiaryGeSe> filteredBeneficiary = new ArrayList<>();
                    for (EBDBeneficiaryGeSe gese : beneficiaryArray) {
                        if (gese.getAccountNM().toLowerCase().contains(s.toString().trim().toLowerCase())) {
                            filteredBeneficiary.add(gese);
                        }
                    }
                    beneficiaryAdapter.setServiceArray(filteredBeneficiary);
                } else {
                    beneficiaryAdapter.setServiceArray(beneficiaryArray);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        dialog_beneficiarydilog.show();
    }

    /**
     * Receives a picked beneficiary row. It fills account, IFSC and name, sets the bank label from
     * bankArray, and closes the picker.
     */
    @Override
    public void beneficiarydetails(String bankid, String ac_no, String ifsc_code, String ba_name) {
        editAcNo.setText(ac_no);
        editIFSC.setText(ifsc_code);
        // An empty bank ID clears the bank label and sets selectedbankID to "". Verify and submit
        // then stay blocked until a bank is picked.
        if(bankid.equals(""))
        {
            spbank.setText("");
        }
        else
        {
            // A linear search by bank ID. With no match, the label keeps its previous text while
            // selectedbankID still takes the new ID. With duplicate IDs, the last match wins.
            for (int i = 0; i < bankArray.size(); i++) {
                if (bankArray.get(i).getBankId().equals(bankid))
                    spbank.setText(bankArray.get(i).getBankName());

            }
        }
        selectedbankID = bankid;
        editRecName.setText(ba_name);

        dialog_beneficiarydilog.dismiss();
    }

    /**
     * The dialog is not cancelable, so OK is the only way out, and OK finishes the activity after
     * a completed transfer.
     */
    public void showSuccessDialogexe(final Context context, final String alertmessage) {
        new AwesomeSuccessDialog(context)
                .setTitle(CommonGeSe.GeSe.INSTANCE.getApp_name())
                .setMessage(alertmessage)
                .setColoredCircle(R.color.dialogSuccessBackgroundColor)
                .setDialogIconAndColor(R.drawable.ic_success, R.color.white)
                .setCancelable(false)
                .setPositiveButtonText(context.getString(R.string.dialog_ok_button))
                .setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor)
                .setPositiveButtonTextColor(R.color.white)
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Opens a bank picker over bankArray. Typing three or more characters switches to a prefix
     * search on the local bank table, and clearing the box returns to the full list. A pick
     * arrives in callMethod.
     */
    public void bankilst_dialog() {
        dialog_banklist = new Dialog(this, R.style.DialogSlideAnim);

        // Both branches give the window a transparent background. On API 19 and up,
        // Objects.requireNonNull throws if the dialog has no window.
        if (Build.VERSION.SDK_INT >= 19)
            Objects.requireNonNull(dialog_banklist.getWindow()).setBackgroundDrawable(new
                    ColorDrawable(Color.TRANSPARENT));
        else
            dialog_banklist.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog_banklist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_banklist.setContentView(R.layout.select_banklist);
        dialog_banklist.setCancelable(true);

        final EditText search_operator =  dialog_banklist.findViewById(R.id.dialog_et_operator);
        final RecyclerView rvbanklist =  dialog_banklist.findViewById(R.id.dialog_banklist);
        final TextView noRecord =  dialog_banklist.findViewById(R.id.dialog_et_nooperator);

        // Keeps the soft keyboard hidden when the dialog opens.
        dialog_banklist.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        search_operator.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                search_operator.setFocusable(true);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                Log.d("text", "" + text);

                int textlength = text.length();
                if(bankArray != null) {
                    // Fewer than three characters leaves the list as it was; an empty box is
                    // handled in afterTextChanged. For example, "st" changes nothing, while "sta"
                    // runs the query.
                    if (textlength >= 3) {
                        Cursor fetchbankcursor = null;
                        try {
                            // quotes in the typed text are doubled so they stay inside the LIKE literal
                            fetchbankcursor = db.getData("Select * From " + db.getSqtable_EBDBank() + " Where " + db.getCOLUMN_BANKNAME()
                                    + " like '" + text.replace("'", "''") + "%'", db.getSqtable_EBDBank());
                            // LIKE 'text%' is a prefix match on the bank name, which SQLite
                            // compares without regard to case for ASCII letters. The query has no
                            // ORDER BY, and each match rebuilds the adapter from scratch.
                            ArrayList<EBDBankGeSe> fetchArray = new ArrayList<>();

                            if (fetchbankcursor != null && fetchbankcursor.getCount() > 0) {
                                fetchbankcursor.moveToFirst();

                                do {
                                    String bankarray_str = fetchbankcursor.getString(fetchbankcursor.getColumnIndex(db.getCOLUMN_BANKNAME()));
                                    String getid = fetchbankcursor.getString(fetchbankcursor.getColumnIndex(db.getCOLUMN_BANKID()));
                                    String getifsc = fetchbankcursor.getString(fetchbankcursor.getColumnIndex(db.getCOLUMN_IFSC()));

                                    EBDBankGeSe gese = new EBDBankGeSe();
                                    gese.setBankName(bankarray_str);
                                    gese.setBankId(getid);
                                    gese.setMasterIFSC(getifsc);
                                    fetchArray.add(gese);
                                } while (fetchbankcursor.moveToNext());

                                SPAdapterBankList banklistadt = new SPAdapterBankList(EBDMTSend.this, R.layout.listview_raw, fetchArray, EBDMTSend.this);
                                rvbanklist.setLayoutManager(new LinearLayoutManager(EBDMTSend.this));
                                rvbanklist.setItemAnimator(new DefaultItemAnimator());
                                rvbanklist.setAdapter(banklistadt);
                            } else {
                                // When nothing matches, an error dialog opens and the previous
                                // list stays in place. The dialog appears again on each further
                                // keystroke that still matches nothing.
                                showErrorDialog(EBDMTSend.this, "Banklist Not Found,Please try after sometime or Invalid Operator Character");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fetchbankcursor != null) {
                                fetchbankcursor.close();
                            }
                            db.close();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged runs after onTextChanged, so deleting back to an empty box puts
                // the full bankArray list back.
                if (search_operator.getText().toString().equals("")) {
                    try {
                        SPAdapterBankList listAdapter = new SPAdapterBankList(EBDMTSend.this, R.layout.listview_raw, bankArray,
                                EBDMTSend.this );
                        rvbanklist.setLayoutManager(new LinearLayoutManager(EBDMTSend.this));
                        rvbanklist.setItemAnimator(new DefaultItemAnimator());
                        rvbanklist.setAdapter(listAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // With no banks loaded, the search box is hidden along with the list, so the search path
        // above cannot be reached in this dialog.
        if (bankArray.size() > 0) {
            SPAdapterBankList listAdapter = new SPAdapterBankList(this, R.layout.listview_raw,
                    bankArray, this );
            rvbanklist.setLayoutManager(new LinearLayoutManager(this));
            rvbanklist.setItemAnimator(new DefaultItemAnimator());
            rvbanklist.setAdapter(listAdapter);
        } else {
            rvbanklist.setVisibility(View.GONE);
            search_operator.setVisibility(View.GONE);
            noRecord.setVisibility(View.VISIBLE);
        }
        dialog_banklist.show();
    }

    /**
     * Receives a bank picked in the list. The bank's master IFSC replaces the IFSC field, so
     * choosing a bank after a beneficiary overwrites that beneficiary's IFSC.
     */
    @Override
    public void callMethod(String bankid, String ifsc_code, String bank_name) {
        selectedbankID = bankid;
        editIFSC.setText(ifsc_code);
        spbank.setText(bank_name);


        dialog_banklist.dismiss();
    }

    /**
     * Fetches the full bank list from Service.asmx, not the DMRService.asmx endpoint the other
     * calls use. On STCODE 0 it replaces bankArray in place and then rewrites the local table.
     */
    private void GetEBDBankListServer() {
        final EBDDatabaseHelper db  = new EBDDatabaseHelper(this);

        if (basePage.isInternetConnected(this)) {
            basePage.showProgressDialog(EBDMTSend.this);
           String strMRReq = "<MRREQ><REQTYPE>EGBL</REQTYPE><MOBILENO>"
                    + CommonGeSe.GeSe.INSTANCE.getMobno().trim() + "</MOBILENO><SMSPWD>"
                    + CommonGeSe.GeSe.INSTANCE.getSmspwd().trim()
                    + "</SMSPWD></MRREQ>";
            String soapRequest = basePage.soapRequestdata(strMRReq, "EKO_GetBankList");

            AndroidNetworking.post(basePage.MAINURL + "Service.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequest.getBytes())
                    .setTag("EKO_GetBankList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                String value = "";
                                JSONObject jsonObject_error = null;
                                try {
                                    basePage.closeProgressDialog();
                                    value = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    jsonObject_error = new JSONObject(value);
                                    JSONObject jsonObject = jsonObject_error.getJSONObject("MRRESP");

                                    if (jsonObject.getInt("STCODE") == 0) {
                                        // The list is cleared before parsing. A bad row, such as a
                                        // non-numeric IFSCSTATUS that makes parseInt throw, leaves
                                        // bankArray holding only the earlier rows, keeps the
                                        // table's old contents, and shows the common error.
                                        bankArray.clear();

                                        Object data = jsonObject.get("STMSG");
                                        if (data instanceof JSONArray) {
                                            JSONArray jsonArray = jsonObject.getJSONArray("STMSG");
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject obj = jsonArray.getJSONObject(i);

                                                EBDBankGeSe gese= new EBDBankGeSe();
                                                gese.setBankId(obj.getString("BKID"));
                                                gese.setBankcode(obj.getString("BKCODE"));
                                                gese.setBankName(obj.getString("BKNM"));
                                                gese.setIFSCStatus(Integer.parseInt(obj.getString("IFSCSTATUS")));
                                                gese.setChannels(Integer.parseInt(obj.getString("CHANNELS")));
                                                // VERIFICATION is read as an int and stored as true
                                                // only when it equals 1.
                                                gese.setVerification(obj.getInt("VERIFICATION")==1);
                                                gese.setMasterIFSC(obj.getString("MIFSC"));

                                                bankArray.add(gese);
                                            }
                                        } else if (data instanceof JSONObject) {

                                            JSONObject obj = jsonObject.getJSONObject("STMSG");
                                            EBDBankGeSe gese = new EBDBankGeSe();
                                            gese.setBankId(obj.getString("BKID"));
                                            gese.setBankcode(obj.getString("BKCODE"));
                                            gese.setBankName(obj.getString("BKNM"));
                                            gese.setIFSCStatus(Integer.parseInt(obj.getString("IFSCSTATUS")));
                                            gese.setChannels(Integer.parseInt(obj.getString("CHANNELS")));
                                            gese.setVerification(obj.getInt("VERIFICATION")==1);
                                            gese.setMasterIFSC(obj.getString("MIFSC"));

                                            bankArray.add(gese);
                                        }
                                        // The delete runs before the insert so rows from the old
                                        // list are not kept alongside the new ones. It runs only
                                        // after every row has parsed.
                                        db.DeleteAllRows(db.getSqtable_EBDBank());
                                        db.insertEBDBank(EBDMTSend.this, db.getSqtable_EBDBank(), bankArray);

                                    } else {
                                        showErrorDialog(EBDMTSend.this, jsonObject.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showErrorDialog(EBDMTSend.this, getResources().getString(R.string.common_error));
                                } finally {
                                    db.close();
                                }
                            } else {
                                basePage.closeProgressDialog();
                                showErrorDialog(EBDMTSend.this, getResources().getString(R.string.common_error));
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            basePage.closeProgressDialog();
                            showErrorDialog(EBDMTSend.this, getResources().getString(R.string.common_error));
                        }
                    });
        }
    }
    /**
     * Back opens a fixed activity by package and class name with FLAG_ACTIVITY_CLEAR_TOP, and then
     * super closes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClassName("com.pridatra", "com.pridatra.EBDMTHomePage");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        super.onBackPressed();
    }
}
