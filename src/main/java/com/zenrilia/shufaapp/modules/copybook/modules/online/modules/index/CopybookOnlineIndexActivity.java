/*
 * Hosts the online copybook section as a five-page pager driven by a bottom navigation bar, with
 * the two kept in step in both directions. Tapping a menu item jumps the pager to the matching
 * index, and a page change checks the menu item at the same index, so menu order must match page
 * order. The activity is also the back-navigation callback target for the list fragments, and
 * closes itself when one of them asks to go back.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.index;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.RunningActivity;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.BottomNavigationViewHelper;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorList.AuthorListFragment;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.copybookList.CopybookListFragment;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList.SingleCopybookListFragment;

/**
 * Implementing the three fragment Listener interfaces is required, since a fragment such as
 * SingleCopybookListFragment throws in onAttach when its host does not implement its interface.
 */
public class CopybookOnlineIndexActivity extends RunningActivity implements CopybookListFragment.Listener,
        AuthorListFragment.Listener, SingleCopybookListFragment.Listener {

    private BottomNavigationView navigation;
    private CopybookOnlineIndexViewPager viewPager;
    private CopybookOnlineIndexPagerAdapter pagerAdapter;
    /**
     * Last menu item checked by the page listener; null until the first page change, which tells
     * onPageSelected to uncheck the default first item instead.
     */
    private MenuItem menuItem;
    /**
     * Maps each menu id to a fixed page index from 0 to 4, without smooth scrolling, and returns
     * false for any other id so the item is not shown as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.copybook_index_new:
                    viewPager.setCurrentItem(0, false);
                    return true;
                case R.id.copybook_index_rec:
                    viewPager.setCurrentItem(1, false);
                    return true;
                case R.id.copybook_index_single:
                    viewPager.setCurrentItem(2, false);
                    return true;
                case R.id.copybook_index_vip:
                    viewPager.setCurrentItem(3, false);
                    return true;
                case R.id.copybook_index_author:
                    viewPager.setCurrentItem(4, false);
                    return true;
            }
            return false;
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppTheme.applyStatusBarTextBlack(this);
        setContentView(R.layout.copybook_online_index_activity);
        navigation = findViewById(R.id.navigation);
        viewPager = findViewById(R.id.view_pager);

        // The child fragment manager is not used here; the pager's fragments belong to the
        // activity's support fragment manager.
        pagerAdapter = new CopybookOnlineIndexPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Unchecks the previous item before checking the new one; on the first change
                // nothing is tracked yet, so item 0 (checked by default) is unchecked. For
                // example, selecting page 2 first unchecks item 0 and then checks item 2.
                if (menuItem != null) {
                    menuItem.setChecked(false);
                } else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }
                // Uses the page position directly as the menu index, so the pager's page count
                // must not exceed the menu size.
                menuItem = navigation.getMenu().getItem(position);
                menuItem.setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        };

        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);

        // Registered after the pager listener and initial page are set up, so the menu selection
        // handler only acts on a pager that already has its adapter.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        BottomNavigationViewHelper.disableShiftMode(navigation);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Statistics tracking is paired: each onResume call here is matched by the onPause call
        // below.
        AppStatisticUtility.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        AppStatisticUtility.onPause(this);
    }

    /**
     * Called by CopybookListFragment and SingleCopybookListFragment back buttons; both simply
     * close the whole section.
     */
    public void copybookListGoBack() {
        finish();
    }

    public void authorListGoBack() {
        finish();
    }

}
