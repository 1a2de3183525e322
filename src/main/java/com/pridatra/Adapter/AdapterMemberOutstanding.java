/*
 * Maps each member's outstanding record onto report_row: firm with code as title and outstanding
 * as amount. The detail has refill, received and debit on one line and the balance on a second.
 */
package com.pridatra.Adapter;

import android.content.Context;

import com.pridatra.GetSet.MOutstandingGeSe;
import com.pridatra.R;

import java.util.ArrayList;

/** Member outstanding rows: each member's outstanding with its refills, receipts and debits. */
public class AdapterMemberOutstanding extends RowAdapter<MOutstandingGeSe> {
    public AdapterMemberOutstanding(Context context, ArrayList<MOutstandingGeSe> list) {
        super(context, list, R.layout.report_row);
    }

    @Override
    void bind(Row row, MOutstandingGeSe item) {
        row.text(R.id.row_title, item.getFirmname() + " (" + item.getMcode() + ")");
        // Every value is printed as received; the adapter computes no totals or differences.
        row.text(R.id.row_amount, item.getOutstanding());
        row.text(R.id.row_detail, "Refill: " + item.getRefill() + "  Received: " + item.getReceived() + "  Debit: "
                + item.getDebit() + "\nBalance: " + item.getBalance());
    }
}
