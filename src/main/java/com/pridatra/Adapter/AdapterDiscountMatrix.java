/*
 * Fills the shared report_row layout with one discount matrix entry per row: the service name as
 * title, the discount as amount and the discount type as detail. The money-transfer and AEPS
 * matrix adapters reuse it unchanged.
 */
package com.pridatra.Adapter;

import android.content.Context;

import com.norvalia.GetSet.DiscountMatrixGeSe;
import com.pridatra.R;

import java.util.ArrayList;

/** Discount matrix rows: each service with its discount and the discount's type. */
public class AdapterDiscountMatrix extends RowAdapter<DiscountMatrixGeSe> {
    public AdapterDiscountMatrix(Context context, ArrayList<DiscountMatrixGeSe> list) {
        super(context, list, R.layout.report_row);
    }

    @Override
    void bind(Row row, DiscountMatrixGeSe item) {
        row.text(R.id.row_title, item.getServiceNm());
        row.text(R.id.row_amount, item.getDiscount());
        row.text(R.id.row_detail, item.getDiscountType());
    }
}
