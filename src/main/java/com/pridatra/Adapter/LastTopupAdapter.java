/*
 * Maps each member's last-topup record onto report_row: firm and member code as title and the last
 * topup amount as amount. The detail lines hold contact and mobile, the topup's date, maker and
 * payment mode, the active-status value and both balances.
 */
package com.pridatra.Adapter;

import android.content.Context;

import com.pridatra.LastTopupGESE;
import com.pridatra.R;

import java.util.ArrayList;

/** Last topup rows: each member, its last topup and its balances. */
public class LastTopupAdapter extends RowAdapter<LastTopupGESE> {
    public LastTopupAdapter(Context context, ArrayList<LastTopupGESE> list) {
        super(context, list, R.layout.report_row);
    }

    @Override
    void bind(Row row, LastTopupGESE item) {
        row.text(R.id.row_title, item.getFirmname() + " (" + item.getMemberCode() + ")");
        row.text(R.id.row_amount, item.getLasttopupAMt());
        row.text(R.id.row_detail, item.getContactName() + "  " + item.getMobileNo() + "\nLast topup: " + item.getLastTopupdate()
                + " by " + item.getLastTopupBy() + " (" + item.getPMode() + ")\nInactive since: " + item.getActiveStatus()
                + "\nBalance: " + item.getBal() + "  Banking: " + item.getBankingBal());
    }
}
