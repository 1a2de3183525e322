/*
 * Feeds a ViewPager of transaction report cards. Each CardItem added through addCardItem becomes
 * one page, which is inflated from ebd_card_mtreport and filled by bind when the pager creates it.
 * mViews runs parallel to mData and holds the live CardView at each position, or null while that
 * page does not exist. This lets getCardViewAt hand cards to code that changes their elevation.
 * The first card ever inflated fixes the shared base elevation.
 */
package com.solritra.easebuzzdmr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.solritra.easebuzzdmr.EBDMTCardsClass.CardItem;
import com.solritra.easebuzzdmr.Interface.CardAdapter;
import com.solritra.easebuzzdmr.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class EBDMTReportAdapter extends PagerAdapter implements CardAdapter {

    private List<CardItem> mData;
    /**
     * Its size and indexes always match mData, and each slot is null until instantiateItem fills
     * it.
     */
    private List<CardView> mViews;
    /**
     * Stays 0 until the first page is created. After that it keeps the first card's elevation.
     */
    private float mBaseElevation;
    private Context mContext;

    public EBDMTReportAdapter(Context context)
    {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        mContext = context;
    }

    /**
     * Adding a null slot together with the item keeps mViews and mData the same size, so
     * set(position, ...) in instantiateItem never goes out of range. The pager only sees new items
     * after the adapter's notify method is called.
     */
    public void addCardItem(CardItem item) {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for pages the pager has not created or has already destroyed.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.ebd_card_mtreport, container, false);
        // The inflated view itself is returned as the page key, which isViewFromObject matches by
        // identity.
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Only the first card sets the base. For example, a layout elevation of 4 gives a base of
        // 4 and a maximum of 4 × 8 = 32 for every card.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for pages that are off screen.
        mViews.set(position, null);
    }

    private void bind(CardItem item, View view) {
        TextView trn_id,trn_date,cust_name,rec_name,ba_ac_mode,status,trn_fee,remark,trn_ammount;

        trn_id = (TextView) view.findViewById(R.id.mt_trnid);
        trn_date = (TextView) view.findViewById(R.id.mt_trndate);
        cust_name = (TextView) view.findViewById(R.id.mt_cust_name);
        rec_name = (TextView) view.findViewById(R.id.mt_rec_name);
        trn_ammount = (TextView) view.findViewById(R.id.mt_amount);
        ba_ac_mode = (TextView) view.findViewById(R.id.mt_bank_ac_mode);
        status = (TextView) view.findViewById(R.id.mt_status);
        trn_fee = (TextView) view.findViewById(R.id.mt_trnfee);
        remark = (TextView) view.findViewById(R.id.mt_remark);

        trn_id.setText(item.getTransactionID());
        trn_date.setText(item.getTransactionDate());
        // Shows the name with the mobile in brackets, for example "Name (9000000000)".
        cust_name.setText(item.getCustomerName()+" ("+item.getCustomerMobileNo()+")");
        trn_ammount.setText(item.getAmount());
        rec_name.setText(item.getRecipientName()+" ("+item.getRecipientMobileNo()+")");
        // Joins bank, account number and channel with " - ".
        ba_ac_mode.setText(item.getBankName()+" - "+item.getAccountNo()+" - "+item.getChannel());
        status.setText(item.getStatus());
        trn_fee.setText(item.getTransactionFee());
        remark.setText(item.getRemarks());


        // The status is matched ignoring case. A status matching none of these branches keeps the
        // colour from the layout, because each page is freshly inflated and never recycled.
        if (item.getStatus().equalsIgnoreCase("PENDING"))
        {
            status.setTextColor(Color.BLUE);
        }
        else if (item.getStatus().equalsIgnoreCase("Success"))
        {
            status.setTextColor(Color.rgb(0, 100, 0));
        }
        else if (item.getStatus().equalsIgnoreCase("Failed"))
        {
            status.setTextColor(Color.RED);
        }
        else if (item.getStatus().equalsIgnoreCase("Hold"))
        {
            status.setTextColor(Color.rgb(204, 204, 0));
        }
        else if (item.getStatus().equalsIgnoreCase("Refunded"))
        {
            status.setTextColor(Color.MAGENTA);
        }
        else if (item.getStatus().equalsIgnoreCase("Under Queue"))
        {
            status.setTextColor(Color.CYAN);
        }
        else if (item.getStatus().equalsIgnoreCase("Initiated"))
        {
            status.setTextColor(Color.rgb(200, 51, 2));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
