/*
 * Maps each topup order onto report_row: the order date and payment mode as title and the order
 * amount as amount. The detail has four lines: the topup's amount, date and maker, then the
 * wallet, the status and the remarks.
 */
package com.pridatra.Adapter;

import android.content.Context;

import com.pridatra.GetSet.TopupRecListGeSe;
import com.pridatra.R;

import java.util.ArrayList;

/** Topup Receive List rows: the order, the topup made for it, its wallet, status and remarks. */
public class AdapterTopupReceiveList extends RowAdapter<TopupRecListGeSe> {
    public AdapterTopupReceiveList(Context context, ArrayList<TopupRecListGeSe> list, String pagetype) {
        super(context, list, R.layout.report_row);
    }

    @Override
    void bind(Row row, TopupRecListGeSe item) {
        row.text(R.id.row_title, item.getOrderdate() + "  " + item.getPaymode());
        row.text(R.id.row_amount, item.getOrderamt());
        row.text(R.id.row_detail, "Topup: " + item.getTopupamt() + " on " + item.getTopupdate() + " by " + item.getTopupby()
                + "\nWallet: " + item.getWalletnm() + "\nStatus: " + item.getStatus() + "\nRemarks: " + item.getRemarks());
    }
}
