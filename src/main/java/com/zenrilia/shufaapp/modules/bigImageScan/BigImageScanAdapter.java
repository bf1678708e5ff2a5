/*
 * Supplies the gallery's pages: one BigImageScanFragment per URL, created on demand from the list
 * passed in, with the page count taken from that list's size.
 */
package com.zenrilia.shufaapp.modules.bigImageScan;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class BigImageScanAdapter extends FragmentStatePagerAdapter {

    private ArrayList<String> imageUrls;

    public BigImageScanAdapter(FragmentManager fm,ArrayList<String> imageUrls) {
        super(fm);
        this.imageUrls = imageUrls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list yields null rather than indexing past its end.
        if(position>=0 && position < imageUrls.size()) {
            return BigImageScanFragment.newInstance(imageUrls.get(position));
        }else{
            return null;
        }
    }

    @Override
    public int getCount() {
        // Read on every call, so the count follows the list the adapter was given.
        return imageUrls.size();
    }

}
