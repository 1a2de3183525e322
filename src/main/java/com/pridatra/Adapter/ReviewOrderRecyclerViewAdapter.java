package com.pridatra.Adapter;

import com.pridatra.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The order shown for review before an online topup, and handed to the checkout as its cart
 * details: one item, the wallet topup the confirmation names.
 */
public class ReviewOrderRecyclerViewAdapter extends RowAdapter<HashMap<String, String>> {
    private final ArrayList<HashMap<String, String>> orderDetails;

    public ReviewOrderRecyclerViewAdapter() {
        this(new ArrayList<>());
    }

    private ReviewOrderRecyclerViewAdapter(ArrayList<HashMap<String, String>> orderDetails) {
        // The context is null; the base inflates rows with the parent's context, and bind here
        // never uses the context.
        super(null, orderDetails, R.layout.report_row);
        this.orderDetails = orderDetails;
        // The constructor adds the single item, so every new adapter, and the list handed to the
        // checkout, holds exactly this entry.
        HashMap<String, String> topup = new HashMap<>();
        topup.put("name", "Wallet Topup");
        topup.put("quantity", "1");
        orderDetails.add(topup);
    }

    /**
     * Returns the list the adapter shows, not a copy, so a change appears in both.
     */
    public ArrayList<HashMap<String, String>> getOrderDetailsList() {
        return orderDetails;
    }

    @Override
    void bind(Row row, HashMap<String, String> item) {
        row.text(R.id.row_title, item.get("name"));
        row.text(R.id.row_amount, item.get("quantity"));
        // The detail is cleared so a recycled row shows no stale text.
        row.text(R.id.row_detail, "");
    }
}
