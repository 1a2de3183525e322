/*
 * Runs a money-transfer screen: the user enters a sender's mobile number, and the screen logs that
 * sender in over a SOAP call, lists the returned beneficiaries and filters them as the user types
 * a search. Picking a beneficiary arrives through the EBPayoutonSendListener callbacks and opens a
 * bottom sheet for amount, SMS pin and IMPS/NEFT mode. Sending first asks the server for the
 * charge, shows a confirmation dialog, and only its OK posts the transfer. The steps share
 * RecpArrayList, selectedRecp, the session's sender mobile and IMPS/NEFT flags, and the location
 * strings on GeSe.INSTANCE. A login must succeed before a beneficiary can be chosen, and the
 * charge lookup must succeed before the transfer.
 */
package com.solritra.easebuzzdmr;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe.GeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dmgdesignuk.locationutils.easylocationutility.EasyLocationUtility;
import com.dmgdesignuk.locationutils.easylocationutility.LocationRequestCallback;
import com.dx.dxloadingbutton.lib.LoadingButton;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.solritra.easebuzzdmr.Beans.EBDBeneficiaryGeSe;
import com.solritra.easebuzzdmr.Interface.EBPayoutonSendListener;
import com.solritra.easebuzzdmr.adapter.EBDRecyclerViewAdapterNew;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The screen's code lives in this activity, which also receives the EBPayoutonSendListener
 * callbacks (select, verify, delete) and PermissionHelper's grant and deny callbacks.
 */
public class EBDMTSendNew extends EBDBasePage implements EBPayoutonSendListener, PermissionListener {

    /**
     * Submit is set to loading on click; the login response ends that state with loadingSuccessful
     * or loadingFailed, and onBackPressed resets it.
     */
    private LoadingButton btnSubmit;
    Button tv_benefeciaryadd;
    private EditText editSenderMobile;
    /**
     * senderInputLayout and senderDetailLayout are toggled as a pair, so one of the two is visible
     * at a time. swipeRefreshLayout wraps the beneficiary list and is hidden when the sender has
     * no beneficiaries.
     */
    private LinearLayout senderInputLayout, senderDetailLayout, swipeRefreshLayout;
    /**
     * selectRecepient builds a new BottomDialog for every selection. Cancel dismisses it, and so
     * does a successful transfer.
     */
    private BottomDialog bottomDialog;
    private EBDSessionManager session;
    private TextView txtSenderName, txtSenderMob, txtNoRecp, txtSenderResendOTP;
    
    private TextView summaryRecpName, summaryRecpAcNo;
    /**
     * These inputs live inside customView, which is inflated once in onCreate. Every bottom sheet
     * reuses them, so their text stays until something clears it.
     */
    private TextInputEditText bd_amount, bd_smspin;
    private RadioButton rb_neft, rb_imps;

    EditText etSearch;
    private BaseActivity basePage;
    /**
     * Holds the STMSG text of the last successful charge lookup, which the confirmation dialog
     * shows. A failure status empties it.
     */
    private String TrnCharge = "";
    /**
     * Request code for the add-beneficiary screen. onActivityResult compares against it to decide
     * whether to reload the sender.
     */
    public static int add_recepient_code = 2;
    
    private EBDBasePage nBasePage;
    /**
     * Filled from the mobile field on each Submit click. The reload after adding a beneficiary
     * reads the field directly instead of this value.
     */
    public static String strSenderMob = "";
    /**
     * Set by selectRecepient and cleared by Cancel. The charge and transfer requests read its
     * beneficiary number, account, IFSC, name and bank id.
     */
    private EBDBeneficiaryGeSe selectedRecp;
    private EasyLocationUtility locationUtility;
    private PermissionHelper permissionHelper;
    /**
     * Master list of the logged-in sender's beneficiaries. CustomerLogin fills it, and the verify
     * and delete callbacks replace it; the search box only passes filtered copies to the adapter
     * and leaves this list as it is.
     */
    private ArrayList<EBDBeneficiaryGeSe> RecpArrayList = new ArrayList<>();
    private EBDRecyclerViewAdapterNew adapter;

    Location location;
    /**
     * Starts as fine plus coarse location, but getlocation can replace it with fine only. After
     * that, every hasPermissions check that reads this field, and the size comparison in
     * onPermissionsGranted, work on the one-element array.
     */
    String[] PERMISSIONS;
    /**
     * Request code for the ActivityCompat permission requests; onRequestPermissionsResult reads
     * the location when a result with this code comes back granted.
     */
    int PERMISSION_ALL = 1;

    private int color = 0;
    /**
     * Stays true until a login succeeds, and while true onCreateOptionsMenu hides every menu item.
     * Only a successful login sets it, to false.
     */
    private boolean isHideMenu = true;
    private String TAG = EBDMTSendNew.class.getSimpleName();

    /**
     * The bottom-sheet body, passed as the custom view to each BottomDialog that selectRecepient
     * builds.
     */
    private View customView;

    /**
     * Binds the views and wires the search box, asks for location only when GeSe has none cached,
     * and sets up the Submit, add-beneficiary and bottom-sheet buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ebd_mt_sendmoneynew);
        btnSubmit = (LoadingButton) findViewById(R.id.btnSubmit);
        tv_benefeciaryadd = (Button)findViewById(R.id.btn_add);
        editSenderMobile = (EditText) findViewById(R.id.senderMob);
        senderInputLayout = (LinearLayout) findViewById(R.id.senderInputLayout);
        senderDetailLayout = (LinearLayout) findViewById(R.id.senderDetailLayout);
        swipeRefreshLayout = (LinearLayout) findViewById(R.id.swipe_refresh_layout_recycler_view);
        txtSenderName = (TextView) findViewById(R.id.sender_name);
        txtSenderMob = (TextView) findViewById(R.id.sender_mobile);
        txtNoRecp = (TextView) findViewById(R.id.nofound);
        txtSenderResendOTP = (TextView) findViewById(R.id.resendOTPTxt);

        etSearch = findViewById(R.id.et_search);

        etSearch.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                // While the list is empty (before a login, or for a sender with no beneficiaries),
                // typing does nothing. initView creates the adapter only after a login returns at
                // least one row.
                if(!RecpArrayList.isEmpty())
                {
                    if(!s.toString().trim().isEmpty())
                    {
                        ArrayList<EBDBeneficiaryGeSe> filteredList = new ArrayList<>();

                        for(EBDBeneficiaryGeSe recp : RecpArrayList)
                        {
                            // Matches a case-insensitive substring of either the name or the
                            // account number after trimming the query. For example, query " 456 "
                            // becomes "456" and matches account "1234567"; query "ra" matches the
                            // name "Ravi".
                            if(recp.getAccountNM().toLowerCase().contains(s.toString().trim().toLowerCase()) || recp.getAccountno().toLowerCase().contains(s.toString().trim().toLowerCase()))
                            {
                                filteredList.add(recp);
                            }
                        }

                        // Only the adapter's rows change, and RecpArrayList keeps every
                        // beneficiary, so clearing the query brings them all back.
                        adapter.refreshFilterList(filteredList);
                    }
                    else
                    {
                        // A blank query restores the full list, as a copy: the adapter empties
                        // its own list when a delete replaces the rows.
                        adapter.refreshFilterList(new ArrayList<>(RecpArrayList));
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // This BaseActivity instance is used only for its helpers here: hasPermissions,
        // soapRequestdata, MAINURL and the progress dialog.
        basePage = new BaseActivity();
        session = new EBDSessionManager(this);

        RecpArrayList = new ArrayList<>();
        // A separate EBDBasePage instance shows the error and success dialogs. The class itself
        // extends EBDBasePage as well, and the confirmation path calls showErrorDialog on it
        // directly.
        nBasePage = new EBDBasePage();
        // request for location
        PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};


        // Location is fetched only when any of the three GeSe strings is empty. Otherwise the
        // values cached earlier are reused for the requests.
        if (GeSe.INSTANCE.getLongitude().isEmpty() || GeSe.INSTANCE.getLatitude().isEmpty() || GeSe.INSTANCE.getAccuracy().isEmpty()) {
            if (basePage.hasPermissions(this, PERMISSIONS)) {
                getlocation();
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }
        }


        tv_benefeciaryadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EBDMTSendNew.this, EBDAddRecipient.class);
                // The add screen's result comes back in onActivityResult, where RESULT_OK reloads
                // the sender so the new beneficiary appears.
                startActivityForResult(intent, add_recepient_code);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // An empty field shows an error and sends nothing. Otherwise the text goes to
                // CustomerLogin without any format check.
                strSenderMob = editSenderMobile.getText().toString();
                if (strSenderMob.isEmpty() || strSenderMob.equals("")) {
                    nBasePage.showErrorDialog(EBDMTSendNew.this, "Kindly Provide Sender Mobile No.");
                } else {
                    btnSubmit.startLoading();
                    CustomerLogin(strSenderMob);
                }
            }
        });


        // Builds the bottom-sheet body once. Any exception while inflating or binding it shows the
        // common error dialog.
        try
        {
            //init bottom dialog
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            // Inflated with no parent because the view is later handed to each BottomDialog as its
            // custom view.
            customView = inflater.inflate(R.layout.ebpayout_send_detail_custom_view, null);

            Button btn_cancel = (Button) customView.findViewById(R.id.bottomDialog_cancel);
            Button btn_send = (Button) customView.findViewById(R.id.bottomDialog_send);

            bd_amount = customView.findViewById(R.id.send_amount);
            bd_smspin = customView.findViewById(R.id.smsPin);

            rb_neft = customView.findViewById(R.id.radioNEFT);
            rb_imps = customView.findViewById(R.id.radioIMPS);
            summaryRecpName = customView.findViewById(R.id.summary_recepient_name);
            summaryRecpAcNo = customView.findViewById(R.id.summary_recepient_acno);

            btn_send.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    // The IMPS and NEFT flags come from the login response, saved through
                    // session.setSenderDetail. When both are 0, the sheet refuses to send.
                    if(session.getInt(EBDSessionManager.PREFS_NEFT_Status_KEY, 0) == 0&&session.getInt(EBDSessionManager.PREFS_IMPS_Status_KEY, 0) == 0)
                    {
                        nBasePage.showErrorDialog(EBDMTSendNew.this,"Temporary Services Not Available");
                    }
                    else
                    {
                        String strAmount = bd_amount.getText().toString();
                        String strSmsPin = bd_smspin.getText().toString();

                        // Only an empty amount is rejected here. The text is otherwise sent
                        // trimmed and as typed.
                        if (strAmount.length() <= 0) {
                            nBasePage.showErrorDialog(EBDMTSendNew.this, "Kindly Enter Amount");
                        } else if (!strSmsPin.equals(GeSe.INSTANCE.getSmspwd())) {
                            nBasePage.showErrorDialog(EBDMTSendNew.this, "Kindly Check SMS Pin");
                        } else {

                            // Mode 1 is IMPS and 2 is NEFT, the same mapping GetTransactionCharge
                            // uses for its label. If the IMPS radio is not checked, the mode is 2.
                            int trnMode = rb_imps.isChecked() ? 1 : 2;
                            // Location is refreshed here, but the charge request below is sent at
                            // once with whatever GeSe holds at that moment.
                            if (basePage.hasPermissions(EBDMTSendNew.this, PERMISSIONS)) {
                                getlocation();
                            } else {
                                ActivityCompat.requestPermissions(EBDMTSendNew.this, PERMISSIONS, PERMISSION_ALL);
                            }
                            // Only the confirmation dialog opened by a successful charge lookup
                            // can start the actual transfer.
                            GetTransactionCharge(strAmount, trnMode);

                        }
                    }

                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Resets the sheet to its defaults (no recipient, empty inputs, IMPS checked)
                    // so the next selectRecepient starts from a clean form.
                    selectedRecp = null;

                    bd_amount.setText("");
                    bd_smspin.setText("");

                    summaryRecpName.setText("");
                    summaryRecpAcNo.setText("");

                    rb_imps.setChecked(true);

                    bottomDialog.dismiss();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            nBasePage.showErrorDialog(EBDMTSendNew.this, getResources().getString(R.string.common_error));
        }

    }


    /**
     * Needs both location permissions. It first tries the last known fix from the provider that
     * best matches coarse, no-cost criteria and stores it as strings in GeSe; with no cached fix,
     * it falls back to live updates through EasyLocationUtility via requestPermission.
     */
    private void getlocation()
    {
        if (ActivityCompat.checkSelfPermission(EBDMTSendNew.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(EBDMTSendNew.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setCostAllowed(false);
            // With enabledOnly false, getBestProvider may pick a provider that is switched off,
            // and getLastKnownLocation returns null when that provider has no cached fix.
            Location myLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));

            if (myLocation != null) {
                // The doubles become strings by concatenation; for example, latitude 19.07 is
                // stored as "19.07". The requests later send these strings in LG, LT and GAC.
                GeSe.INSTANCE.setLongitude("" + myLocation.getLongitude());
                GeSe.INSTANCE.setLatitude("" + myLocation.getLatitude());
                GeSe.INSTANCE.setAccuracy("" + myLocation.getAccuracy());

            } else {
                locationUtility = new EasyLocationUtility(this);
                // Narrows the shared PERMISSIONS field to fine location only. From here on,
                // requestPermission and onPermissionsGranted check this one-element array.
                PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                requestPermission(PERMISSIONS);
            }
        }
    }

    /**
     * When the PERMISSIONS field is not fully granted, PermissionHelper asks for location with
     * request code 5000 and reports back to onPermissionsGranted, which calls this method again.
     * Once granted, it starts live updates instead.
     */
    private void requestPermission(String[] permission) {
        if (!basePage.hasPermissions(EBDMTSendNew.this, PERMISSIONS)) {
            permissionHelper = PermissionHelper.Builder()
                    .with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION)
                    .rationalMessage("Permissions are required for app to work properly") // optional
                    .build();
            permissionHelper.requestPermissions();
        } else {
            if (locationUtility.permissionIsGranted()) {
                // The device's location settings are checked before live updates are requested.
                locationUtility.checkDeviceSettings(1);
                locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                    @Override
                    public void onLocationResult(Location location) {
                        // The first fix is stored in GeSe and updates stop right after, so a
                        // single reading is taken.
                        GeSe.INSTANCE.setLatitude(String.valueOf(location.getLatitude()));
                        GeSe.INSTANCE.setLongitude(String.valueOf(location.getLongitude()));
                        GeSe.INSTANCE.setAccuracy(String.valueOf(location.getAccuracy()));


                        locationUtility.stopLocationUpdates();
                    }

                    @Override
                    public void onFailedRequest(String result) {
                    }

                });
            }
        }
    }

    /**
     * Logs in the sender given by mobNo. It wraps an EBCL message, holding the user's mobile, SMS
     * password and the sender mobile as CM, each trimmed and XML-escaped, into a SOAP envelope for
     * EB_CustomerLogin and posts it to DMRService.asmx.
     */
    private void CustomerLogin(String mobNo)
    {
        String strStMsg = "<MRREQ><REQTYPE>EBCL</REQTYPE><MOBILENO>" + xmlText(GeSe.INSTANCE.getMobno().trim()) + "</MOBILENO><SMSPWD>" + xmlText(GeSe.INSTANCE.getSmspwd().trim()) + "</SMSPWD><CM>" + xmlText(mobNo.trim()) + "</CM></MRREQ>";
        String strRequest = basePage.soapRequestdata(strStMsg, "EB_CustomerLogin");
        AndroidNetworking.post(basePage.MAINURL + "DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(strRequest.getBytes())
                .setTag("EB_CustomerLogin")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    public void onResponse(String str) {
                        if (!str.isEmpty()) {

                            try {
                                // Cuts the JSON out of the SOAP reply, from the first '{' to the
                                // last '}' inclusive; for example, "<r>{\"MRRESP\":{}}</r>" yields
                                // "{\"MRRESP\":{}}". A reply without braces makes substring(-1, 0)
                                // throw, which lands in the catch below.
                                String obstring = str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1);
                                JSONObject obj = new JSONObject(obstring);
                                Log.d(TAG, "" + obj);
                                JSONObject jObj = obj.getJSONObject("MRRESP");
                                // STCODE 0 means success. Any other code shows STMSG as the error
                                // text and keeps the input layout visible.
                                int StatusCode = jObj.getInt("STCODE");

                                if (StatusCode == 0) {

                                    // Cleared before refilling so a second login, such as the
                                    // reload after adding a beneficiary, does not duplicate rows.
                                    RecpArrayList.clear();
                                    btnSubmit.loadingSuccessful();

                                    // Hides the soft keyboard left open from typing the mobile
                                    // number, so the detail layout is fully visible.
                                    View view = getCurrentFocus();
                                    if (view != null) {
                                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                    }

                                    JSONObject jObjData = jObj.getJSONObject("STMSG");

                                    // set Sender Detail into session
                                    session.setSenderDetail(jObjData.getString("CMNO"), jObjData.getString("CNM"), jObjData.getInt("IMPS"), jObjData.getInt("NEFT"), jObjData.getString("RVC"));

                                    txtSenderName.setText("" + jObjData.getString("CNM"));
                                    txtSenderMob.setText("" + jObjData.getString("CMNO"));

                                    // RECP may come as an array when there are several
                                    // beneficiaries or as a single object when there is one, so
                                    // both shapes are handled. When RECP is absent, the sender has
                                    // no beneficiaries.
                                    if (jObjData.has("RECP")) {
                                        Object obj_recp = jObjData.get("RECP");
                                        if (obj_recp instanceof JSONArray) {
                                            // Each beneficiary object is mapped field by field,
                                            // and apistatus starts at 0 for every row. A missing
                                            // key throws and falls into the catch, which shows the
                                            // common error.
                                            JSONArray recpList = jObjData.getJSONArray("RECP");
                                            for (int i = 0; i < recpList.length(); i++) {
                                                JSONObject childObj = recpList.getJSONObject(i);
                                                EBDBeneficiaryGeSe myRecp = new EBDBeneficiaryGeSe();
                                                myRecp.setBeneficiaryNo(childObj.getString("BNO"));
                                                myRecp.setBeneficiaryID(childObj.getString("BID"));
                                                myRecp.setAccountNM(childObj.getString("NAME"));
                                                myRecp.setBeneficiaryMob(childObj.getString("MOBNO"));
                                                myRecp.setBankName(childObj.getString("BKNM"));
                                                myRecp.setMasterIFSC(childObj.getString("IFSC"));
                                                myRecp.setAccountno(childObj.getString("ACCNO"));
                                                myRecp.setBankid(childObj.getString("BKID"));
                                                myRecp.setApistatus(0);
                                                RecpArrayList.add(myRecp);
                                            }
                                        } else if (obj_recp instanceof JSONObject) {
                                            JSONObject childObj = jObjData.getJSONObject("RECP");
                                            EBDBeneficiaryGeSe myRecp = new EBDBeneficiaryGeSe();
                                            myRecp.setBeneficiaryNo(childObj.getString("BNO"));
                                            myRecp.setBeneficiaryID(childObj.getString("BID"));
                                            myRecp.setAccountNM(childObj.getString("NAME"));
                                            myRecp.setBeneficiaryMob(childObj.getString("MOBNO"));
                                            myRecp.setBankName(childObj.getString("BKNM"));
                                            myRecp.setMasterIFSC(childObj.getString("IFSC"));
                                            myRecp.setBankid(childObj.getString("BKID"));
                                            myRecp.setAccountno(childObj.getString("ACCNO"));
                                            myRecp.setApistatus(0);
                                            RecpArrayList.add(myRecp);
                                        }
                                    }

                                    // With rows, initView builds a new adapter over the list. With
                                    // none, the no-records text replaces the list.
                                    if (RecpArrayList != null && RecpArrayList.size() > 0) {
                                        txtNoRecp.setVisibility(View.GONE);
                                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                                        initView();
                                    } else {
                                        txtNoRecp.setVisibility(View.VISIBLE);
                                        swipeRefreshLayout.setVisibility(View.GONE);
                                    }

                                    // invalidateOptionsMenu makes onCreateOptionsMenu run again,
                                    // now with items visible, so the add-beneficiary action
                                    // appears.
                                    isHideMenu = false;
                                    invalidateOptionsMenu();
                                    senderInputLayout.setVisibility(View.GONE);
                                    senderDetailLayout.setVisibility(View.VISIBLE);


                                    // The login retries fetching location when any cached value is
                                    // still empty, so the later charge and transfer requests can
                                    // carry it.
                                    if (GeSe.INSTANCE.getLongitude().isEmpty() || GeSe.INSTANCE.getLatitude().isEmpty() || GeSe.INSTANCE.getAccuracy().isEmpty()) {
                                        String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                                        if (!basePage.hasPermissions(EBDMTSendNew.this, PERMISSIONS)) {
                                            //getting permissions to get location
                                            ActivityCompat.requestPermissions(EBDMTSendNew.this, PERMISSIONS, PERMISSION_ALL);
                                        } else {
                                            getlocation();
                                        }
                                    }
                                } else {
                                    btnSubmit.loadingFailed();
                                    nBasePage.showErrorDialog(EBDMTSendNew.this, jObj.getString("STMSG"));
                                    senderInputLayout.setVisibility(View.VISIBLE);
                                    senderDetailLayout.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                btnSubmit.loadingFailed();
                                e.printStackTrace();
                                nBasePage.showErrorDialog(EBDMTSendNew.this, getResources().getString(R.string.common_error));
                            }
                        } else {
                            btnSubmit.loadingFailed();
                            nBasePage.showErrorDialog(EBDMTSendNew.this, getResources().getString(R.string.common_error));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A nonzero code means the server answered, so its code and body are
                        // logged. With zero, only the error detail is available.
                        if (anError.getErrorCode() != 0) {
                            Log.d(TAG, "onError errorCode : " + anError.getErrorCode());
                            Log.d(TAG, "onError errorBody : " + anError.getErrorBody());
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        } else {
                            Log.d(TAG, "onError errorDetail : " + anError.getErrorDetail());
                        }
                        btnSubmit.loadingFailed();
                        nBasePage.showErrorDialog(EBDMTSendNew.this, getResources().getString(R.string.common_error));
                    }
                });
    }

    /**
     * Asks the server for the charge on strAmount in the given mode. The EBGTC message carries the
     * sender mobile from the session, the selected beneficiary's number as RNO, the amount, the
     * mode, the GeSe location and PID 1. Success opens a confirmation dialog.
     */
    private void GetTransactionCharge(String strAmount, int trnMode) {
        try {
            basePage.showProgressDialog(EBDMTSendNew.this);
            String strStMsg = "<MRREQ><REQTYPE>EBGTC</REQTYPE><MOBILENO>" + xmlText(GeSe.INSTANCE.getMobno().trim()) + "</MOBILENO><SMSPWD>" + xmlText(GeSe.INSTANCE.getSmspwd().trim()) + "</SMSPWD><CM>" + xmlText(session.getString(EBDSessionManager.PREFS_Sender_Mob_No_KEY, "")) + "</CM><RNO>" + xmlText(selectedRecp.getBeneficiaryNo()) + "</RNO><AMT>" + xmlText(strAmount.trim()) + "</AMT><MODE>" + trnMode + "</MODE><LG>" + xmlText(GeSe.INSTANCE.getLongitude()) + "</LG><LT>" + xmlText(GeSe.INSTANCE.getLatitude()) + "</LT><GAC>" + xmlText(GeSe.INSTANCE.getAccuracy()) + "</GAC><PID>1</PID></MRREQ>";
            String strRequest = basePage.soapRequestdata(strStMsg, "EB_GetTransactionCharge");
            AndroidNetworking.post(basePage.MAINURL + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setTag("EB_GetTransactionCharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        public void onResponse(String str) {
                            if (!str.isEmpty()) {
                                try {
                                    String obstring = str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1);
                                    JSONObject obj = new JSONObject(obstring);
                                    Log.d(TAG, "" + obj);
                                    JSONObject jObj = obj.getJSONObject("MRRESP");
                                    int StatusCode = jObj.getInt("STCODE");
                                    // The progress dialog is closed before branching, so it closes
                                    // on both a success and a server-reported failure.
                                    basePage.closeProgressDialog();
                                    if (StatusCode == 0) {
                                        // Mode 1 is labelled IMPS and any other value NEFT; this
                                        // label and the charge text fill the summary below.
                                        String trnModeStr = trnMode == 1 ? "IMPS" : "NEFT";
                                        TrnCharge = jObj.getString("STMSG");
                                        String gstMsg = "Recpient Name : " + selectedRecp.getAccountNM() + "\nBank Name : " + selectedRecp.getBankName() +
                                                "\nA/c no : " + selectedRecp.getAccountno() + "\nMobile No : " + selectedRecp.getBeneficiaryMob() + "\nAmount : " + strAmount + "\nTrnMode : " + trnModeStr + "\nCharge : " + TrnCharge;
                                        try {
                                            final Dialog dialog = new Dialog(EBDMTSendNew.this);
                                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            // Reuses the library's error-dialog layout as a
                                            // confirmation: the title is hidden, an information
                                            // icon is set and the Cancel button is shown.
                                            dialog.setContentView(com.norvalia.R.layout.toast_error_dialog);
                                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            TextView error_title = dialog.findViewById(R.id.tv_oops);
                                            error_title.setVisibility(View.GONE);

                                            TextView Message = (TextView) dialog.findViewById(com.norvalia.R.id.txt_errormsg);
                                            Button button_OK = (Button) dialog.findViewById(com.norvalia.R.id.btn_ok);
                                            Button button_Cancel = (Button) dialog.findViewById(com.norvalia.R.id.btn_cancel);
                                            ImageView toastIcon = (ImageView) dialog.findViewById(com.norvalia.R.id.img_toasticon);
                                            toastIcon.setBackgroundResource(R.drawable.information);
                                            button_Cancel.setVisibility(View.VISIBLE);
                                            Message.setText(gstMsg);
                                            button_OK.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                    // OK is the only path to the transfer, and it passes
                                                    // on the same amount and mode that were priced.
                                                    // Cancel closes just this dialog and leaves the
                                                    // bottom sheet with its inputs in place.
                                                    FinalNTDMTSend(strAmount, trnMode);
                                                }
                                            });
                                            button_Cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            // Not cancelable, so only OK or Cancel can close the
                                            // dialog.
                                            dialog.setCancelable(false);
                                            dialog.show();
                                        } catch (ClassCastException e) {
                                            e.printStackTrace();
                                            showErrorDialog(EBDMTSendNew.this, getResources().getString(com.norvalia.R.string.error_occured));
                                        }

                                    } else {
                                        nBasePage.showErrorDialog(EBDMTSendNew.this, jObj.getString("STMSG"));
                                        // Clears the stored charge so no value from an earlier
                                        // lookup is left in TrnCharge.
                                        TrnCharge = "";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    basePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(EBDMTSendNew.this, getResources().getString(R.string.common_error));
                                }
                            } else {
                                basePage.closeProgressDialog();
                                nBasePage.showErrorDialog(EBDMTSendNew.this, getResources().getString(R.string.common_error));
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
                            nBasePage.showErrorDialog(EBDMTSendNew.this, getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            basePage.closeProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Picks the layout from the screen width in dp: 3 grid columns at 1200 or more, 2 at 800 or
     * more, otherwise a single list. Each call creates a new adapter and gives it RecpArrayList.
     */
    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_view_recycler_view);

        if (getScreenWidthDp() >= 1200) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } else if (getScreenWidthDp() >= 800) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        adapter = new EBDRecyclerViewAdapterNew(this);
        recyclerView.setAdapter(adapter);
        adapter.setItems(RecpArrayList);
        adapter.addFooter();
        adapter.removeFooter();
    }

    /**
     * Posts the transfer. It first retries location if GeSe lacks it, then sends an EBTRN message
     * with beneficiary type bank_account, the account, IFSC, name and bank id of selectedRecp, the
     * mode as CHNL, the amount and the session's sender mobile as SNDR.
     */
    private void FinalNTDMTSend(String strAmount, int trnMode) {
        try {

            if (GeSe.INSTANCE.getLongitude().isEmpty() || GeSe.INSTANCE.getLatitude().isEmpty() || GeSe.INSTANCE.getAccuracy().isEmpty()) {
                String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                if (!basePage.hasPermissions(EBDMTSendNew.this, PERMISSIONS)) {
                    //getting permissions to get location
                    ActivityCompat.requestPermissions(EBDMTSendNew.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    getlocation();
                }
            }

            basePage.showProgressDialog(EBDMTSendNew.this);
            String strStMsg = "<MRREQ><REQTYPE>EBTRN</REQTYPE><MOBILENO>" + xmlText(GeSe.INSTANCE.getMobno().trim()) + "</MOBILENO><SMSPWD>" + xmlText(GeSe.INSTANCE.getSmspwd().trim()) + "</SMSPWD><BTYPE>bank_account</BTYPE><ACNO>" + xmlText(selectedRecp.getAccountno().trim()) + "</ACNO><IFSC>" + xmlText(selectedRecp.getMasterIFSC().trim()) + "</IFSC><BNM>" + xmlText(selectedRecp.getAccountNM().trim()) + "</BNM><CHNL>" + trnMode + "</CHNL><AMT>" + xmlText(strAmount.trim()) + "</AMT><SNDR>" + xmlText(session.getString(EBDSessionManager.PREFS_Sender_Mob_No_KEY, "")) + "</SNDR><BID>" + xmlText(selectedRecp.getBankid()) + "</BID></MRREQ>";
            String strRequest = basePage.soapRequestdata(strStMsg, "EB_TransferMoney");
            // This call gets its own OkHttpClient with 3-minute connect, read and write timeouts.
            // The login and charge requests use the library's default client.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    .build();
            AndroidNetworking.post(basePage.MAINURL + "DMRService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strRequest.getBytes())
                    .setTag("EB_TransferMoney")
                    .setPriority(Priority.HIGH)
                    .setOkHttpClient(okHttpClient)
                    .build()
                    .getAsString(new StringRequestListener() {
                        public void onResponse(String str) {
                            if (!str.isEmpty()) {
                                try {
                                    String obstring = str.substring(str.indexOf("{"), str.lastIndexOf("}") + 1);
                                    JSONObject obj = new JSONObject(obstring);
                                    Log.d(TAG, "" + obj);
                                    JSONObject jObj = obj.getJSONObject("MRRESP");
                                    int StatusCode = jObj.getInt("STCODE");
                                    basePage.closeProgressDialog();
                                    // On success the sheet closes and the server message is shown.
                                    // When BALANCE is present, DISCOUNT and OS are read too and
                                    // must exist, or the catch shows the common error.
                                    if (StatusCode == 0) {
                                        bottomDialog.dismiss();
                                        nBasePage.showSuccessDialog(EBDMTSendNew.this, jObj.getString("STMSG"));
                                        if (jObj.has("BALANCE")){
                                            GeSe.INSTANCE.setBal(jObj.getString("BALANCE"));
                                            GeSe.INSTANCE.setCommision(jObj.getString("DISCOUNT"));
                                            GeSe.INSTANCE.setOutstanding(jObj.getString("OS"));
                                        }

                                        // Clears the sheet's inputs and puts IMPS back as the
                                        // default for the next transfer.
                                        summaryRecpName.setText("");
                                        summaryRecpAcNo.setText("");

                                        rb_imps.setChecked(true);
                                        bd_amount.setText("");
                                        bd_smspin.setText("");
                                        BaseActivity.updateHomeUI(EBDMTSendNew.this);

                                    } else {
                                        // On a failure status the bottom sheet stays open with its
                                        // inputs, so the user can correct them and send again.
                                        nBasePage.showErrorDialog(EBDMTSendNew.this, jObj.getString("STMSG"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    basePage.closeProgressDialog();
                                    nBasePage.showErrorDialog(EBDMTSendNew.this, getResources().getString(R.string.common_error));
                                }
                            } else {
                                basePage.closeProgressDialog();
                                nBasePage.showErrorDialog(EBDMTSendNew.this, getResources().getString(R.string.common_error));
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
                            nBasePage.showErrorDialog(EBDMTSendNew.this, getResources().getString(R.string.common_error));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            basePage.closeProgressDialog();
            nBasePage.showErrorDialog(EBDMTSendNew.this, getResources().getString(R.string.common_error));
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_menu, menu);
        // While no sender is loaded, every inflated item is hidden. Returning true still lets the
        // menu be shown once items become visible.
        if (isHideMenu) {
            for (int i = 0, n = menu.size(); i < n; i++)
                menu.getItem(i).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the same add-beneficiary screen as the button, with the same request code.
        if (id == R.id.action_add_beneficiary) {
            Intent intent = new Intent(this, EBDAddRecipient.class);
            startActivityForResult(intent, add_recepient_code);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add screen reloads the sender. The reload reads the mobile
        // field's current text, not strSenderMob.
        if (requestCode == add_recepient_code) {
            if (resultCode == Activity.RESULT_OK) {
                RecpArrayList.clear();
                CustomerLogin(editSenderMobile.getText().toString());
            }
        }

    }

    @Override
    public void selectRecepient(EBDBeneficiaryGeSe recepient) {

        if(session.getInt(EBDSessionManager.PREFS_NEFT_Status_KEY, 0) == 0&&session.getInt(EBDSessionManager.PREFS_IMPS_Status_KEY, 0) == 0)
        {
            rb_imps.setChecked(false);
            rb_neft.setChecked(false);
            nBasePage.showErrorDialog(EBDMTSendNew.this,"Temporary Services Not Available");
            return;
        }

        if(session.getInt(EBDSessionManager.PREFS_IMPS_Status_KEY, 0) == 0)
        {
            rb_imps.setVisibility(View.GONE);
        }
        else
        {
            rb_imps.setVisibility(View.VISIBLE);
        }

        if(session.getInt(EBDSessionManager.PREFS_NEFT_Status_KEY, 0) == 0)
        {
            rb_neft.setVisibility(View.GONE);
        }
        else
        {
            rb_neft.setVisibility(View.VISIBLE);
        }

        // Chooses the default mode: with NEFT off, IMPS; with IMPS off, NEFT; with both on, IMPS.
        // For example, IMPS 0 and NEFT 1 leaves only the NEFT radio visible and checks it.
        if(session.getInt(EBDSessionManager.PREFS_NEFT_Status_KEY, 0) == 0)
        {
            rb_imps.setChecked(true);
        }
        else if(session.getInt(EBDSessionManager.PREFS_IMPS_Status_KEY, 0) == 0)
        {
            rb_neft.setChecked(true);
        }
        else
        {
            rb_imps.setChecked(true);
        }

        selectedRecp = recepient;

        summaryRecpName.setText(selectedRecp.getAccountNM()+" - "+selectedRecp.getBeneficiaryMob());
        summaryRecpAcNo.setText(selectedRecp.getBankName()+" - "+selectedRecp.getAccountno());

        // Not cancelable, so only the Cancel button or a successful transfer closes it. The same
        // customView is handed to each new dialog.
        bottomDialog = new BottomDialog.Builder(EBDMTSendNew.this)
                .setTitle(getResources().getString(R.string.eb_send_money))
                .setIcon(getResources().getDrawable(R.drawable.icon))
                .setCancelable(false)
                .setCustomView(customView)
                .build();


        bottomDialog.show();
    }

    @Override
    public void verifyRecepient(ArrayList<EBDBeneficiaryGeSe> mList) {
        nBasePage.showSuccessDialog(EBDMTSendNew.this, "Beneficiary Added Successfully");
        if (mList != null && mList.size() > 0) {
            RecpArrayList.clear();
            RecpArrayList.addAll(mList);
            adapter.removeItems();
            adapter.setItems(RecpArrayList);
        } else {
            txtNoRecp.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void deleteRecepient(String recpno, int pos, String message, ArrayList<EBDBeneficiaryGeSe> mList) {
        try {
            nBasePage.showSuccessDialog(EBDMTSendNew.this, "Beneficiary Deleted Successfully");
            if (mList != null && mList.size() > 0) {
                RecpArrayList.clear();
                RecpArrayList.addAll(mList);
                // RecpArrayList is refilled from mList before removeItems runs, and the refilled
                // list is then handed back to the adapter.
                adapter.removeItems();
                adapter.setItems(RecpArrayList);
            } else {
                txtNoRecp.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // the location asked for with PERMISSION_ALL is read once it is granted
        if (requestCode == PERMISSION_ALL && basePage.hasPermissions(this, PERMISSIONS)) {
            getlocation();
        }
    }

    /**
     * Width in dp is pixels divided by density, truncated; for example, 1600 px at density 2.0
     * gives 800 dp, and initView then uses two columns.
     */
    int getScreenWidthDp() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * Escapes a value for the XML request. String.valueOf turns null into "null", and htmlEncode
     * escapes <, >, &, ' and "; for example, "A&B" becomes "A&amp;B".
     */
    private static String xmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        RecpArrayList.clear();
        if (senderInputLayout.getVisibility() == View.GONE) {
            senderInputLayout.setVisibility(View.VISIBLE);
            senderDetailLayout.setVisibility(View.GONE);
            btnSubmit.reset();
        } else {
            Intent intent = new Intent();
            intent.setClassName("com.pridatra", "com.pridatra.HomePage");
            intent.putExtra("backpage", "addmoney");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            finish();
        }
    }

    @Override
    public void onPermissionsGranted(final int requestCode, final ArrayList<String> grantedPermissions) {
        if(PERMISSIONS.length == grantedPermissions.size()) {
            requestPermission(PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsDenied(final int requestCode, final ArrayList<String> rejectedPermissions) {
    }
}
