/*
 * Collects card bill payment details and sends them as an XML-fragment request, then completes the
 * payment with a second request once the user enters an OTP. The pay button checks the form, maps
 * the spinner label to its ID and calls CommonWebservice. A zero STCODE in the reply opens
 * otp_dialog with the returned REQID, and that dialog's submit button calls Get_TransactionUpate.
 * Both requests read the same EditText fields and the PaymentID field, so the second request
 * carries the form as it stands when the OTP is submitted. Back navigation opens HomePage.
 */
package com.pridatra;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.norvalia.BaseActivity;
import com.norvalia.Interface.Websercall;
import com.norvalia.AdapterLib.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditcardPayment extends BaseActivity {

    /**
     * Held as a field so the second request's callback can dismiss the OTP dialog on success; each
     * otp_dialog call replaces it with a new one.
     */
    Dialog dialog_operator;
    Spinner sppayment_option;
    Button btnpayment;
    /**
     * Maps each spinner label to its payment ID; it is filled in onCreate and read when the pay
     * button is pressed.
     */
    HashMap<String, String> detailStatus;
    EditText edtcardno, edtchn, edtmobno, edtremarks, edtamount, edt_payee;
    /**
     * PaymentID is set just before the first request and read again by Get_TransactionUpate, so
     * its value carries over between the two requests.
     */
    String PaymentID, otp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditcard_payment);
        useToolbar(getString(R.string.creditcardbill));

        ImageView imgbackarrow = findViewById(R.id.img_backarrow);
        imgbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnpayment = findViewById(R.id.btn_payment);

        sppayment_option = findViewById(R.id.sp_paymentOption);
        edtcardno = findViewById(R.id.edt_ccnumber);
        edtmobno = findViewById(R.id.edt_mobno);
        edtchn = findViewById(R.id.edt_chn);
        edtremarks = findViewById(R.id.edt_remarks);
        edtamount = findViewById(R.id.edt_amt);
        edt_payee = findViewById(R.id.edt_payee);

        String[] satusOption = getResources().getStringArray(R.array.creditcardstatusOption);
        String[] satusOptionID = getResources().getStringArray(R.array.creditcardstatusID);
        detailStatus = new HashMap<>();

        ArrayList<String> opList = new ArrayList<>(Arrays.asList(satusOption));
        // The two arrays are paired by index: the label at position 1 maps to the ID at position
        // 1. The ID array needs at least as many entries as the label array, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < satusOption.length; i++) {
            detailStatus.put(satusOption[i], satusOptionID[i]);
        }
        // The spinner lists labels in array order, so position 0, which is used when the form is
        // reset, is the first label.
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, opList);
        sppayment_option.setAdapter(adapter);

        btnpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in a fixed order and only the first empty one is reported;
                // remarks may be left empty. isEmpty means zero length, so a field holding only
                // spaces passes.
                if (edtcardno.getText().toString().isEmpty()) {
                    toastValidationMessage(CreditcardPayment.this, getResources().getString(R.string.plsentercradno), R.drawable.error);

                    return;
                } else if (edtchn.getText().toString().isEmpty()) {
                    toastValidationMessage(CreditcardPayment.this, getResources().getString(R.string.plsentercradholdername), R.drawable.error);

                    return;
                } else if (edtmobno.getText().toString().isEmpty()) {
                    toastValidationMessage(CreditcardPayment.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);

                    return;
                } else if (edtamount.getText().toString().isEmpty()) {
                    toastValidationMessage(CreditcardPayment.this, getResources().getString(R.string.plsenteramount), R.drawable.error);

                    return;
                } else if (edt_payee.getText().toString().isEmpty()) {
                    toastValidationMessage(CreditcardPayment.this, getResources().getString(R.string.plsenterpayeename), R.drawable.error);

                    return;
                } else {
                    // Looks up the ID by the displayed label; if two labels were equal, the ID at
                    // the later index would serve both.
                    String StatusName = sppayment_option.getSelectedItem().toString();
                    PaymentID = detailStatus.get(StatusName);
                }
                // Field text goes through htmlEncode, so markup characters typed by the user
                // cannot break the request.
                CommonWebservice(CreditcardPayment.this, "<REQTYPE>PSCCT</REQTYPE><CCN>" + TextUtils.htmlEncode(edtcardno.getText().toString()) + "</CCN><CHN>" + TextUtils.htmlEncode(edtchn.getText().toString()) + "</CHN><CUMOB>" + TextUtils.htmlEncode(edtmobno.getText().toString()) + "</CUMOB><PN>" + PaymentID + "</PN><AMT>" + TextUtils.htmlEncode(edtamount.getText().toString()) + "</AMT><REMARKS>" + TextUtils.htmlEncode(edtremarks.getText().toString()) + "</REMARKS><PYENM>" + TextUtils.htmlEncode(edt_payee.getText().toString()) + "</PYENM>", "PSCC_Transaction",
                        "OtherService.asmx", new Websercall() {
                            @Override
                            public void websercallback(JSONObject jsonObject) {
                                try {
                                    String refno, msg;

                                    // STCODE 0 is the only success value; any other value shows
                                    // the server's STMSG and opens no OTP dialog. A missing key
                                    // throws JSONException, which the catch below handles.
                                    if (jsonObject.getInt("STCODE") == 0) {
                                        msg = jsonObject.getString("STMSG");
                                        refno = jsonObject.getString("REQID");

                                        otp_dialog(refno);

                                    } else {
                                        toastValidationMessage(CreditcardPayment.this, jsonObject.getString("STMSG"), R.drawable.error);

                                    }

                                    // closeProgressDialog is reached on success and on a server
                                    // error, and the catch repeats it, so every outcome calls it
                                    // once.
                                    closeProgressDialog();
                                } catch (JSONException ex) {
                                    closeProgressDialog();
                                    ex.printStackTrace();
                                    toastValidationMessage(CreditcardPayment.this, getResources().getString(R.string.error_occured), R.drawable.error);

                                }
                            }
                        });
            }
        });

    }

    private void otp_dialog(final String refno) {
        // Builds a fresh untitled dialog on a transparent background each time a first request
        // succeeds; refno is captured by the submit listener rather than stored in a field.
        dialog_operator = new Dialog(this, R.style.DialogSlideAnim);
        dialog_operator.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dialog_operator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_operator.setContentView(R.layout.otp_layout);
        // Cancelable, so Back or an outside tap dismisses it; the REQID then lives nowhere else,
        // and the user must press pay again to get a new one.
        dialog_operator.setCancelable(true);

        final EditText edtopt = dialog_operator.findViewById(R.id.edt_otp);
        Button btnsubmit = dialog_operator.findViewById(R.id.btn_submit);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String otp = edtopt.getText().toString();
                // An empty OTP stops here without sending a request, and the dialog stays open.
                if (edtopt.getText().toString().length() == 0) {
                    toastValidationMessage(CreditcardPayment.this, getResources().getString(R.string.plsenterotp), R.drawable.error);

                    return;
                } else {
                    Get_TransactionUpate(otp, refno);
                }
            }
        });

        dialog_operator.show();
    }

    private void Get_TransactionUpate(String otp, String refno) {
        // Rereads the form fields as they are now, adds the REQID from the first reply and the
        // typed OTP, and sends the completion request. On STCODE 0 it shows the success message,
        // dismisses the dialog and clears the form. On any other code the dialog stays open, so
        // another OTP can be tried with the same REQID.
        CommonWebservice(CreditcardPayment.this, "<REQTYPE>PSCCTU</REQTYPE><CCN>" + TextUtils.htmlEncode(edtcardno.getText().toString()) + "</CCN><CHN>" + TextUtils.htmlEncode(edtchn.getText().toString()) + "</CHN><CUMOB>" + TextUtils.htmlEncode(edtmobno.getText().toString()) + "</CUMOB><PN>" + PaymentID + "</PN><REQID>" + refno + "</REQID><AMT>" + TextUtils.htmlEncode(edtamount.getText().toString()) + "</AMT><REMARKS>" + TextUtils.htmlEncode(edtremarks.getText().toString()) + "</REMARKS><OTP>" + TextUtils.htmlEncode(otp) + "</OTP>", "PSCC_TransactionUpdate",
                "OtherService.asmx", new Websercall() {
                    @Override
                    public void websercallback(JSONObject jsonObject) {
                        try {
                            String msg;
                            if (jsonObject.getInt("STCODE") == 0) {
                                msg = jsonObject.getString("STMSG");
                                toastValidationMessage(CreditcardPayment.this, msg, R.drawable.succes);
                                dialog_operator.dismiss();
                                edtcardno.setText("");
                                edtmobno.setText("");
                                edtchn.setText("");
                                edtremarks.setText("");
                                edtamount.setText("");
                                // Returns the spinner to its first label.
                                sppayment_option.setSelection(0);
                            } else {
                                toastValidationMessage(CreditcardPayment.this, jsonObject.getString("STMSG"), R.drawable.error);
                            }

                            closeProgressDialog();
                        } catch (JSONException ex) {
                            closeProgressDialog();
                            ex.printStackTrace();
                            toastValidationMessage(CreditcardPayment.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Opens HomePage with backpage set to addmoney instead of calling super, so this method
        // does not finish the activity.
        Intent i = new Intent(CreditcardPayment.this, HomePage.class);
        i.putExtra("backpage", "addmoney");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
