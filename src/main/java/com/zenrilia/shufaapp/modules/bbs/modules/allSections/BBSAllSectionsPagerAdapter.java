/*
 * Feeds the all-sections pager: one page per category, each a BBSAllSectionsFragment made from
 * that category's section list, with the category name as the tab title. FragmentStatePagerAdapter
 * asks getItem for a page only when it needs one.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.allSections;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenrilia.shufaapp.global.models.bbs.BBSSectionItemModel;
import com.zenrilia.shufaapp.global.requests.bbs.BBSAllSectionsRequest;

import java.util.ArrayList;

public class BBSAllSectionsPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<BBSAllSectionsRequest.Response.BBSCategoryItem> bbsCategoryItems;

    public BBSAllSectionsPagerAdapter(FragmentManager fm, ArrayList<BBSAllSectionsRequest.Response.BBSCategoryItem> bbsCategoryItems) {
        super(fm);

        this.bbsCategoryItems = bbsCategoryItems;
    }

    /**
     * Only replaces the list; the pager is not told about the change here.
     */
    public void setBBSCategoryItems(ArrayList<BBSAllSectionsRequest.Response.BBSCategoryItem> bbsCategoryItems) {
        this.bbsCategoryItems = bbsCategoryItems;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Forwards to the base class unchanged and returns the page it produced.
        Object item = super.instantiateItem(container, position);

        return item;
    }

    @Override
    public Fragment getItem(int position) {
        // A null or empty list, or a position out of range, gives null instead of a page.
        if (this.bbsCategoryItems == null || this.bbsCategoryItems.size() <= 0 || position < 0 || position >= this.bbsCategoryItems.size()) {
            return null;
        }

        BBSAllSectionsRequest.Response.BBSCategoryItem item = this.bbsCategoryItems.get(position);

        ArrayList<BBSSectionItemModel> subitems = item.getSections();
        // A category with no section list gets an empty page.
        if (subitems == null) {
            subitems = new ArrayList<>();
        }

        Fragment fragment = BBSAllSectionsFragment.newInstance(subitems);
        return fragment;
    }

    @Override
    public int getCount() {
        // Unlike getItem and getPageTitle, there is no null check here, so the list must be
        // non-null whenever the pager asks for the count.
        return this.bbsCategoryItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty list, or a position out of range, gives an empty title instead of
        // throwing.
        if (this.bbsCategoryItems == null || this.bbsCategoryItems.size() <= 0 || position < 0 || position >= this.bbsCategoryItems.size()) {
            return "";
        }

        BBSAllSectionsRequest.Response.BBSCategoryItem item = this.bbsCategoryItems.get(position);
        return item.getName();
    }
}
