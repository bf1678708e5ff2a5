package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.index;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenrilia.shufaapp.modules.copybook.modules.online.common.CopybookListType;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorList.AuthorListFragment;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.copybookList.CopybookListFragment;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList.SingleCopybookListFragment;

/**
 * Five fixed pages in the order of the copybook_index_tab menu: new, recommended, single, VIP,
 * authors. getCount must match the cases in getItem.
 */
public class CopybookOnlineIndexPagerAdapter extends FragmentPagerAdapter {

    public CopybookOnlineIndexPagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed, so each page loads when it is first shown.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return CopybookListFragment.newInstance(CopybookListType.NEW);
            case 1:
                return CopybookListFragment.newInstance(CopybookListType.REC);
            case 2:
                return SingleCopybookListFragment.newInstance();
            case 3:
                return CopybookListFragment.newInstance(CopybookListType.VIP);
            case 4:
                return AuthorListFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 5;
    }
}
