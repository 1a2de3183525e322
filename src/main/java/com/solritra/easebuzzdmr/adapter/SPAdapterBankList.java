/*
 * Shows bank names from a caller-supplied list in a caller-chosen layout, and reports a tapped
 * bank's id, master IFSC and name to the SelectedBank callback. The adapter keeps the caller's
 * list reference, so changing that list and notifying the adapter updates the rows. Binding fills
 * only the title and attaches a tap listener to the whole row.
 */
package com.solritra.easebuzzdmr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solritra.easebuzzdmr.Beans.EBDBankGeSe;
import com.solritra.easebuzzdmr.Interface.SelectedBank;
import com.solritra.easebuzzdmr.R;

import java.util.ArrayList;

public class SPAdapterBankList extends RecyclerView.Adapter<SPAdapterBankList.MyViewHolder> {
    int layoutResourceId;
    ArrayList<EBDBankGeSe> data = null;
    SelectedBank selectedBank;
    private Activity context;

    /**
     * layoutResourceId is the row layout to inflate; selectedBank receives the row taps.
     */
    public SPAdapterBankList(Activity context, int layoutResourceId, ArrayList<EBDBankGeSe> data, SelectedBank selectedBank) {
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
        this.selectedBank = selectedBank;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResourceId, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        // Uses the bind position directly, so the item shown is the one at that index in the
        // shared list when the row is bound.
        final EBDBankGeSe item = data.get(i);
        myViewHolder.txtTitle.setText(item.getBankName());

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the item captured at bind time; if the list changes without a notify, the
                // tap still reports the bank the row displays.
                selectedBank.callMethod(item.getBankId(),item.getMasterIFSC(),item.getBankName());
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Only the title view is looked up, from id desc, which the row layout must provide.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        LinearLayout rootLayout;
        ImageView imageItem;


        MyViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.desc);
        }
    }
}
