/*
 * Shows a two-page onboarding pager with a row of dot indicators and one action button.
 * setupOnboardingItems must run before the pager and the dots are set up, because both read the
 * item count of onboardingAdapter. setcurrentidicator highlights one dot and labels the button,
 * and the page-change callback calls it on every page change. Pressing the button on the last page
 * writes the splash flag to the database, opens Loginactivity and finishes this screen.
 */
package com.pridatra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.norvalia.BaseActivity;
import com.norvalia.DatabaseHelper;
import com.norvalia.GetSet.CommonGeSe;
import com.google.android.material.button.MaterialButton;
import com.pridatra.Adapter.OnboardingAdapter;
import com.pridatra.GetSet.OnboardingItem;

import java.util.ArrayList;
import java.util.List;

public class SplashScreenSlider extends AppCompatActivity {

    private OnboardingAdapter onboardingAdapter;
    private LinearLayout layoutonboarding;
    private MaterialButton buttononboradingAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView( R.layout.activity_viewpager);

        setupOnboardingItems();

        final ViewPager2 onboardingViewPager = findViewById(R.id.onboardingviewpager);
        onboardingViewPager.setAdapter(onboardingAdapter);

        layoutonboarding = findViewById(R.id.layoutlinear);
        buttononboradingAction = findViewById(R.id.buttononborading);

        setuponboradingIndicator();
        // Highlights the first dot and sets the button label before any page change happens.
        setcurrentidicator( 0);

        onboardingViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setcurrentidicator(position);
            }
        });

        buttononboradingAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With two items, pressing on page 0 moves to page 1. On page 1, 1+1 is not below
                // 2, so the else branch ends onboarding.
                if(onboardingViewPager.getCurrentItem()+1 < onboardingAdapter.getItemCount())
                {
                    onboardingViewPager.setCurrentItem(onboardingViewPager.getCurrentItem()+1);
                }
                else
                {
                    new BaseActivity();
                    DatabaseHelper mDatabase1 = new DatabaseHelper(SplashScreenSlider.this, CommonGeSe.GeSe.INSTANCE.getApp_name(), null, CommonGeSe.GeSe.INSTANCE.getDb_version());
                    // Clears the splash table first and then records "1", in that order, before
                    // the login screen opens.
                    mDatabase1.deleteData(mDatabase1.getSqtable_Splashscreen());
                    mDatabase1.insertSplash("1");
                    startActivity(new Intent(getApplicationContext(),Loginactivity.class));
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    // finish takes onboarding off the back stack, so Back from the login screen
                    // does not return here.
                    finish();
                }
            }
        });
    }

    private void setupOnboardingItems()
    {
        // List order is page order: the money-transfer item is page 0 and the credit-card item is
        // page 1.
        List<OnboardingItem> onboardingItem  = new ArrayList<>();

        OnboardingItem itemMoneyTransfer = new OnboardingItem();
        itemMoneyTransfer.setDescription(getResources().getString(R.string.splashscreen4));
        itemMoneyTransfer.setImage(R.drawable.moneytrasnfer);

        OnboardingItem itemCreditCard = new OnboardingItem();
        itemCreditCard.setDescription(getResources().getString(R.string.splashscreen3));
        itemCreditCard.setImage(R.drawable.creditcard);

        onboardingItem.add(itemMoneyTransfer);
        onboardingItem.add(itemCreditCard);

        onboardingAdapter = new OnboardingAdapter(onboardingItem);
    }

    private void setuponboradingIndicator()
    {
        // Creates one dot per adapter item, all inactive at first, and adds them in page order;
        // setcurrentidicator relies on that order when it matches child index to page index.
        ImageView[] indicator = new ImageView[onboardingAdapter.getItemCount()];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Every dot shares this params object, giving each an 8 px margin on the left and right.
        layoutParams.setMargins(8,0,8,0);
        for (int i = 0; i<indicator.length;i++)
        {
            indicator[i] = new ImageView(getApplicationContext());
            indicator[i].setImageDrawable(ContextCompat.getDrawable(
                    getApplicationContext(), R.drawable.onboarding_indicator_inactive
            ));
            indicator[i].setLayoutParams(layoutParams);
            layoutonboarding.addView(indicator[i]);
        }
    }

    private void setcurrentidicator(int index)
    {
        // Walks every child of layoutonboarding and casts it to ImageView, so the layout must hold
        // only the dots added in setuponboradingIndicator.
        int childcount = layoutonboarding.getChildCount();
        for (int i = 0; i<childcount;i++)
        {
            ImageView imageView = (ImageView) layoutonboarding.getChildAt(i);
            if(i==index)
            {
                imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                                getApplicationContext(), R.drawable.obboarding_indicator_active
                        )
                );
            }
            else
            {
                imageView.setImageDrawable(
                        ContextCompat.getDrawable(
                                getApplicationContext(), R.drawable.onboarding_indicator_inactive
                        )
                );
            }
        }
        // With two items the last index is 1, so page 1 shows "Got It" and page 0 shows "Next".
        if(index == onboardingAdapter.getItemCount()-1)
        {
            buttononboradingAction.setText("Got It");
        }else
        {
            buttononboradingAction.setText("Next");
        }
    }
}
