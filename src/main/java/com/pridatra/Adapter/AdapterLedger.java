/*
 * Binds one ledger entry per row into the caller's layout. It copies the date, particulars,
 * credit, debit and balance strings as received, with no arithmetic, while RowAdapter does the
 * inflating and counting.
 */
package com.pridatra.Adapter;

import android.content.Context;

import com.pridatra.GetSet.LedgerGeSe;
import com.pridatra.R;

import java.util.ArrayList;

/** My Ledger rows: date, particulars, credit, debit and the balance after each entry. */
public class AdapterLedger extends RowAdapter<LedgerGeSe> {
    public AdapterLedger(Context context, ArrayList<LedgerGeSe> list, int layout) {
        super(context, list, layout);
    }

    @Override
    void bind(Row row, LedgerGeSe item) {
        row.text(R.id.trndate, item.getTrndate());
        row.text(R.id.particulars, item.getPerticular());
        row.text(R.id.credit, item.getCredit());
        row.text(R.id.debit, item.getDebit());
        row.text(R.id.balance, item.getBalance());
    }
}
