package com.pridatra.Adapter;

import android.content.Context;

import com.norvalia.GetSet.DiscountMatrixGeSe;

import java.util.ArrayList;

/** The AEPS discount matrix (DiscountMatrix type "2"), in the same rows. */
public class AdapterDAepsiscountMatrix extends AdapterDiscountMatrix {
    /**
     * Same layout and binding as AdapterDiscountMatrix; only the list passed in differs.
     */
    public AdapterDAepsiscountMatrix(Context context, ArrayList<DiscountMatrixGeSe> list) {
        super(context, list);
    }
}
