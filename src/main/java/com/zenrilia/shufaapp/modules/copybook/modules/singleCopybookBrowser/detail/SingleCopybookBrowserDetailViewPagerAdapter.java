/*
 * Supplies SingleCopybookBrowserDetailSubPage fragments to a pager from one of two sources: a list
 * of CDSingleCopybookImageItem records, which takes precedence whenever set, or a plain list of
 * image ids. fetchedDetails caches details by image id, filled from the local records or from
 * details that pages report after fetching them, so a page built again later starts with its
 * detail instead of requesting it. setPrimaryItem tracks the visible page and syncs its switches
 * with the shared preferences.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.singleCopybookBrowser.detail;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDSingleCopybookImageItem;
import com.zenrilia.shufaapp.global.requests.copybook.models.SingleCopybookImageDetail;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleCopybookBrowserDetailViewPagerAdapter extends FragmentPagerAdapter {
    public int copybookId = 0;
    private ArrayList<Integer> allImageIds;
    private ArrayList<CDSingleCopybookImageItem> cdSingleCopybookImageItems;
    private SingleCopybookBrowserDetailSubPage currentPage;
    /**
     * Keyed by image id; entries are added or replaced but never removed.
     */
    private HashMap<Integer, SingleCopybookImageDetail> fetchedDetails = new HashMap<Integer, SingleCopybookImageDetail>();

    private Listener listener;

    public SingleCopybookBrowserDetailViewPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    public interface Listener {
        void onRequestDetailFinished(SingleCopybookImageDetail detail);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Maps an index to an image id through the same source precedence getItem uses, then returns
     * the cached detail; -1 marks an index out of range or no source, giving null, and an id not
     * yet cached also gives null.
     */
    public SingleCopybookImageDetail getImageAtIndex(int index) {
        int imageId = -1;
        if (cdSingleCopybookImageItems != null) {
            if (index >= 0 && index < cdSingleCopybookImageItems.size()) {
                imageId = cdSingleCopybookImageItems.get(index).getImage_id();
            }
        }
        else if (allImageIds != null) {
            if (index >= 0 && index < allImageIds.size()) {
                imageId = allImageIds.get(index);
            }
        }

        if (imageId != -1) {
            return fetchedDetails.get(imageId);
        }
        else {
            return null;
        }
    }

    public void setAllImageIds(ArrayList<Integer> allImageIds) {
        this.allImageIds = allImageIds;
    }

    public void setCdSingleCopybookImageItems(ArrayList<CDSingleCopybookImageItem> cdSingleCopybookImageItems) {
        this.cdSingleCopybookImageItems = cdSingleCopybookImageItems;
    }

    public SingleCopybookBrowserDetailSubPage getCurrentPage() { return currentPage; }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // adjustSytle runs each time a page becomes primary, so a preference changed on the
        // previous page is applied to this one.
        if (object instanceof SingleCopybookBrowserDetailSubPage) {
            this.currentPage = (SingleCopybookBrowserDetailSubPage)object;
            currentPage.adjustSytle();
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (this.cdSingleCopybookImageItems != null) {
            if (position >= 0 && position < this.cdSingleCopybookImageItems.size()) {
                CDSingleCopybookImageItem cdSingleCopybookImageItem = this.cdSingleCopybookImageItems.get(position);
                SingleCopybookImageDetail detail = fetchedDetails.get(cdSingleCopybookImageItem.getImage_id());
                // For a local record a detail is made from its fields with url left null, so the
                // page loads from image_path; caching it lets later calls for the same id reuse
                // it.
                if (detail == null) {
                    detail = new SingleCopybookImageDetail();
                    detail.setId(cdSingleCopybookImageItem.getImage_id());
                    detail.setCn_char(cdSingleCopybookImageItem.getCn_char());
                    detail.setUrl(null);
                    detail.setAuthor_id(cdSingleCopybookImageItem.getAuthor_id());
                    detail.setAuthor(cdSingleCopybookImageItem.getAuthor());
                    detail.setImage_path(cdSingleCopybookImageItem.getImage_path());
                    fetchedDetails.put(detail.getId(), detail);
                }

                SingleCopybookBrowserDetailSubPage f = SingleCopybookBrowserDetailSubPage.newInstance(this.copybookId, detail.getId(), detail);
                f.setmListener(new SingleCopybookBrowserDetailSubPage.OnFragmentInteractionListener() {
                    @Override
                    public void onRequestDetailFinished(SingleCopybookImageDetail detail) {
                        subPageRequestDetailFinished(detail);
                    }
                });
                return f;
            }
        }

        // Reached when no records are set or position lies outside them. A cached detail is passed
        // when present; otherwise null makes the page fetch it by id.
        if (this.allImageIds != null) {
            if (position >= 0 && position < this.allImageIds.size()) {
                int imageId = this.allImageIds.get(position).intValue();
                SingleCopybookBrowserDetailSubPage f = SingleCopybookBrowserDetailSubPage.newInstance(this.copybookId, imageId, fetchedDetails.get(imageId));
                f.setmListener(new SingleCopybookBrowserDetailSubPage.OnFragmentInteractionListener() {
                    @Override
                    public void onRequestDetailFinished(SingleCopybookImageDetail detail) {
                        subPageRequestDetailFinished(detail);
                    }
                });
                return f;
            }
        }
        
        // Null is returned for a position outside both sources.
        return null;
    }

    /**
     * Caches the fetched detail under its id, replacing any earlier entry, before passing it on to
     * the adapter's listener.
     */
    private void subPageRequestDetailFinished(SingleCopybookImageDetail detail) {
        fetchedDetails.put(detail.getId(), detail);
        if (this.listener != null) {
            this.listener.onRequestDetailFinished(detail);
        }
    }

    @Override
    public int getCount() {
        // Count follows the same precedence as getItem: the records list if set, else the id list,
        // else zero.
        if (this.cdSingleCopybookImageItems != null) {
            return this.cdSingleCopybookImageItems.size();
        }

        if (this.allImageIds != null) {
            return this.allImageIds.size();
        }

        return 0;
    }
}
