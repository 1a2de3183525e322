/*
 * Shows a list of beneficiaries as animated rows with send and delete buttons, and passes the
 * user's choices to the host screen. The list is filled through the item methods, each of which
 * tells RecyclerView what changed, and a shared sentinel object can be appended as a footer row.
 * Tapping send hands that row's beneficiary to the context, which must implement
 * EBPayoutonSendListener. Tapping delete opens a confirmation dialog, then posts an XML request
 * inside a SOAP body, parses the JSON embedded in the reply into a fresh beneficiary list, and
 * hands that list to the context's deleteRecepient callback. Each failure closes the progress
 * dialog and shows an error dialog.
 */
package com.solritra.easebuzzdmr.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BaseActivity;
import com.norvalia.GetSet.CommonGeSe;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.github.javiersantos.bottomdialogs.BottomDialog;
import com.solritra.easebuzzdmr.Beans.EBDBeneficiaryGeSe;
import com.solritra.easebuzzdmr.EBDBasePage;
import com.solritra.easebuzzdmr.EBDMTSendNew;
import com.solritra.easebuzzdmr.EBDSessionManager;
import com.solritra.easebuzzdmr.Interface.EBPayoutonSendListener;
import com.solritra.easebuzzdmr.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses one view holder and one layout for every row, including the footer, because
 * onCreateViewHolder does not look at the view type.
 */
public class EBDRecyclerViewAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; they only keep footer and normal holders in
     * separate recycling pools.
     */
    private final int TYPE_NORMAL = 1;
    private final int TYPE_FOOTER = 2;
    /**
     * Single sentinel row. Binding compares rows to it by identity to hide the buttons, while
     * getItemViewType recognises it by its name.
     */
    private final EBDBeneficiaryGeSe FOOTER = new EBDBeneficiaryGeSe();
    /**
     * Backing list. refreshFilterList replaces it with the caller's own list, so later adds and
     * clears act on that list.
     */
    private ArrayList<EBDBeneficiaryGeSe> mItems;
    private View parentView;
    private int color = 0;
    private Context context;
    /**
     * Plain instance used as a helper for the connectivity check, progress dialog, request
     * wrapping, service URL and toasts.
     */
    private BaseActivity baseActivity = new BaseActivity();
    private String TAG = EBDRecyclerViewAdapterNew.class.getSimpleName();
    private EditText editOTP;
    private TextView resendOTPtxt;
    private BottomDialog btmOTPDialog;
    private View otpCustomView;


    /**
     * Holds the row view, its two text lines and its three buttons; the verify button is hidden on
     * every bind.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        TextView txtName;
        TextView txtAcNo;
        Button btnSend, btnDelete, btnVerify1;

        private RecyclerViewHolder(View view) {
            super(view);
            mView = view;
            btnSend = view.findViewById(R.id.sendButton);
            btnDelete = view.findViewById(R.id.deleteButton);
            btnVerify1 = view.findViewById(R.id.verifyButton);
            txtName = view.findViewById(R.id.recepient_name);
            txtAcNo = view.findViewById(R.id.recepient_acno);
        }
    }


    /**
     * Starts with an empty list. The footer is named "Footer" here because getItemViewType keys on
     * that name.
     */
    public EBDRecyclerViewAdapterNew(Context context) {
        this.context = context;
        mItems = new ArrayList<>();
        FOOTER.setAccountNM("Footer");
    }

    /**
     * Clears whichever list is current, including one passed in through refreshFilterList.
     */
    public void removeItems() {
        mItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the reference instead of copying, so the adapter and the caller share one list from
     * then on.
     */
    public void refreshFilterList(ArrayList<EBDBeneficiaryGeSe> list) {
        mItems = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and rebinds every row, unlike addItems, which reports only the
     * new range.
     */
    public void setItems(ArrayList<EBDBeneficiaryGeSe> postItems) {
        mItems.addAll(postItems);
        notifyDataSetChanged();
    }

    /**
     * Position must lie between 0 and the current size, or add throws.
     */
    public void addItem(int position, EBDBeneficiaryGeSe item) {
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Every appended item is reported as inserted, as one range at the end.
     */
    public void addItems(ArrayList<EBDBeneficiaryGeSe> postItems) {
        // With 3 rows and 2 new items the list grows to 5, so the reported range is start 3, count
        // 2.
        mItems.addAll(postItems);
        notifyItemRangeInserted(mItems.size() - postItems.size(), postItems.size());
    }

    /**
     * Appends the same sentinel object on every call.
     */
    public void addFooter() {
        mItems.add(FOOTER);
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * Removes the last row, whatever it is, so the footer must be the last item; on an empty list
     * remove throws. After removal the size equals the old last index: with a footer at index 4,
     * the size becomes 4 and row 4 is reported as removed.
     */
    public void removeFooter() {
        mItems.remove(mItems.size() - 1);
        notifyItemRemoved(mItems.size());
    }

    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parentView = parent;
        // Inflates without attaching (false), because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ebd_item_recycler_view, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof RecyclerViewHolder) {
            RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;
            // Loads and starts the show animation on every bind, so rows animate again whenever
            // they are rebound, for example after notifyDataSetChanged.
            final Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_recycler_item_show);
            recyclerViewHolder.mView.startAnimation(anim);
            // The footer object is bound with the row layout, so its name shows as "Footer" along
            // with its empty fields, but it gets no send or delete button.
            final EBDBeneficiaryGeSe object = mItems.get(position);
            // Row text reads "name - mobile" on the first line and "bank - account number" on the
            // second.
            recyclerViewHolder.txtName.setText(object.getAccountNM() + " - " + object.getBeneficiaryMob());
            recyclerViewHolder.txtAcNo.setText(object.getBankName() + " - " + object.getAccountno());

            recyclerViewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the row's position at the tap, which follows inserts and removals made
                    // since it was bound.
                    deleteItem(recyclerViewHolder.getAdapterPosition());
                }
            });

            // Looks up the row at tap time, so the beneficiary sent is the one currently in that
            // row. The cast throws if the context does not implement EBPayoutonSendListener.
            recyclerViewHolder.btnSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((EBPayoutonSendListener) context).selectRecepient(mItems.get(recyclerViewHolder.getAdapterPosition()));
                }
            });

            // Visibility is set on every bind because a recycled holder keeps the values from the
            // row it showed before.
            recyclerViewHolder.btnSend.setVisibility(object == FOOTER ? View.GONE : View.VISIBLE);
            recyclerViewHolder.btnDelete.setVisibility(object == FOOTER ? View.GONE : View.VISIBLE);
            recyclerViewHolder.btnVerify1.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Matches by name, so any row whose name equals "Footer" also gets TYPE_FOOTER, although
        // its buttons stay visible.
        if (mItems.get(position).getAccountNM().equals("Footer")) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * Asks for confirmation, then requests the deletion from the server. The list is not changed
     * here; the server's refreshed list goes to deleteRecepient instead. An out-of-range position,
     * such as the -1 that getAdapterPosition returns for a row being removed, makes get throw, and
     * the outer catch only prints it.
     */
    private void deleteItem(final int position) {
        try {
            final EBDBeneficiaryGeSe object = mItems.get(position);

            // Captured when the dialog opens, so the request and the callback both use the
            // beneficiary that was tapped, even if the list changes meanwhile.
            final String recepient_no = object.getBeneficiaryNo();

            try {
                // Reuses the error dialog layout as a yes/no prompt by showing its cancel button
                // and an information icon.
                Dialog dialog_main_submenu = new Dialog(context);
                dialog_main_submenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_main_submenu.setContentView(R.layout.toast_error_dialog);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Transparent window background so only the layout's own background shows
                    // around the content.
                    Objects.requireNonNull(dialog_main_submenu.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                TextView txt_errormsg = dialog_main_submenu.findViewById(R.id.txt_errormsg);
                Button btn_ok = dialog_main_submenu.findViewById(R.id.btn_ok);
                Button btn_cancel = dialog_main_submenu.findViewById(R.id.btn_cancel);
                final ImageView img_toasticon = dialog_main_submenu.findViewById(R.id.img_toasticon);
                img_toasticon.setBackgroundResource(R.drawable.information);
                txt_errormsg.setText("Are you sure you want to delete " + object.getAccountNM() + "?");
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog_main_submenu.dismiss();
                    }
                });

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the prompt before the network work, so the progress dialog is the
                        // only one showing.
                        dialog_main_submenu.dismiss();
                        try {
                            // When offline, only the no-internet dialog is shown and no progress
                            // dialog is opened.
                            if (baseActivity.isInternetConnected(context)) {
                                baseActivity.showProgressDialog(context);
                                EBDSessionManager sessionManager = new EBDSessionManager(context);

                                // Builds the XML body with request type EBDB, the user's trimmed
                                // mobile number and SMS password from the CommonGeSe singleton,
                                // and the sender mobile held in a static field of EBDMTSendNew.
                                final StringBuilder requestData = new StringBuilder();
                                requestData.append("<MRREQ>");
                                requestData.append("<REQTYPE>EBDB</REQTYPE>");
                                requestData.append("<MOBILENO>" + CommonGeSe.GeSe.INSTANCE.getMobno().trim() + "</MOBILENO>");
                                requestData.append("<SMSPWD>" + CommonGeSe.GeSe.INSTANCE.getSmspwd().trim() + "</SMSPWD>");
                                requestData.append("<CM>" + EBDMTSendNew.strSenderMob + "</CM>");
                                // Throws if the beneficiary number is null; the outer catch then
                                // closes the progress dialog and shows the common error.
                                requestData.append("<RNO>" + recepient_no.trim() + "</RNO>");
                                requestData.append("</MRREQ>");
                                String umrequest = requestData.toString();
                                // Passes the XML and the operation name to soapRequestdata; the
                                // returned string is what gets posted.
                                String newxmlreq = baseActivity.soapRequestdata(umrequest, "EB_DeleteBeneficiary");
                                // Posts to DMRService.asmx under MAINURL. The body bytes come from
                                // getBytes(), which uses the platform default charset.
                                AndroidNetworking.post(baseActivity.MAINURL + "DMRService.asmx")
                                        .setContentType("application/soap+xml")
                                        .addByteBody(newxmlreq.getBytes())
                                        .setTag("EB_DeleteBeneficiary")
                                        .setPriority(Priority.HIGH)
                                        .build()
                                        .getAsString(new StringRequestListener() {
                                            @Override
                                            public void onResponse(String response) {
                                                Log.d(TAG, response);
                                                // An empty response closes the progress dialog and
                                                // shows the common error.
                                                if (!response.isEmpty()) {
                                                    try {
                                                        // Closed before parsing on this path; the error
                                                        // branches below call close again.
                                                        baseActivity.closeProgressDialog();
                                                        // Cuts the text from the first "{" to the last "}"
                                                        // because the JSON sits inside the SOAP reply. With
                                                        // no brace, indexOf gives -1, substring(-1, 0)
                                                        // throws, and the catch shows the common error.
                                                        String temp = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                                        JSONObject mainObject = new JSONObject(temp);
                                                        Log.d(TAG, "" + mainObject);
                                                        JSONObject getMRRESP = mainObject.getJSONObject("MRRESP");

                                                        // STCODE 0 or 2 counts as success; any other code
                                                        // shows the STMSG text as the error.
                                                        int statusCode = getMRRESP.getInt("STCODE");
                                                        ArrayList<EBDBeneficiaryGeSe> arrayList = new ArrayList<>();
                                                        if (statusCode == 0 || statusCode == 2) {
                                                            // STMSG holds the remaining beneficiaries, either as
                                                            // an array or as a single object when there is one.
                                                            // Any other type, such as a string, leaves the list
                                                            // empty, and deleteRecepient then gets the deleted
                                                            // number, status 0, an empty message and that empty
                                                            // list.
                                                            Object obj = getMRRESP.get("STMSG");
                                                            if (obj instanceof JSONArray) {
                                                                final JSONArray details = getMRRESP.getJSONArray("STMSG");
                                                                for (int icount = 0; icount < details.length(); icount++) {
                                                                    JSONObject detailObject = details.getJSONObject(icount);
                                                                    EBDBeneficiaryGeSe ebdBeneficiaryGeSe = new EBDBeneficiaryGeSe();
                                                                    ebdBeneficiaryGeSe.setBeneficiaryNo(detailObject.getString("BNO"));
                                                                    ebdBeneficiaryGeSe.setBeneficiaryID(detailObject.getString("BID"));
                                                                    ebdBeneficiaryGeSe.setAccountNM(detailObject.getString("NAME"));
                                                                    ebdBeneficiaryGeSe.setBeneficiaryMob(detailObject.getString("MOBNO"));
                                                                    ebdBeneficiaryGeSe.setBankName(detailObject.getString("BKNM"));
                                                                    ebdBeneficiaryGeSe.setMasterIFSC(detailObject.getString("IFSC"));
                                                                    ebdBeneficiaryGeSe.setAccountno(detailObject.getString("ACCNO"));
                                                                    ebdBeneficiaryGeSe.setBankid(detailObject.getString("BKID"));
                                                                    // Each parsed beneficiary starts with API status 0.
                                                                    ebdBeneficiaryGeSe.setApistatus(0);
                                                                    arrayList.add(ebdBeneficiaryGeSe);
                                                                }
                                                            } else if (obj instanceof JSONObject) {
                                                                final JSONObject detailsb = getMRRESP.getJSONObject("STMSG");
                                                                EBDBeneficiaryGeSe ebdBeneficiaryGeSe = new EBDBeneficiaryGeSe();
                                                                ebdBeneficiaryGeSe.setBeneficiaryNo(detailsb.getString("BNO"));
                                                                ebdBeneficiaryGeSe.setBeneficiaryID(detailsb.getString("BID"));
                                                                ebdBeneficiaryGeSe.setAccountNM(detailsb.getString("NAME"));
                                                                ebdBeneficiaryGeSe.setBeneficiaryMob(detailsb.getString("MOBNO"));
                                                                ebdBeneficiaryGeSe.setBankName(detailsb.getString("BKNM"));
                                                                ebdBeneficiaryGeSe.setMasterIFSC(detailsb.getString("IFSC"));
                                                                ebdBeneficiaryGeSe.setAccountno(detailsb.getString("ACCNO"));
                                                                ebdBeneficiaryGeSe.setBankid(detailsb.getString("BKID"));
                                                                ebdBeneficiaryGeSe.setApistatus(0);
                                                                arrayList.add(ebdBeneficiaryGeSe);
                                                            }

                                                            ((EBPayoutonSendListener) context).deleteRecepient(recepient_no, 0, "", arrayList);
                                                        } else {
                                                            baseActivity.closeProgressDialog();
                                                            EBDBasePage basePage = new EBDBasePage();
                                                            basePage.showErrorDialog(context, getMRRESP.getString("STMSG"));

                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        baseActivity.closeProgressDialog();
                                                        EBDBasePage basePage = new EBDBasePage();
                                                        basePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                                    }
                                                } else {
                                                    baseActivity.closeProgressDialog();
                                                    new EBDBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                                }
                                            }

                                            @Override
                                            public void onError(ANError error) {
                                                // A code of 0 means no server response was received,
                                                // so only the detail is logged.
                                                if (error.getErrorCode() != 0) {
                                                    Log.d(TAG, "onError errorCode : " + error.getErrorCode());
                                                    Log.d(TAG, "onError errorBody : " + error.getErrorBody());
                                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                                } else {
                                                    Log.d(TAG, "onError errorDetail : " + error.getErrorDetail());
                                                }
                                                baseActivity.closeProgressDialog();
                                                EBDBasePage basePage = new EBDBasePage();
                                                basePage.showErrorDialog(context, context.getResources().getString(R.string.common_error));
                                            }
                                        });

                            } else {
                                EBDBasePage basePage = new EBDBasePage();
                                basePage.showErrorDialog(context, context.getResources().getString(R.string.checkinternet));
                            }
                        } catch (Exception ex) {
                            // Also closes the progress dialog when the failure happened before it
                            // was shown.
                            baseActivity.closeProgressDialog();
                            ex.printStackTrace();
                            new EBDBasePage().showErrorDialog(context, context.getResources().getString(R.string.common_error));
                        }
                    }
                });
                // Not cancelable, so only the OK or cancel button closes the prompt.
                dialog_main_submenu.setCancelable(false);
                dialog_main_submenu.show();


            } catch (ClassCastException e) {
                // A ClassCastException while building the dialog shows an error toast; other
                // exceptions reach the outer catch, which only prints them.
                e.printStackTrace();
                baseActivity.toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
