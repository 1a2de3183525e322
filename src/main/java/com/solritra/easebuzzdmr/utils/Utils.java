/*
 * LibraryObject is a fixed pair of a drawable id and a title. setupItem copies it into a card view
 * by looking up txt_item and img_item, so the view must contain both ids or the call fails on a
 * null view.
 */
package com.solritra.easebuzzdmr.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritra.easebuzzdmr.R;

/** The cards of the money-transfer home: what one shows, and how its view shows it. */
public class Utils {

    public static class LibraryObject {
        private final int res;
        private final String title;

        public LibraryObject(int res, String title) {
            this.res = res;
            this.title = title;
        }

        public int getRes() {
            return res;
        }

        public String getTitle() {
            return title;
        }
    }

    public static void setupItem(View view, LibraryObject libraryObject) {
        ((TextView) view.findViewById(R.id.txt_item)).setText(libraryObject.getTitle());
        ((ImageView) view.findViewById(R.id.img_item)).setImageResource(libraryObject.getRes());
    }
}
