/*
 * Process-wide holder that hands the image list from CopybookBrowserManager to the browser screen
 * outside an Intent; the last stored list stays until it is replaced.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.copybookBrowser;

import java.util.ArrayList;

public class CopybookDataUtility
{
    private static volatile CopybookDataUtility instance = null;
    private CopybookDataUtility(){}
    /**
     * Double-checked locking; the volatile field ensures other threads see a fully constructed
     * instance once it is non-null.
     */
    public static CopybookDataUtility getInstance()
    {
        if (instance == null)
        {
            synchronized (CopybookDataUtility.class)
            {
                if (instance == null)
                    instance = new CopybookDataUtility();
            }
        }
        
        return instance;
    }
    
    private ArrayList<CopybookImageItem> toPassImageListData = new ArrayList<>();
    
    /**
     * Stores the caller's reference, so later changes the caller makes to that list are visible to
     * readers.
     */
    public void setToPassImageListData(ArrayList<CopybookImageItem> imageListData)
    {
        toPassImageListData = imageListData;
    }
    
    public ArrayList<CopybookImageItem> getToPassImageListData()
    {
        return toPassImageListData;
    }
}
