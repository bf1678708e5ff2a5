/*
 * Supplies the copybook browser's pager with one CopybookItemPage fragment per image item, showing
 * the list from its last element to its first. Every page the adapter creates or hands back is
 * recorded weakly, so refreshPages can ask each page still alive to reload its image.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.copybookBrowser;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class CopybookViewPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<CopybookImageItem> imageItems;
    private int copybookId;
    /**
     * Used as a weak set: a key drops out once its page fragment is garbage-collected, and the
     * Boolean value carries no meaning.
     */
    private WeakHashMap<CopybookItemPage, Boolean> pages;

    public CopybookViewPagerAdapter(FragmentManager fm, ArrayList<CopybookImageItem> imageItems, int copybookId){
        super(fm);
        this.imageItems = imageItems;
        this.copybookId = copybookId;
        pages = new WeakHashMap<>();
    }

    public void refreshPages() {
        for (Map.Entry<CopybookItemPage,Boolean> entry : pages.entrySet()) {
            entry.getKey().refreshImage();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object o = super.instantiateItem(container, position);
        if (o instanceof CopybookItemPage) pages.put((CopybookItemPage) o, Boolean.TRUE);
        return o;
    }

    @Override
    public CopybookItemPage getItem(int i) {

        // Positions run backwards: with 5 items, position 0 shows index 4 and position 4 shows
        // index 0.
        CopybookImageItem item = imageItems.get(imageItems.size() - 1 - i);
        CopybookItemPage p = CopybookItemPage.newInstance(item, copybookId);

        pages.put(p, Boolean.TRUE);

        return p;
    }

    @Override
    public int getCount() {
        return imageItems == null ? 0 : imageItems.size();
    }
}
