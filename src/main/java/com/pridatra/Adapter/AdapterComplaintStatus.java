/*
 * Fills one complaint row per ComplaintStatusGeSe by copying six getters straight into six
 * TextViews of the caller's layout. Inflating, recycling and counting come from RowAdapter.
 */
package com.pridatra.Adapter;

import android.content.Context;

import com.norvalia.GetSet.ComplaintStatusGeSe;
import com.pridatra.R;

import java.util.ArrayList;

/** Complaint status rows: id, date, type, description, status and the reply. */
public class AdapterComplaintStatus extends RowAdapter<ComplaintStatusGeSe> {
    public AdapterComplaintStatus(Context context, ArrayList<ComplaintStatusGeSe> list, int layout) {
        super(context, list, layout);
    }

    @Override
    void bind(Row row, ComplaintStatusGeSe item) {
        // The caller's layout must hold all six ids. A missing one gives a null view, and Row.text
        // then fails on it.
        row.text(R.id.comp_id, item.getCid());
        row.text(R.id.comp_date, item.getCdate());
        row.text(R.id.comp_type, item.getCtype());
        row.text(R.id.comp_desc, item.getDescription());
        row.text(R.id.comp_status, item.getCstatus());
        row.text(R.id.comp_reply, item.getReply());
    }
}
