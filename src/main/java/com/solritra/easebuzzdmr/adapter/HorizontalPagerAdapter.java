/*
 * Supplies ViewPager pages from a fixed array of icon-and-title entries and opens a screen when a
 * page is tapped. Each page is inflated, filled by Utils.setupItem, added to the container and
 * returned as its own key, which isViewFromObject compares against and destroyItem removes.
 * Returning POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package com.solritra.easebuzzdmr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.solritra.easebuzzdmr.EBDMTSendNew;
import com.solritra.easebuzzdmr.EBDReport;
import com.solritra.easebuzzdmr.R;
import com.solritra.easebuzzdmr.utils.Utils;

public class HorizontalPagerAdapter extends PagerAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Holds one entry, so getCount is 1 and only the send-money page at position 0 is shown.
     */
    private final Utils.LibraryObject[] LIBRARIES = new Utils.LibraryObject[]{
            new Utils.LibraryObject(R.drawable.ic_send_money, "Send Money"),
    };

    public HorizontalPagerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return LIBRARIES.length;

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without attaching, because the page is added to the container explicitly below.
        View itemView = mLayoutInflater.inflate(R.layout.item, container, false);

        Utils.setupItem(itemView, LIBRARIES[position]);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the page index captured when the page was created: 0 opens the
                // send-money screen and 1 the report screen. The context must be an Activity, or
                // the cast throws.
                if (position == 0) {
                    Intent intent = new Intent(mContext, EBDMTSendNew.class);
                    ((Activity) mContext).startActivity(intent);
                } else if (position == 1) {
                    Intent intent = new Intent(mContext, EBDReport.class);
                    ((Activity) mContext).startActivity(intent);
                }
            }
        });


        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so the pager destroys and re-creates all pages on each
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
