/*
 * Serializable description of one copybook page image, built from a database image row. It derives
 * the original and thumbnail keys by appending configured style suffixes, and looks up
 * already-downloaded local files for either, returning null when none exists.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.copybookBrowser;

import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.global.AppConfigureManager;
import com.zenrilia.shufaapp.global.AppCopybookImageManager;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookImageItem;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookCheckUserDownloadRequest;

import java.io.File;
import java.io.Serializable;

public class CopybookImageItem implements Serializable
{
    /**
     * Base key; the style-specific keys below are this value plus a suffix from
     * AppConfigureManager.
     */
    private String imageOSSKey;
    
    public String getImageOSSKey()
    {
        return imageOSSKey;
    }
    
    public String getOriginImageOSSKey()
    {
        return imageOSSKey + AppConfigureManager.defaultManager().getAppCopybookOriginImageStyle();
    }
    
    public String getThumbImageOSSKey()
    {
        return imageOSSKey + AppConfigureManager.defaultManager().getAppCopybookThumbImageStyle();
    }
    
    private Double imgSize;
    public Double getImgSize()
    {
        return imgSize;
    }
    
    /**
     * Held with the item and passed along with it when serialized; nothing in this class reads it.
     */
    private CopybookCheckUserDownloadRequest.Response.Data downloadInfo;
    
    public CopybookCheckUserDownloadRequest.Response.Data getDownloadInfo()
    {
        return downloadInfo;
    }
    
    public void setDownloadInfo(CopybookCheckUserDownloadRequest.Response.Data downloadInfo)
    {
        this.downloadInfo = downloadInfo;
    }
    
    /**
     * Default item with an empty key and zero size.
     */
    public CopybookImageItem()
    {
        imageOSSKey = "";
        imgSize = 0.0;
    }
    /**
     * The database file size is widened to a double for imgSize.
     */
    public CopybookImageItem(CDCopybookImageItem imageItem)
    {
        imageOSSKey = imageItem.getImageOSSKey();
        imgSize = (double)imageItem.getFileSize();
    }
    
    /**
     * Checks up to three local paths in order: the plain key, then the key prefixed by each of two
     * fixed image host URLs. It returns the first file that exists, or null if none do. The
     * application context is used, so this works without an attached fragment.
     */
    public File copybookOriginImageFile(int copybookId)
    {
        File file = AppCopybookImageManager.getInstance().copybookImageFile(MainApplication.getContext(), copybookId, this.imageOSSKey);
        if (file.exists())
        {
            return file;
        }
        
        file = AppCopybookImageManager.getInstance().copybookImageFile(MainApplication.getContext(), copybookId, "http://img2.shufa123.cn/" + this.imageOSSKey );
        if (file.exists())
        {
            return file;
        }
        
        file = AppCopybookImageManager.getInstance().copybookImageFile(MainApplication.getContext(), copybookId, "http://img.shufa123.cn/" + this.imageOSSKey);
        if (file.exists())
        {
            return file;
        }
        
        return  null;
    }
    
    /**
     * Only the plain-key thumbnail path is checked; null means no thumbnail has been downloaded
     * yet.
     */
    public File copybookThumbImageFile(int copybookId)
    {
        File file = AppCopybookImageManager.getInstance().copybookThumbImageFile(MainApplication.getContext(), copybookId, this.imageOSSKey);
        if (file.exists())
        {
            return file;
        }
    
        return  null;
    }
}
