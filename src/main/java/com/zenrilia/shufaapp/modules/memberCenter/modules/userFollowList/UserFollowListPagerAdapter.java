/*
 * Feeds the pager exactly two pages. Position 0 is the follows list and position 1 is the fans
 * list, each a UserFollowListFragment built with the matching type. Each fragment is created on
 * first request and cached in a field, so later getItem calls for the same position return the
 * same instance. The behavior flag means only the page on screen is resumed.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.fragment.UserFollowListFragment;

public class UserFollowListPagerAdapter extends FragmentStatePagerAdapter {
    private UserFollowListFragment myFollowsList;
    private UserFollowListFragment myFansList;

    public UserFollowListPagerAdapter(FragmentManager fm) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Adds nothing beyond the superclass call.
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                if (this.myFollowsList == null) {
                    this.myFollowsList = UserFollowListFragment.newInstance(UserFollowListType.my_follow_list);
                }
                return this.myFollowsList;
            case 1:
                if (this.myFansList == null) {
                    this.myFansList = UserFollowListFragment.newInstance(UserFollowListType.my_fans_list);
                }
                return this.myFansList;
            default:
                // Not reached through the pager while getCount reports two pages.
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
