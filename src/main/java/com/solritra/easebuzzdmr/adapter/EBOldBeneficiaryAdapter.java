/*
 * Lists previously used beneficiaries from a caller-supplied list in a caller-chosen row layout.
 * When a row's add button is tapped, that row's bank, mobile, account number, name and IFSC go to
 * the EBAddBeneficiaryInf callback. The adapter keeps the caller's list reference, so changes to
 * that list show after the caller notifies the adapter. The layout must contain every view id the
 * holder looks up.
 */
package com.solritra.easebuzzdmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solritra.easebuzzdmr.Beans.EBOLDRecepientDetailGeSe;
import com.solritra.easebuzzdmr.Interface.EBAddBeneficiaryInf;
import com.solritra.easebuzzdmr.R;

import java.util.ArrayList;

public class EBOldBeneficiaryAdapter extends RecyclerView.Adapter<EBOldBeneficiaryAdapter.MyViewHolder> {

    private Context context;
    private int resourceLay;
    private EBAddBeneficiaryInf Addbeneficiaryinf1;

    private ArrayList<EBOLDRecepientDetailGeSe> beneficiaryArray;


    /**
     * Looks up all seven text views and the add button once per inflated row, so binding only sets
     * their values.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtBankName, txtAccountNo, txtBeneficiaryName, txtBeneficiaryNo, txtIFSCCode,txtltd, txtVerified;
        Button btnadd;


        MyViewHolder(View itemView) {
            super(itemView);
            txtBankName = (TextView) itemView.findViewById(R.id.txtBankName);
            txtAccountNo = (TextView) itemView.findViewById(R.id.txtAccNo);
            txtBeneficiaryName = (TextView) itemView.findViewById(R.id.txtBeneficiaryName);
            txtBeneficiaryNo = (TextView) itemView.findViewById(R.id.txtBeneficiaryNo);
            txtIFSCCode = (TextView) itemView.findViewById(R.id.txtIFSCCode);
            txtVerified = (TextView) itemView.findViewById(R.id.txtVerified);
            txtltd = (TextView) itemView.findViewById(R.id.txtlasttrndate);
            btnadd = (Button) itemView.findViewById(R.id.btnadd);

        }
    }

    /**
     * resourceLay is the row layout to inflate; addBeneficiaryinf receives the add-button taps.
     */
    public EBOldBeneficiaryAdapter(Context context, ArrayList<EBOLDRecepientDetailGeSe> beneficiaryArray, int resourceLay,EBAddBeneficiaryInf addBeneficiaryinf) {
        this.beneficiaryArray = beneficiaryArray;
        this.context = context;
        this.resourceLay = resourceLay;
        Addbeneficiaryinf1=addBeneficiaryinf;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Reads the item at the holder's adapter position rather than at the bound position
        // argument.
        final EBOLDRecepientDetailGeSe list = beneficiaryArray.get(holder.getAdapterPosition());
        holder.txtBankName.setText(list.getRecepientBank());
        holder.txtBeneficiaryNo.setText(list.getRecepientMob());
        holder.txtAccountNo.setText(list.getRecepientAcNo());
        holder.txtBeneficiaryName.setText(list.getRecepientName());
        holder.txtIFSCCode.setText(list.getRecepientIFSC());
        holder.txtltd.setText(list.getLsttrndate());
        // Shows the verification status string as given, without mapping it.
        holder.txtVerified.setText(list.getAPIStatus());
        // The listener holds this row's item, so each rebind installs a new listener for the new
        // item.
        holder.btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes five fields; the last-transaction date and verification status are shown
                // in the row but not passed on.
                Addbeneficiaryinf1.bankdetails(list.getRecepientBank(), list.getRecepientMob(), list.getRecepientAcNo(), list.getRecepientName(), list.getRecepientIFSC());

            }
        });



    }

    @Override
    public int getItemCount() {
        return beneficiaryArray.size();
    }
}
