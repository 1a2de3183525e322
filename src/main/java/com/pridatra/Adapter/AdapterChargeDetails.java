package com.pridatra.Adapter;

import android.content.Context;

import com.pridatra.GetSet.CFChargeGeSe;
import com.pridatra.R;

import java.util.ArrayList;

/** Online topup charges: per payment type and subtype, the amount range and its charge. */
public class AdapterChargeDetails extends RowAdapter<CFChargeGeSe> {
    public AdapterChargeDetails(Context context, ArrayList<CFChargeGeSe> list, int layout) {
        super(context, list, layout);
    }

    @Override
    void bind(Row row, CFChargeGeSe item) {
        // The title joins type and subtype with a space, and the detail gives the range as
        // "minimum - maximum".
        row.text(R.id.row_title, item.gettype() + " " + item.getsubtype());
        // The charge amount comes first, then its charge type.
        row.text(R.id.row_amount, item.getchgamt() + " " + item.getchgtype());
        row.text(R.id.row_detail, item.getminamt() + " - " + item.getMaxamt());
    }
}
