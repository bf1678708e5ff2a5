/*
 * Shows two fragment pages in a swipeable pager under a custom tab bar with a back button, and
 * keeps the selected tab and the visible page in step. A tab tap moves both the bar and the pager.
 * A swipe reports the new page through onPageSelected, which updates only the bar. Back returns
 * RESULT_OK to the caller and closes the screen. Statistic hooks run on every resume and pause.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.RunningActivity;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.views.UserFollowListTabBar;

public class UserFollowListActivity extends RunningActivity {
    private UserFollowListViewPager viewPager;
    private UserFollowListTabBar tabBar;
    private UserFollowListPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppTheme.applyStatusBarTextBlack(this);

        // 设置 content view
        this.setContentView(R.layout.member_center_user_follow_list_activity);

        // 实例化 view
        this.viewPager = (UserFollowListViewPager) this.findViewById(R.id.view_pager);
        // The casts assume the layout declares these ids with these custom view classes; any other
        // view type throws ClassCastException here.
        this.tabBar = (UserFollowListTabBar) this.findViewById(R.id.tab_bar);

        // 配置 UIView
        this.tabBar.setSelectedIndex(0);
        this.tabBar.setListener(new UserFollowListTabBar.Listener() {
            @Override
            public void tabButtonClickAtIndex(int index) {
                tabBarButtonClickAtIndex(index);
            }

            @Override
            public void backButtonClick() {
                goBack();
            }
        });

        // The adapter decides which fragment each pager position shows. Those fragments are held
        // by this activity's support fragment manager.
        this.pagerAdapter = new UserFollowListPagerAdapter(this.getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPagerSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // Only onPageSelected does work; the scroll callbacks are left empty on purpose.
        this.viewPager.setOnPageChangeListener(pageChangeListener);

        // Page 0 matches the tab index selected above, so the bar and the pager start out
        // agreeing.
        this.viewPager.setCurrentItem(0);
    }

    private void tabBarButtonClickAtIndex(int index) {
        this.tabBar.setSelectedIndex(index);
        // When the page actually changes, the pager also calls onPageSelected, which sets the same
        // index on the bar again. The value is identical, so the bar ends in the same state.
        this.viewPager.setCurrentItem(index);
    }

    private void viewPagerSelected(int index) {
        this.tabBar.setSelectedIndex(index);
    }

    private void goBack() {
        // The caller receives RESULT_OK whenever this screen is left through the tab bar's back
        // button.
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppStatisticUtility.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppStatisticUtility.onPause(this);
    }
}
