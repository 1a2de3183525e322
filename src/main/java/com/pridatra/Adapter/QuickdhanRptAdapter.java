package com.pridatra.Adapter;

import android.content.Context;

import com.pridatra.GetSet.PsCcBillRptGeSe;
import com.pridatra.R;

import java.util.ArrayList;

/** Credit card bill report rows: the transaction, card, bank, amounts and status. */
public class QuickdhanRptAdapter extends RowAdapter<PsCcBillRptGeSe> {
    public QuickdhanRptAdapter(Context context, ArrayList<PsCcBillRptGeSe> list, int layout) {
        super(context, list, layout);
    }

    @Override
    void bind(Row row, PsCcBillRptGeSe item) {
        row.text(R.id.row_title, item.getTrno() + "  " + item.getTrndate());
        row.text(R.id.row_amount, item.getAmount());
        row.text(R.id.row_detail, "Mobile: " + item.getCustmob() + "\nRRN: " + item.getRrn() + "\nBank: " + item.getBanknm()
                + "\n" + item.getUDF1() + " " + item.getUDF2() + " " + item.getUDF3() + " " + item.getUDF4()
                + "\nMode: " + item.getMode() + "  Ref: " + item.getRef() + "\nCharge: " + item.getCharge()
                + "  Discount: " + item.getDisc_p() + "% / " + item.getDisc_r() + "\nStatus: " + item.getStatus());
    }
}
