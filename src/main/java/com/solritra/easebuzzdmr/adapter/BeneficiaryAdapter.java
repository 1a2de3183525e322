/*
 * Shows beneficiary records in a RecyclerView, with one row each for account name, account number
 * and IFSC. Tapping a row's inner LinearLayout passes that record's bank id, account number, IFSC
 * and name to the BeneficiaryInf given at construction. The row layout comes in as a resource id,
 * so it must contain the ids mt_bankname, accountno, ifsccode and liearlayot that the view holder
 * looks up. setServiceArray swaps in a whole new list and redraws every row.
 */
package com.solritra.easebuzzdmr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solritra.easebuzzdmr.Beans.EBDBankGeSe;
import com.solritra.easebuzzdmr.Beans.EBDBeneficiaryGeSe;
import com.solritra.easebuzzdmr.Interface.BeneficiaryInf;
import com.solritra.easebuzzdmr.R;

import java.util.ArrayList;
import java.util.List;

public class BeneficiaryAdapter extends RecyclerView.Adapter<BeneficiaryAdapter.MyViewHolder> {
    private Context context;
    private int resourceLay;
    private List<EBDBeneficiaryGeSe> serviceArray;
    private BeneficiaryInf BaneficiaryInf1;
    ArrayList<EBDBankGeSe> bankArray;

    public BeneficiaryAdapter(Context context1, List<EBDBeneficiaryGeSe> serviceArray1, int resource, BeneficiaryInf benif, ArrayList<EBDBankGeSe> bankArray1) {
        this.serviceArray = serviceArray1;
        context = context1;
        resourceLay = resource;
        BaneficiaryInf1 = benif;
        bankArray = bankArray1;
    }

    /**
     * Stores the given list reference, not a copy. The list then backs getItemCount and every
     * later bind.
     */
    public void setServiceArray(List<EBDBeneficiaryGeSe> serviceArray1) {
        this.serviceArray = serviceArray1;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(resourceLay, parent, false);

        return new MyViewHolder(view);
    }

    /**
     * The holder resolves the four child views once, so onBindViewHolder only sets text and
     * listeners.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtAccountName, txtAccountNo,txtIFSCCode;
        LinearLayout cardView;

        MyViewHolder(View view) {
            super(view);
            txtAccountName = view.findViewById(R.id.mt_bankname);
            txtAccountNo = view.findViewById(R.id.accountno);
            txtIFSCCode = view.findViewById(R.id.ifsccode);
            cardView = view.findViewById(R.id.liearlayot);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Looks up the record by the holder's current adapter position instead of the position
        // argument.
        final EBDBeneficiaryGeSe list = serviceArray.get(holder.getAdapterPosition());
        holder.txtAccountName.setText(list.getAccountNM());
        holder.txtAccountNo.setText(list.getAccountno());
        holder.txtIFSCCode.setText(list.getMasterIFSC());

        // This listener on the whole row does nothing. Only taps on the inner cardView layout
        // reach the callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes bank id, account number, IFSC and account name, the argument order the
                // BeneficiaryInf implementer receives.
                BaneficiaryInf1.beneficiarydetails(list.getBankid(),list.getAccountno(),list.getMasterIFSC(),list.getAccountNM());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count always follows whichever list setServiceArray or the constructor stored last.
        return serviceArray.size();
    }

}
