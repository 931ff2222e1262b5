/*
 * Hosts two swipeable GIF pages, online and all, under a material tab strip. Tabs and pager stay
 * in step both ways: a swipe selects the matching tab in onPageSelected, and a tab tap moves the
 * pager in onTabSelected. An interstitial ad is requested when the activity is created and shown
 * on back if it has loaded by then. When the activity is started with the "fromKbd" extra, back
 * first relaunches StartActivity before finishing.
 */
package com.online;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.material_lib.MaterialTab;
import com.example.material_lib.MaterialTabHost;
import com.example.material_lib.MaterialTabListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import me.leolin.shortcutbadger.ShortcutBadger;
import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.StartActivity;

public class GifFragmentActivity extends FragmentActivity
        implements ViewPager.OnPageChangeListener, MaterialTabListener {

    ViewPager pager;
    MyPagerAdapter adapter;

    MaterialTabHost tabHost;
    private InterstitialAd iad;

    /**
     * The length of this array sets both the number of tabs and the pager's page count.
     */
    String[] tabNames = {"OnLine GIF", "All GIF"};

    boolean fromKbd = false;

    View.OnClickListener onclickBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_online_gif_activity);

        tabHost = (MaterialTabHost) findViewById(R.id.tabHost);

        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.entry));

        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);

        pager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);


        if (getIntent() != null) {
            // If the extra is missing, the flag stays false.
            fromKbd = getIntent().getBooleanExtra("fromKbd", false);
        }

        // insert a tab for each tab name
        for (int i = 0; i < tabNames.length; i++) {
            // Tabs are added in pager order, so a tab's position can be passed straight to
            // setCurrentItem.
            tabHost.addTab(tabHost.newTab().setText(tabNames[i]).setTabListener(this));
        }


        findViewById(R.id.button1).setOnClickListener(onclickBack);
    }


    @Override
    public void onPageScrollStateChanged(int arg0) {
    }


    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }


    @Override

    public void onPageSelected(int position) {
        tabHost.setSelectedNavigationItem(position);

        //remove badge after visit
        if (position == 1) {

            // Only page index 1, the All GIF page, clears the launcher badge.
            ShortcutBadger.with(GifFragmentActivity.this).remove();
        }
    }


    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
     * position yet, and it then keeps the created fragment.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(
                FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            Fragment fragment = null;
            switch (pos) {

                case 0:
                    fragment = new OnlineGifFragment();

                    break;

                case 1:
                    fragment = new AllGifFragment();

                    break;

                // Positions above 1 do not occur, because getCount returns 2.
                default:
                    fragment = new AllGifFragment();

                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }
    }


    @Override
    public void onTabSelected(MaterialTab tab) {
        pager.setCurrentItem(tab.getPosition());
    }


    @Override
    public void onTabReselected(MaterialTab arg0) {

    }


    @Override
    public void onTabUnselected(MaterialTab arg0) {

    }


    @Override

    public void onBackPressed() {

        if (fromKbd) {
            Intent it = new Intent(getApplicationContext(), StartActivity.class);
            // Combines the flags so the activities already in the task are cleared, leaving
            // StartActivity on top.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
        }

        finish();

        // The ad is shown only if its load has already finished; otherwise the activity closes
        // without an ad.
        if (iad.isLoaded()) {
            iad.show();
        }

    }

}
