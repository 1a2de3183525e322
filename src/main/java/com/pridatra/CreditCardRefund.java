/*
 * Shows a credit card refund report as a list, fetched from a remote service for a date range and
 * a status. onCreate maps status labels to their codes, sets both dates to the current day and
 * loads that day's report with status code "0". The floating filter button opens a dialog where
 * the user picks new dates and a status and reloads. getReport posts an XML request, cuts the JSON
 * out of the reply, turns each STMSG row into a CCRreportGese and hands the rows to the
 * RecyclerView, or shows the no-data text instead.
 */
package com.pridatra;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CCRreportGese;
import com.norvalia.GetSet.CommonGeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvalia.AdapterLib.SpinnerAdapter;
import com.norvalia.AdapterLib.CCRefundAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditCardRefund extends BaseActivity {
    /**
     * Both are bound afresh each time the filter dialog is built, and the picker callbacks write
     * into whichever pair is current.
     */
    TextView dateFromEdit, dateToEdit;
    /**
     * These fields are static, so the chosen dates outlive a single activity instance and are
     * shared by every instance.
     *
     * Months here are one-based; the picker takes and returns zero-based months, so one is added
     * or subtracted at each crossing.
     */
    static int fromday, frommonth, fromyear, today, tomonth, toyear;
    public static ArrayList<CCRreportGese> mData;
    TextView tvNoData;
    Calendar c;
    Spinner spinnerStatus;
    String stusId, frmdate, todate, currentdate;
    /**
     * Maps each status label shown in the spinner to the code sent in the request's STATUS
     * element. It is rebuilt from the resource arrays in onCreate and again each time the dialog
     * opens.
     */
    HashMap<String, String> detailStatus;
    Button trnreport_btn;
    FloatingActionButton fab_filter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    RecyclerView recyclerview;
    /**
     * Replaced with a new list on every successful response, so an adapter built earlier keeps the
     * old list.
     */
    public static ArrayList<CCRreportGese> reportArray = new ArrayList<CCRreportGese>();

    /**
     * Sent unchanged as the SERTYP element of every report request.
     */
    String sertype = "97";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditcard_refund);


        useToolbar(getString(R.string.creditcardbillrefund));
        ImageView backbtn = findViewById(R.id.img_backarrow);

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        recyclerview = findViewById(R.id.recyclerview);

        tvNoData = findViewById(R.id.tv_no_data);

        fab_filter = findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reportfilter_dialog();
            }
        });
        final String[] arraystatusText = getResources().getStringArray(R.array.statusOption);
        final String[] arraystatuscode = getResources().getStringArray(R.array.statusID);
        List<String> listStatus = new ArrayList<>(Arrays.asList(arraystatusText));
        detailStatus = new HashMap<>();
        // The label and code arrays are read in parallel by index, so the code array needs at
        // least as many entries as the label array. If two labels are equal, the later code wins.
        for (int j = 0; j < arraystatusText.length; j++) {
            detailStatus.put(arraystatusText[j], arraystatuscode[j]);

        }

        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January (0) is stored as 1.
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        // Built as day/month/year with no zero padding; this string pre-fills both dialog fields
        // and is sent as both ends of the first request.
        currentdate = fromday + "/" + frommonth + "/" + fromyear;

        // The first load asks only for the current day, with status code "0".
        getReport(currentdate, currentdate, "0");

    }

    void reportfilter_dialog() {
        // A new dialog and spinner adapter are built on every tap of the filter button; nothing
        // carries over from the last dialog except the static dates.
        final Dialog dialog_report = new Dialog(this, R.style.DialogSlideAnim);
        Objects.requireNonNull(dialog_report.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog_report.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_report.setContentView(R.layout.filter_report_quickdhan);
        dialog_report.setCancelable(true);
        dateFromEdit = dialog_report.findViewById(R.id.setTrnFromdate);
        dateToEdit = dialog_report.findViewById(R.id.setTrntodate);
        spinnerStatus = dialog_report.findViewById(R.id.trn_status);
        trnreport_btn = dialog_report.findViewById(R.id.btn_trnreport);

        final String[] arraystatusText = getResources().getStringArray(R.array.statusOption);
        final String[] arraystatuscode = getResources().getStringArray(R.array.statusID);
        ArrayList<String> listStatus = new ArrayList<>(Arrays.asList(arraystatusText));
        detailStatus = new HashMap<>();
        for (int j = 0; j < arraystatusText.length; j++) {
            detailStatus.put(arraystatusText[j], arraystatuscode[j]);

        }

        SpinnerAdapter sadapter = new SpinnerAdapter(this, R.layout.listview_raw, R.id.desc, listStatus);
        spinnerStatus.setAdapter(sadapter);
        // The fields always start at the current day, while the pickers open at the last picked
        // dates held in the static fields.
        dateFromEdit.setText(currentdate);

        dateToEdit.setText(currentdate);


        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new picker that opens at the stored from-date. Only a
                // confirmed date updates the static fields and the field text.
                fromDatePickerDialog = new DatePickerDialog(CreditCardRefund.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                fromday = dayOfMonth;
                                frommonth = monthOfYear + 1;
                                fromyear = year;
                                dateFromEdit.setText(fromday + "/" + frommonth + "/" + fromyear);

                            }
                        }, fromyear, frommonth - 1, fromday);
                fromDatePickerDialog.show();

            }
        });
        dateToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDatePickerDialog = new DatePickerDialog(CreditCardRefund.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                today = dayOfMonth;
                                tomonth = monthOfYear + 1;
                                toyear = year;
                                dateToEdit.setText(today + "/" + tomonth + "/" + toyear);

                            }
                        }, toyear, tomonth - 1, today);
                toDatePickerDialog.show();
            }
        });
        dialog_report.findViewById(R.id.btn_cancel).setOnClickListener(view1 -> dialog_report.dismiss());
        trnreport_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request uses the text shown in the two fields, in the same d/M/yyyy form
                // built by the picker callbacks.
                String frmdate = dateFromEdit.getText().toString();
                String todate = dateToEdit.getText().toString();
                String Txtstatum = spinnerStatus.getSelectedItem().toString();
                // The selected label is looked up in the map built when this dialog opened, so
                // every spinner entry has a code.
                stusId = detailStatus.get(Txtstatum);
                getReport(frmdate, todate, stusId);
                // The dialog closes right after the request starts; the result is shown in the
                // activity's list.
                dialog_report.dismiss();

            }

        });
        dialog_report.show();


    }

    /**
     * Runs asynchronously: it returns as soon as the request is queued, and the list and the
     * no-data text change only in the callbacks. With no connection it shows a toast, sends
     * nothing and leaves the list as it was.
     */
    private void getReport(String frmdate, String todate, String stusId) {
        try {
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                showProgressDialog(this);
                // The mobile number and SMS password come from the shared CommonGeSe singleton.
                // The dates and status are inserted as given, with no escaping.
                String parameter = "<MRREQ><REQTYPE>CTR</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd() + "</SMSPWD><SERSMSCODE></SERSMSCODE><FDT>" + frmdate + "</FDT><TDT>" + todate + "</TDT><STATUS>" + stusId + "</STATUS><CN></CN><SERTYP>" + sertype + "</SERTYP></MRREQ>";

                // soapRequestdata wraps the XML for the CommonTrnReport operation, and the result
                // is posted as raw bytes.
                String soapMessage = soapRequestdata(parameter, "CommonTrnReport");
                // getBytes() with no argument encodes the body in the platform's default charset.
                AndroidNetworking.post(MAINURL + "OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapMessage.getBytes())
                        .setTag("CommonTrnReport")
                        .setPriority(Priority.HIGH)

                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {

                                // An empty response does nothing here beyond closing the
                                // progress dialog.
                                closeProgressDialog();
                                if (!response.isEmpty()) {
                                    try {
                                        // The JSON sits inside the service's XML envelope, so
                                        // everything from the first '{' to the last '}' is kept.
                                        // For example, "<r>{"MRRESP":{"STCODE":0}}</r>" becomes
                                        // the braces part. With no '{', indexOf gives -1 and
                                        // substring throws, which ends in the error toast below.
                                        int startIndex = response.indexOf("{");
                                        int lastIndex = response.lastIndexOf("}");
                                        response = response.substring(startIndex, lastIndex + 1);
                                        JSONObject jsonObject = new JSONObject(response);
                                        JSONObject mainObject = jsonObject.getJSONObject("MRRESP");

                                        int MRCODE = mainObject.getInt("STCODE");
                                        Log.d("ReportLog", mainObject.toString());

                                        // Any nonzero STCODE hides the list and shows the no-data
                                        // text; no message from the reply is shown.
                                        if (MRCODE != 0) {
                                            recyclerview.setVisibility(View.GONE);
                                            tvNoData.setVisibility(View.VISIBLE);

                                        } else {
                                            // A fresh list is started here, so rows from an
                                            // earlier report never mix with this one.
                                            reportArray = new ArrayList<>();
                                            Object object = mainObject.get("STMSG");
                                            CCRreportGese gsCcString;
                                            // STMSG is an array for several rows, an object for a single row
                                            if (object instanceof JSONArray) {
                                                JSONArray objectresults = mainObject.getJSONArray("STMSG");
                                                for (int i = 0; i < objectresults.length(); i++) {
                                                    JSONObject object1 = objectresults.getJSONObject(i);
                                                    gsCcString = new CCRreportGese();
                                                    // Every row must carry all sixteen keys. A missing
                                                    // key makes getString throw, the whole response is
                                                    // dropped, and the list keeps its earlier content.
                                                    gsCcString.setTrno(object1.getString("TRNNO"));
                                                    gsCcString.setTrndate(object1.getString("TRNDATE"));
                                                    gsCcString.setCustmob(object1.getString("CMN"));
                                                    gsCcString.setRrn(object1.getString("RRN"));
                                                    gsCcString.setBanknm(object1.getString("BKNM"));
                                                    gsCcString.setUDF1(object1.getString("UDF1"));
                                                    gsCcString.setUDF2(object1.getString("UDF2"));
                                                    gsCcString.setUDF3(object1.getString("UDF3"));
                                                    gsCcString.setUDF4(object1.getString("UDF4"));
                                                    gsCcString.setCharge(object1.getString("CHARGE"));
                                                    gsCcString.setMode(object1.getString("MODE"));
                                                    gsCcString.setRef(object1.getString("REF"));
                                                    gsCcString.setAmount(object1.getString("AMT"));
                                                    gsCcString.setDisc_p(object1.getString("DP"));
                                                    gsCcString.setDisc_r(object1.getString("DR"));
                                                    gsCcString.setStatus(object1.getString("STATUSTEXT"));


                                                    reportArray.add(gsCcString);
                                                }
                                            } else if (object instanceof JSONObject) {
                                                JSONObject object1 = mainObject.getJSONObject("STMSG");
                                                gsCcString = new CCRreportGese();
                                                gsCcString.setTrno(object1.getString("TRNNO"));
                                                gsCcString.setTrndate(object1.getString("TRNDATE"));
                                                gsCcString.setCustmob(object1.getString("CMN"));
                                                gsCcString.setRrn(object1.getString("RRN"));
                                                gsCcString.setBanknm(object1.getString("BKNM"));
                                                gsCcString.setUDF1(object1.getString("UDF1"));
                                                gsCcString.setUDF2(object1.getString("UDF2"));
                                                gsCcString.setUDF3(object1.getString("UDF3"));
                                                gsCcString.setUDF4(object1.getString("UDF4"));
                                                gsCcString.setCharge(object1.getString("CHARGE"));
                                                gsCcString.setMode(object1.getString("MODE"));
                                                gsCcString.setRef(object1.getString("REF"));
                                                gsCcString.setAmount(object1.getString("AMT"));
                                                gsCcString.setDisc_p(object1.getString("DP"));
                                                gsCcString.setDisc_r(object1.getString("DR"));
                                                gsCcString.setStatus(object1.getString("STATUSTEXT"));
                                                reportArray.add(gsCcString);

                                            }
                                            // A new adapter and layout manager are attached on
                                            // each successful load instead of updating the
                                            // existing adapter.
                                            CCRefundAdapter adapter = new CCRefundAdapter(reportArray, CreditCardRefund.this);

                                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(CreditCardRefund.this);
                                            recyclerview.setLayoutManager(mLayoutManager);
                                            recyclerview.setItemAnimator(new DefaultItemAnimator());
                                            recyclerview.setAdapter(adapter);
                                            // A success code with zero rows is shown the same way
                                            // as a failure code.
                                            if (!reportArray.isEmpty()) {
                                                recyclerview.setVisibility(View.VISIBLE);
                                                tvNoData.setVisibility(View.GONE);
                                            } else {
                                                recyclerview.setVisibility(View.GONE);
                                                tvNoData.setVisibility(View.VISIBLE);
                                            }
                                        }

                                    } catch (Exception e) {
                                        closeProgressDialog();
                                        e.printStackTrace();
                                        toastValidationMessage(CreditCardRefund.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                closeProgressDialog();
                                toastValidationMessage(CreditCardRefund.this, error.toString(), R.drawable.error);
                            }
                        });
            }
        }catch (Exception e){
            closeProgressDialog();
            e.printStackTrace();
         }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomePage.class);
        intent.putExtra("backpage", "report");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
