/*
 * Maps each member onto report_row: the title is the firm with its member code and the amount is
 * the main balance. The detail puts name and mobile on one line, then banking balance, commission
 * and KYC message on separate lines.
 */
package com.pridatra.Adapter;

import android.content.Context;

import com.norvalia.GetSet.MemberListGeSe;
import com.pridatra.R;

import java.util.ArrayList;

/** Member list rows: firm, member, mobile, balances, commission and KYC. */
public class AdapterMemberList extends RowAdapter<MemberListGeSe> {
    public AdapterMemberList(Context context, ArrayList<MemberListGeSe> list) {
        super(context, list, R.layout.report_row);
    }

    @Override
    void bind(Row row, MemberListGeSe item) {
        // For firm "A" and code "M7" the title reads "A (M7)".
        row.text(R.id.row_title, item.getFirm() + " (" + item.getMcode() + ")");
        row.text(R.id.row_amount, item.getBalance());
        row.text(R.id.row_detail, item.getMember() + "  " + item.getMobno() + "\nBanking: " + item.getDmrbal()
                + "\nCommission: " + item.getCommision() + "\nKYC: " + item.getKycmsg());
    }
}
