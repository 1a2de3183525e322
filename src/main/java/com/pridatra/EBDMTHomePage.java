/*
 * Hosts the money-transfer screen. It sets the toolbar title, places EBDHorizontalPagerFragment
 * into frame_container on first creation only, and routes back presses to HomePage with backpage
 * set to addmoney.
 */
package com.pridatra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norvalia.BaseActivity;
import com.solritra.easebuzzdmr.EBDHorizontalPagerFragment;

public class EBDMTHomePage extends BaseActivity {
    ImageView imgbackarrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntd_mt_homepage);
        useToolbar(getResources().getString(R.string.mtransfer));
        imgbackarrow = findViewById(R.id.img_backarrow);
        imgbackarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A recreated activity keeps the pager fragment the system restored.
        if (savedInstanceState == null) {
            fragmentTransaction.replace(R.id.frame_container, new EBDHorizontalPagerFragment());
            fragmentTransaction.commit();
        }

    }

    @Override
    public void onBackPressed() {
        // by name, as the money-transfer screens reach HomePage
        Intent i = new Intent();
        i.setClassName("com.pridatra", "com.pridatra.HomePage");
        i.putExtra("backpage", "addmoney");
        // With FLAG_ACTIVITY_CLEAR_TOP, if HomePage already runs in this task, the activities
        // above it, this one included, are closed rather than stacking another HomePage on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }


}
