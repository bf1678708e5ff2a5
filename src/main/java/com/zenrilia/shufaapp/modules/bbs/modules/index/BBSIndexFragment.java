/*
 * Runs the forum index screen: a tab bar above a swipeable pager whose pages come from
 * BBSIndexPagerAdapter. The view is built in onCreateView, but the adapter and page listener are
 * attached only in loadData, so loadData must run after onCreateView has set viewPager. Tab clicks
 * and page changes both go through private helpers that set the tab bar's selected index, so the
 * two widgets stay on the same page. The publish button only sends a logged-out user to the login
 * page and does nothing when a user is logged in.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zenrilia.shufaapp.BaseFragment;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.modules.bbs.modules.index.views.BBSIndexTabBar;

public class BBSIndexFragment extends BaseFragment {

    /**
     * Set in onCreateView from the inflated layout.
     */
    private BBSIndexTabBar tabBar;
    private BBSIndexViewPager viewPager;
    /**
     * Created in loadData. Its pages become child fragments of this fragment.
     */
    private BBSIndexPagerAdapter pagerAdapter;


    /**
     * Takes no arguments, so no argument Bundle is attached.
     */
    public static BBSIndexFragment newInstance() {
        BBSIndexFragment fragment = new BBSIndexFragment();
        return fragment;
    }

    public BBSIndexFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bbs_index_fragment, container, false);

        tabBar = (BBSIndexTabBar)rootView.findViewById(R.id.tab_bar);
        viewPager = (BBSIndexViewPager)rootView.findViewById(R.id.view_pager);

        configureTabBar();

        return rootView;
    }

    /**
     * Starts the tab bar on index 0, which matches the setCurrentItem(0) in loadData. The activity
     * is read once here and reused by later publish clicks.
     */
    private void configureTabBar() {
        final Activity activity = getActivity();
        tabBar.setSelectedIndex(0);

        tabBar.setListener(new BBSIndexTabBar.OnClickListener() {
            @Override
            public void tabButtonClickAtIndex(int index) {
                tabBarButtonClickAtIndex(index);
            }

            @Override
            public void publishButtonClick() {
                // A logged-in user gets no action from this branch.
                if (AppLoginUserManager.shareInstance().getIsLogined() == false) {
                    AppPageManager.goToLogin(activity);
                }

            }
        });
    }

    protected void loadData() {
        super.loadData();

        // Uses the child fragment manager, so the page fragments are nested inside this one and
        // share its lifecycle.
        pagerAdapter = new BBSIndexPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPagerSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        };
        // This single-listener setter replaces any page listener set earlier.
        viewPager.setOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(0);
    }

    /**
     * Sets the tab bar and then moves the pager. When the page actually changes, onPageSelected
     * calls viewPagerSelected, which sets the same index on the tab bar again.
     */
    private void tabBarButtonClickAtIndex(int index) {
        tabBar.setSelectedIndex(index);
        viewPager.setCurrentItem(index);
    }

    /**
     * Reached by swipes and, through setCurrentItem, by tab clicks. For example, tapping tab 1
     * moves the pager to page 1, and the statistic event is logged here.
     */
    private void viewPagerSelected(int index) {
        tabBar.setSelectedIndex(index);

        if (index == 1) {
            AppStatisticUtility.onEvent(this.getActivity(), "new_posts_button_click", null);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getPageName() {
        return "BBS首页";
    }
}
