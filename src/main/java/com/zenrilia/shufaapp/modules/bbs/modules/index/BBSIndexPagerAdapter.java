package com.zenrilia.shufaapp.modules.bbs.modules.index;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenrilia.shufaapp.modules.bbs.common.BBSPostsListType;
import com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.postsList.BBSIndexPostsListFragment;
import com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.sectionsList.BBSIndexRecSectionsFragment;

/**
 * Four fixed pages in the tab bar's order: 0 rec posts, 1 newest posts, 2 friends' posts,
 * 3 sections. getCount must match the cases in getItem.
 */
public class BBSIndexPagerAdapter extends FragmentStatePagerAdapter {
    private BBSIndexPostsListFragment recPostsList;
    private BBSIndexPostsListFragment newPostsList;
    private BBSIndexPostsListFragment friendsPostsList;
    private BBSIndexRecSectionsFragment recSections;

    public BBSIndexPagerAdapter(FragmentManager fm) {
        // Only the page on screen is resumed, so each page loads when it is first shown.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int index) {
        // Each fragment is created on first request and the same instance is returned later.
        switch (index) {
            case 0:
                if (this.recPostsList == null) {
                    this.recPostsList = BBSIndexPostsListFragment.newInstance(BBSPostsListType.RecPosts);
                }
                return this.recPostsList;
            case 1:
                if (this.newPostsList == null) {
                    this.newPostsList = BBSIndexPostsListFragment.newInstance(BBSPostsListType.NewPosts);
                }
                return this.newPostsList;
            case 2:
                if (this.friendsPostsList == null) {
                    this.friendsPostsList = BBSIndexPostsListFragment.newInstance(BBSPostsListType.MyFriendsPosts);
                }
                return this.friendsPostsList;
            case 3:
                if (this.recSections == null) {
                    this.recSections = BBSIndexRecSectionsFragment.newInstance();
                }
                return this.recSections;
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
