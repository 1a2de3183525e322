package com.solritra.easebuzzdmr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.solritra.easebuzzdmr.adapter.HorizontalPagerAdapter;

/** The money-transfer home's cards: a pager over HorizontalPagerAdapter. */
public class EBDHorizontalPagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.ebd_fragment_horizontal_pager, container, false);
        // requireActivity is safe here, because onCreateView runs only while the fragment is
        // attached.
        ViewPager pager = view.findViewById(R.id.horizontal_pager);
        // the adapter starts the card's screen from its context, which must be the activity
        pager.setAdapter(new HorizontalPagerAdapter(requireActivity()));
        return view;
    }
}
