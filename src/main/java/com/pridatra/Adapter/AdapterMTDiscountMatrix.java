package com.pridatra.Adapter;

import android.content.Context;

import com.norvalia.GetSet.DiscountMatrixGeSe;

import java.util.ArrayList;

/** The money-transfer discount matrix (DiscountMatrix type "1"), in the same rows. */
public class AdapterMTDiscountMatrix extends AdapterDiscountMatrix {
    /**
     * Inherits layout and binding from AdapterDiscountMatrix unchanged; only the list passed in
     * differs.
     */
    public AdapterMTDiscountMatrix(Context context, ArrayList<DiscountMatrixGeSe> list) {
        super(context, list);
    }
}
