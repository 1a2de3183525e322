/*
 * Shows one row per card transaction in a refund report and lets the user run a two-step OTP
 * refund for that row. onBindViewHolder fills the row's text views from a CCRreportGese and
 * colours the status text. It also wires a link that asks the server for an OTP, and a button that
 * submits the typed OTP. Both requests go through basePage.CommonWebservice with an XML fragment
 * built from the row's RRN, transaction reference and transaction number. The JSON callback shows
 * or hides the OTP input in the same holder, depending on STCODE.
 */
package com.norvalia.AdapterLib;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CCRreportGese;
import com.norvalia.Interface.Websercall;
import com.norvalia.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CCRefundAdapter extends RecyclerView.Adapter<CCRefundAdapter.ReportViewHolder>{
    /**
     * Holds the list passed to the constructor itself, so changes the caller makes to it show up
     * once the adapter is notified.
     */
    private List<CCRreportGese> mList;
    private Context con;

    /**
     * Supplies the connectivity check, web service call, toasts and progress dialog that every
     * click handler below relies on.
     */
    private BaseActivity basePage = new BaseActivity();
    private String sertype;

    public CCRefundAdapter(ArrayList<CCRreportGese> myList, Context context) {
        this.mList = myList;
        this.con = context;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_refund_row, parent, false);
        return new ReportViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ReportViewHolder holder, final int position) {
        // This row object is captured by the click listeners below, so each tap sends the
        // identifiers of the row bound at this position.
        final CCRreportGese list = mList.get(position);
        holder.Tv_TrnID.setText(list.getTrnNo());
        holder.Tv_TrnDate.setText(list.getTrnDate());
        holder.Tv_Rrn.setText(list.getRRN());
        holder.Tv_Bankname.setText(list.getUDF2());
        holder.Tv_Aadharno.setText(list.getUDF1());
        holder.Tv_Cardtype.setText(list.getUDF3());
        holder.Tv_Amount.setText(list.getAmount());
        holder.Tv_ACbal.setText(list.getUDF4());
        // The percentage and the amount get their own suffix and prefix, e.g. a discount of 2.5
        // and 12 shows as "2.5%" and "Rs : 12".
        holder.Tv_Discount_P.setText(list.getDiscount_P() +"%");
        holder.Tv_Discount_R.setText("Rs : " + list.getDiscount_R());
        holder.Tv_StatusText.setText(list.getStatusText());
        holder.Tv_remarks.setText(list.getRemarks());

        // Status colour is picked by a case-insensitive match, e.g. "success" or "SUCCESS" both
        // give dark green rgb(0,100,0). getStatusText must not be null, since equalsIgnoreCase is
        // called on it.
        if (list.getStatusText().equalsIgnoreCase("PENDING")) {
            holder.Tv_StatusText.setTextColor(Color.BLUE);
            holder.Tv_StatusText.setText(list.getStatusText());
        }
        else if (list.getStatusText().equalsIgnoreCase("Success")) {
            holder.Tv_StatusText.setTextColor(Color.rgb(0,100,0));
            holder.Tv_StatusText.setText(list.getStatusText());
        }
        else if (list.getStatusText().equalsIgnoreCase("Failed")) {
            holder.Tv_StatusText.setTextColor(Color.RED);
            holder.Tv_StatusText.setText(list.getStatusText());
        }
        else if (list.getStatusText().equalsIgnoreCase("Hold")) {
            holder.Tv_StatusText.setTextColor(Color.parseColor("#CA9400"));
            holder.Tv_StatusText.setText(list.getStatusText());
        }
        else if (list.getStatusText().equalsIgnoreCase("Refunded")) {
            holder.Tv_StatusText.setTextColor(Color.MAGENTA);
            holder.Tv_StatusText.setText(list.getStatusText());
        }
        else if (list.getStatusText().equalsIgnoreCase("Under Queue")) {
            holder.Tv_StatusText.setTextColor(Color.CYAN);
            holder.Tv_StatusText.setText(list.getStatusText());
        }
        else {
            holder.Tv_StatusText.setText(list.getStatusText());
        }

        // A holder shown before for another row starts without the OTP input again.
        holder.txtotp.setVisibility(View.GONE);
        holder.btnotp.setVisibility(View.GONE);

        // Generate-OTP link: when online, sends a PSCRGO request for this row to
        // PSCC_RefundGenOTP. On STCODE 0 it reveals the OTP field and submit button in this
        // holder.
        holder.txt_generateotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try{
                    try {
                        if(basePage.isInternetConnected(con))
                        {
                            // The request body is a bare sequence of XML elements. The row values
                            // are concatenated into it as they are.
                            basePage.CommonWebservice(con, "<REQTYPE>PSCRGO</REQTYPE>" +
                                            "<RRN>" + list.getRRN() + "</RRN>"
                                            + "<TRNREFID>" + list.getTrnRefID() + "</TRNREFID>"+ "<TRNNO>" + list.getTrnNo() + "</TRNNO>",

                                    "PSCC_RefundGenOTP", "OtherService.asmx", new Websercall() {
                                        @Override
                                        public void websercallback(JSONObject json) {
                                            try {
                                                if (json != null) {
                                                    try {
                                                        // STCODE 0 means the server accepted the request.
                                                        // Any other code shows the server's STMSG as an
                                                        // error. If STCODE is missing or not a number,
                                                        // getInt throws, and the inner catch only closes the
                                                        // dialog without a toast.
                                                        int stcode = json.getInt("STCODE");
                                                        if (stcode == 0) {
                                                            basePage.toastValidationMessage(con, con.getResources().getString(R.string.otpgenerate), R.drawable.succes);
                                                            // The field and button are shown only after the
                                                            // server confirms the OTP was generated, so the user
                                                            // cannot submit before one exists.
                                                            holder.txtotp.setVisibility(View.VISIBLE);
                                                            holder.btnotp.setVisibility(View.VISIBLE);
                                                        } else {
                                                            basePage.closeProgressDialog();
                                                            basePage.toastValidationMessage(con, json.getString("STMSG"), R.drawable.error);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        basePage.closeProgressDialog();
                                                    }
                                                } else {
                                                    basePage.closeProgressDialog();
                                                    basePage.toastValidationMessage(con, con.getResources().getString(R.string.error_occured), R.drawable.error);
                                                }
                                                // Runs after every branch above, including success,
                                                // which has no close of its own, so the progress
                                                // dialog is closed whatever the response was.
                                                basePage.closeProgressDialog();
                                            } catch (Exception e) {
                                                basePage.closeProgressDialog();
                                                e.printStackTrace();
                                                basePage.toastValidationMessage(con, con.getResources().getString(R.string.error_occured), R.drawable.error);
                                            }
                                        }
                                    });
                        }
                        else
                        {
                            // With no connection only a toast is shown and no request is sent.
                            basePage.toastValidationMessage(con, con.getResources().getString(R.string.checkinternet), R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        holder.btnotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try{
                    try {
                        if(basePage.isInternetConnected(con))
                        {
                            basePage.CommonWebservice(con, "<REQTYPE>PSCRGO</REQTYPE>" +
                                            "<RRN>" + list.getRRN() + "</RRN>"+ "<TRNREFID>" + list.getTrnRefID() + "</TRNREFID>"
                                            + "<TRNNO>" + list.getTrnNo() + "</TRNNO>",
                                    "PSCC_RefundGenOTP", "OtherService.asmx", new Websercall() {
                                        @Override
                                        public void websercallback(JSONObject json) {
                                            try {
                                                if (json != null) {
                                                    try {
                                                        int stcode = json.getInt("STCODE");
                                                        if (stcode == 0) {
                                                            basePage.toastValidationMessage(con, con.getResources().getString(R.string.otpgenerate), R.drawable.succes);

                                                            holder.txtotp.setVisibility(View.VISIBLE);
                                                            holder.btnotp.setVisibility(View.VISIBLE);
                                                        } else {
                                                            basePage.closeProgressDialog();
                                                            basePage.toastValidationMessage(con, json.getString("STMSG"), R.drawable.error);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        basePage.closeProgressDialog();
                                                    }
                                                } else {
                                                    basePage.closeProgressDialog();
                                                    basePage.toastValidationMessage(con, con.getResources().getString(R.string.error_occured), R.drawable.error);
                                                }
                                                basePage.closeProgressDialog();
                                            } catch (Exception e) {
                                                basePage.closeProgressDialog();
                                                e.printStackTrace();
                                                basePage.toastValidationMessage(con, con.getResources().getString(R.string.error_occured), R.drawable.error);
                                            }
                                        }
                                    });
                        }
                        else
                        {
                            basePage.toastValidationMessage(con, con.getResources().getString(R.string.checkinternet), R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });


        // Submit button: sends a PSCCRSO request to PSCC_RefundSumbitOTP with the row's
        // identifiers plus the OTP typed into edt_otp.
        holder.btnotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try{
                    try {
                        if(basePage.isInternetConnected(con))
                        {
                            basePage.CommonWebservice(con, "<REQTYPE>PSCCRSO</REQTYPE>" +
                                            "<RRN>" + list.getRRN() + "</RRN>"+ "<TRNREFID>" + list.getTrnRefID() + "</TRNREFID>"
                                            + "<TRNNO>" + list.getTrnNo() + "</TRNNO>"+
                                            "<OTP>"+TextUtils.htmlEncode(holder.edt_otp.getText().toString())+"</OTP>"

                                    ,"PSCC_RefundSumbitOTP", "OtherService.asmx", new Websercall() {
                                        @Override
                                        public void websercallback(JSONObject json) {
                                            try {
                                                if (json != null) {
                                                    try {
                                                        int stcode = json.getInt("STCODE");
                                                        if (stcode == 0) {
                                                            // On success the message shown is the server's STMSG
                                                            // rather than a fixed string resource.
                                                            basePage.toastValidationMessage(con, json.getString("STMSG"), R.drawable.succes);

                                                            // After a successful submit the OTP input and button
                                                            // are hidden again.
                                                            holder.txtotp.setVisibility(View.GONE);
                                                            holder.btnotp.setVisibility(View.GONE);
                                                        } else {
                                                            basePage.closeProgressDialog();
                                                            basePage.toastValidationMessage(con, json.getString("STMSG"), R.drawable.error);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        basePage.closeProgressDialog();
                                                    }
                                                } else {
                                                    basePage.closeProgressDialog();
                                                    basePage.toastValidationMessage(con, con.getResources().getString(R.string.error_occured), R.drawable.error);
                                                }
                                                basePage.closeProgressDialog();
                                            } catch (Exception e) {
                                                basePage.closeProgressDialog();
                                                e.printStackTrace();
                                                basePage.toastValidationMessage(con, con.getResources().getString(R.string.error_occured), R.drawable.error);
                                            }
                                        }
                                    });
                        }
                        else
                        {
                            basePage.toastValidationMessage(con, con.getResources().getString(R.string.checkinternet), R.drawable.error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list directly, so it changes as soon as that list does.
        return mList.size();
    }

    // Static inner class to initialize the views of rows
    static class ReportViewHolder extends RecyclerView.ViewHolder {
        private TextView txtaadharno;
        private TextView Tv_TrnID, Tv_TrnDate,Tv_Amount,Tv_Rrn,Tv_Bankname,Tv_Aadharno,Tv_remarks,Tv_ACbal, Tv_Discount_R, Tv_Discount_P, Tv_StatusText,Tv_Cardtype;
        private TextView txt_generateotp;
        private TextView edt_otp;
        private TextView btnotp;
        /**
         * Wrapper around the OTP input. Its visibility is toggled together with btnotp to show or
         * hide the OTP step.
         */
        TextInputLayout txtotp;
        private TextView txtcharge;
        private TextView Tv_CustMobile;

        /**
         * Looks each view up once per inflated row, so binding only sets values and never searches
         * the view tree.
         */
        ReportViewHolder(View view) {
            super(view);
            Tv_TrnID = (TextView) view.findViewById(R.id.trnid);
            Tv_TrnDate = (TextView) view.findViewById(R.id.TrnDate);
            Tv_Rrn = (TextView) view.findViewById(R.id.Rrn);
            Tv_Bankname = (TextView) view.findViewById(R.id.bankname);
            Tv_Aadharno = (TextView) view.findViewById(R.id.aadharno);
            Tv_remarks = (TextView) view.findViewById(R.id.txt_remarks);
            Tv_Amount = (TextView) view.findViewById(R.id.Amount);
            Tv_ACbal = (TextView) view.findViewById(R.id.abbal);
            Tv_Discount_P = (TextView) view.findViewById(R.id.Discount_P);
            Tv_Discount_R = (TextView) view.findViewById(R.id.Discount_R);
            Tv_StatusText = (TextView) view.findViewById(R.id.trnstatus);
            Tv_Cardtype = (TextView) view.findViewById(R.id.cardtype);
            txt_generateotp = (TextView) view.findViewById(R.id.txt_genrateotp);
            // Only getText is called on this view, so the TextView type is enough for reading the
            // OTP.
            edt_otp = (TextView) view.findViewById(R.id.edit_otp);
            btnotp = (TextView) view.findViewById(R.id.btn_otp);
            txtotp = (TextInputLayout) view.findViewById(R.id.txt_otp);
            txtcharge = (TextView) view.findViewById(R.id.charge);
        }

    }

}
