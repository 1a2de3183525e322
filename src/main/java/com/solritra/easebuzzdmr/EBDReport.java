/*
 * Shows a money-transfer transaction report. onCreate wires the views, sets both date labels to
 * today and installs the date pickers, and the report button calls getReports. getReports checks
 * the optional mobile numbers and the date range, then posts a SOAP request. It parses the JSON
 * inside the response into EBDMTReportGeSe beans, turns each into a CardItem and pages through
 * them in a ViewPager with a shadow transformer. The six static date parts are the state shared by
 * the pickers and the date check, while the label text is what goes into the request.
 */
package com.solritra.easebuzzdmr;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.solritra.easebuzzdmr.Beans.EBDMTReportGeSe;
import com.solritra.easebuzzdmr.EBDMTCardsClass.CardItem;
import com.solritra.easebuzzdmr.EBDMTCardsClass.ShadowTransformer;
import com.solritra.easebuzzdmr.adapter.EBDMTReportAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class EBDReport extends EBDBasePage {
    /**
     * Set from the launching intent's "isHome" extra; when false, back navigation first opens the
     * home activity.
     */
    Boolean isHome = false;

    Button btn_psdmrreport;
    Calendar cal;
    String currentdate;
    private EditText editRecepientMob, editSenderMob;
    private ViewPager mViewPager;
    private ShadowTransformer mCardShadowTransformer;
    private EBDMTReportAdapter mCardAdapter;
    /**
     * Day, month and year of the range, with a 1-based month. They are static, so all instances of
     * this activity share them, and each onCreate resets them to the current date.
     */
    private static int fromyear, frommonth, fromday, toyear, tomonth, today;
    Spinner sp_status;
    TextView trnnotfound;
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
    /**
     * The date labels of this instance, set in onCreate.
     */
    TextView dateFromEdit;
    TextView dateToEdit;
    ImageView imagefiltter;
    LinearLayout layout_trnreport;
    /**
     * Spinner labels. getReports sends the selected position minus one, so "All Status" goes as
     * -1, "Pending" as 0 and "Hold" as 4.
     */
    String[] mtStatus = {"All Status", "Pending", "Success", "Failed", "Refund", "Hold"};
    String prefix = "";
    /**
     * Helper created with new rather than by the system; calls on it that need a context are
     * passed this activity.
     */
    private BaseActivity baseActivity = new BaseActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebd_mtreportinput);

        ImageView iv_back = findViewById(R.id.img_backarrow);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A missing extra defaults to false, which makes onBackPressed route to the home activity.
        isHome = getIntent().getBooleanExtra("isHome", false);

        sp_status = (Spinner) findViewById(R.id.mtStatus);
        editRecepientMob = (EditText) findViewById(R.id.recepientMob);
        editSenderMob = (EditText) findViewById(R.id.senderMob);
        mViewPager = findViewById(R.id.viewPager);
        trnnotfound = (TextView) findViewById(R.id.trnnotfound);
        dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
        dateToEdit = (TextView) findViewById(R.id.setTrnTodate);
        btn_psdmrreport = (Button) findViewById(R.id.btn_psdmrreport);
        layout_trnreport = (LinearLayout) findViewById(R.id.layout_trnreport);
        imagefiltter = (ImageView) findViewById(R.id.imagefiltter);
        imagefiltter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter icon only reopens the input panel; a successful report hides it
                // again.
                layout_trnreport.setVisibility(View.VISIBLE);
            }
        });
        cal = Calendar.getInstance();
        fromyear = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so +1 gives the calendar month; the pickers below subtract it
        // again when opening.
        frommonth = cal.get(Calendar.MONTH) + 1;
        fromday = cal.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        // Day 5 in the third month gives "5/3/" followed by the year, with no zero padding and no
        // trailing space.
        currentdate = fromday + "/" + frommonth + "/" + fromyear;
        dateFromEdit.setText(currentdate);
        dateToEdit.setText(currentdate);
        dateFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a new dialog on each tap, opened on the stored from-date with the month
                // passed 0-based.
                fromDatePickerDialog = new DatePickerDialog(EBDReport.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        fromday = dayOfMonth;
                        // Stores the 1-based month. The label gains a trailing space, which
                        // getReports removes with trim before sending.
                        frommonth = monthOfYear + 1;
                        fromyear = year;
                        dateFromEdit.setText(new StringBuilder().append(fromday).append("/")
                                .append(frommonth).append("/").append(fromyear)
                                .append(" "));

                    }
                }, fromyear, frommonth - 1, fromday);
                fromDatePickerDialog.show();
            }
        });

        dateToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same pattern as the from-date picker, writing the to-date fields and label
                // instead.
                toDatePickerDialog = new DatePickerDialog(EBDReport.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        today = dayOfMonth;
                        tomonth = monthOfYear + 1;
                        toyear = year;
                        dateToEdit.setText(new StringBuilder().append(today).append("/")
                                .append(tomonth).append("/").append(toyear)
                                .append(" "));

                    }
                }, toyear, tomonth - 1, today);
                toDatePickerDialog.show();
            }
        });

        btn_psdmrreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getReports();
            }
        });

        // Raw ArrayAdapter over mtStatus with a custom row layout; the spinner starts at position
        // 0, so the default request status is -1.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(EBDReport.this, R.layout.ebd_report_status_row, mtStatus);
        sp_status.setAdapter(spinnerArrayAdapter);
    }

    /**
     * Reads the filters and rejects a mobile number that is non-empty but not exactly 10
     * characters. Only the length is checked, so any 10 characters pass. The request is built only
     * when validateDate accepts the from/to parts and the device is online. Results arrive later
     * on the listener: STCODE 0 replaces the card adapter, and any other code shows the not-found
     * label.
     */
    private void getReports() {
        String strFrom = dateFromEdit.getText().toString();
        String strTo = dateToEdit.getText().toString();
        // Position minus one: position 2 ("Success") gives "1".
        String status = String.valueOf(sp_status.getSelectedItemPosition() - 1);
        String sender = editSenderMob.getText().toString();
        String recepientMob = editRecepientMob.getText().toString();
        if (!sender.isEmpty() && sender.length() != 10) {
            showErrorDialog(EBDReport.this, "Please Enter 10 Digit Sender Mobile No");
            return;
        }
        if (!recepientMob.isEmpty() && recepientMob.length() != 10) {
            showErrorDialog(EBDReport.this, "Please Enter 10 Digit Recipient Mobile No");
            return;
        }

        // Uses the static int parts, not the label text. A false return ends the method here
        // without sending anything.
        if (baseActivity.validateDate(EBDReport.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
            try {
                // When offline, the else branch shows the check-internet message instead.
                if (baseActivity.isInternetConnected(EBDReport.this)) {
                    // Created per request and filled inside the callback, so results from an
                    // earlier search are never mixed in.
                    ArrayList<EBDMTReportGeSe> mt_detailReportArray = new ArrayList<EBDMTReportGeSe>();
                    // Request body is an XML fragment built by concatenation; field values are
                    // inserted without escaping. ACNO carries the recipient mobile checked above.
                    String strMRReq = "<MRREQ><REQTYPE>EBREP</REQTYPE><MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno().trim() + "</MOBILENO><SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd().trim() + "</SMSPWD>"
                            + "<FDT>" + strFrom.trim() + "</FDT><TDT>" + strTo.trim() + "</TDT><ST>" + status + "</ST><SNDR>" + sender.trim() + "</SNDR><ACNO>" + recepientMob.trim() + "</ACNO></MRREQ>";
                    // Passes the fragment and the operation name EB_TrnReport to soapRequestdata.
                    // Its result is posted below as the raw byte body, encoded in the platform
                    // default charset (UTF-8 on Android).
                    String soapRequest = baseActivity.soapRequestdata(strMRReq, "EB_TrnReport");

                    // Shown before the post; each path through the listener closes it.
                    baseActivity.showProgressDialog(EBDReport.this);

                    // Runs asynchronously, so getReports returns before any result arrives.
                    AndroidNetworking.post(baseActivity.MAINURL + "DMRService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapRequest.getBytes())
                            .setTag("EB_TrnReport")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    // An empty body closes the progress dialog, shows the
                                    // common error and returns.
                                    if (response.isEmpty()) {
                                        baseActivity.closeProgressDialog();
                                        new EBDBasePage().showErrorDialog(EBDReport.this, getResources().getString(R.string.common_error));
                                        return;
                                    }

                                    try {
                                        // Keeps the text from the first '{' to the last '}',
                                        // dropping the envelope around the JSON. With no '{' in
                                        // the body, indexOf gives -1 and substring throws, which
                                        // the catch turns into the common error.
                                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                        JSONObject jsonObject = new JSONObject(response);
                                        // Replaces the outer object with its MRRESP member; a
                                        // missing key throws JSONException into the catch.
                                        jsonObject = jsonObject.getJSONObject("MRRESP");

                                        int stCode = jsonObject.getInt("STCODE");
                                        // The progress dialog is closed once MRRESP and STCODE
                                        // parse; a parse failure before this line closes it in the
                                        // catch.
                                        baseActivity.closeProgressDialog();
                                        Log.d("Tobin", jsonObject.toString());
                                        // Only code 0 is treated as a result list. Any other code
                                        // shows the not-found label and leaves the input panel
                                        // open.
                                        if (stCode == 0) {
                                            // STMSG holds an array for several transactions or a
                                            // single object for one, and both branches read the
                                            // same 14 keys. Any missing key throws into the catch
                                            // before the views change. Any other STMSG type leaves
                                            // the list empty, and an empty pager is shown.
                                            Object object = jsonObject.get("STMSG");
                                            if (object instanceof JSONArray) {
                                                // It's an array
                                                JSONArray ja_statusdata = jsonObject.getJSONArray("STMSG");
                                                for (int i = 0; i < ja_statusdata.length(); i++) {
                                                    JSONObject jo_inside = ja_statusdata.getJSONObject(i);
                                                    EBDMTReportGeSe bankDetailBeans = new EBDMTReportGeSe();

                                                    bankDetailBeans.setTransactionID(jo_inside.getString("TID"));
                                                    bankDetailBeans.setTransactionDate(jo_inside.getString("TD"));
                                                    bankDetailBeans.setBankRefNo(jo_inside.getString("UTR"));
                                                    bankDetailBeans.setCustomerName(jo_inside.getString("CN"));
                                                    bankDetailBeans.setCustomerMobileNo(jo_inside.getString("SNO"));
                                                    bankDetailBeans.setRecipientName(jo_inside.getString("BNM"));
                                                    bankDetailBeans.setRecipientMobileNo(jo_inside.getString("RNO"));
                                                    bankDetailBeans.setBankName(jo_inside.getString("BKNM"));
                                                    bankDetailBeans.setAccountNo(jo_inside.getString("AC"));
                                                    bankDetailBeans.setAmount(jo_inside.getString("AMT"));
                                                    bankDetailBeans.setTransactionFee(jo_inside.getString("FEE"));
                                                    bankDetailBeans.setChannel(jo_inside.getString("CH"));
                                                    bankDetailBeans.setStatus(jo_inside.getString("STC"));
                                                    bankDetailBeans.setRemarks(jo_inside.getString("REM"));

                                                    mt_detailReportArray.add(bankDetailBeans);

                                                }
                                            } else if (object instanceof JSONObject) {
                                                // It's an object
                                                JSONObject jo_inside = jsonObject.getJSONObject("STMSG");

                                                EBDMTReportGeSe bankDetailBeans = new EBDMTReportGeSe();

                                                bankDetailBeans.setTransactionID(jo_inside.getString("TID"));
                                                bankDetailBeans.setTransactionDate(jo_inside.getString("TD"));
                                                bankDetailBeans.setBankRefNo(jo_inside.getString("UTR"));
                                                bankDetailBeans.setCustomerName(jo_inside.getString("CN"));
                                                bankDetailBeans.setCustomerMobileNo(jo_inside.getString("SNO"));
                                                bankDetailBeans.setRecipientName(jo_inside.getString("BNM"));
                                                bankDetailBeans.setRecipientMobileNo(jo_inside.getString("RNO"));
                                                bankDetailBeans.setBankName(jo_inside.getString("BKNM"));
                                                bankDetailBeans.setAccountNo(jo_inside.getString("AC"));
                                                bankDetailBeans.setAmount(jo_inside.getString("AMT"));
                                                bankDetailBeans.setTransactionFee(jo_inside.getString("FEE"));
                                                bankDetailBeans.setChannel(jo_inside.getString("CH"));
                                                bankDetailBeans.setStatus(jo_inside.getString("STC"));
                                                bankDetailBeans.setRemarks(jo_inside.getString("REM"));

                                                mt_detailReportArray.add(bankDetailBeans);
                                            }

                                            // Hides the filter panel and the not-found label and
                                            // reveals the pager, even when the list is empty.
                                            layout_trnreport.setVisibility(View.GONE);
                                            mViewPager.setVisibility(View.VISIBLE);
                                            trnnotfound.setVisibility(View.GONE);

                                            // A fresh adapter per successful response, so cards
                                            // from an earlier search are dropped.
                                            mCardAdapter = new EBDMTReportAdapter(EBDReport.this);

                                            for (int i = 0; i < mt_detailReportArray.size(); i++) {
                                                // Copies each bean into a CardItem; the argument
                                                // order has to follow CardItem's constructor
                                                // parameters.
                                                CardItem item = new CardItem(mt_detailReportArray.get(i).getTransactionID(), mt_detailReportArray.get(i).getTransactionDate(),
                                                        mt_detailReportArray.get(i).getCustomerName(), mt_detailReportArray.get(i).getRecipientName(),mt_detailReportArray.get(i).getBankName()
                                                        ,mt_detailReportArray.get(i).getAccountNo(),mt_detailReportArray.get(i).getTransactionFee(),mt_detailReportArray.get(i).getChannel(),
                                                         mt_detailReportArray.get(i).getStatus(),mt_detailReportArray.get(i).getRemarks(),mt_detailReportArray.get(i).getAmount(),
                                                        mt_detailReportArray.get(i).getBankRefNo(),mt_detailReportArray.get(i).getCustomerMobileNo(),mt_detailReportArray.get(i).getRecipientMobileNo(),
                                                        mt_detailReportArray.get(i).getRecipientNo());
                                                mCardAdapter.addCardItem(item);
                                            }

                                            // The transformer is built from the pager and adapter
                                            // before being installed. false keeps the normal page
                                            // drawing order, and an offscreen limit of 3 keeps
                                            // three pages on each side of the current one alive.
                                            mCardShadowTransformer = new ShadowTransformer(mViewPager, mCardAdapter);
                                            mViewPager.setAdapter(mCardAdapter);
                                            mViewPager.setPageTransformer(false, mCardShadowTransformer);
                                            mViewPager.setOffscreenPageLimit(3);
                                        } else {
                                            trnnotfound.setVisibility(View.VISIBLE);
                                            mViewPager.setVisibility(View.GONE);

                                        }
                                    } catch (Exception ex) {
                                        // Covers the substring, JSON and view steps. A failure
                                        // after STCODE was read arrives here with the dialog
                                        // already closed, so closeProgressDialog runs twice on
                                        // that path.
                                        ex.printStackTrace();
                                        baseActivity.closeProgressDialog();
                                        new EBDBasePage().showErrorDialog(EBDReport.this, getResources().getString(R.string.common_error));
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    // A nonzero code comes with a body and detail, which are
                                    // logged; code 0 logs only the detail. Both paths then close
                                    // the dialog and show the common error.
                                    if (error.getErrorCode() != 0) {
                                        Log.d("Tobin", "onError errorCode : " + error.getErrorCode());
                                        Log.d("Tobin", "onError errorBody : " + error.getErrorBody());
                                        Log.d("Tobin", "onError errorDetail : " + error.getErrorDetail());
                                    } else {
                                        Log.d("Tobin", "onError errorDetail : " + error.getErrorDetail());
                                    }
                                    baseActivity.closeProgressDialog();
                                    new EBDBasePage().showErrorDialog(EBDReport.this, getResources().getString(R.string.common_error));

                                }
                            });

                } else {
                    new EBDBasePage().showErrorDialog(EBDReport.this, getResources().getString(R.string.checkinternet));
                    return;
                }
            } catch (Exception e) {
                // Exceptions thrown while building or posting the request are only printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Without the isHome flag, this first starts the home activity by explicit package and
        // class name with CLEAR_TOP. An existing instance in the task is then brought forward and
        // the activities above it are removed. super finishes this activity in either case.
        if(!isHome){
            Intent intent = new Intent();
            intent.setClassName("com.pridatra", "com.pridatra.EBDMTHomePage");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
