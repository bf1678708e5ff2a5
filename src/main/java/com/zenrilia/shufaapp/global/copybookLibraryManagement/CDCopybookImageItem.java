/*
 * Models one downloaded page image of a copybook: its file name, two URLs, storage key, pixel
 * size, byte size and owning copybook id. Instances come from a detail-model ImageItem or from a
 * string-keyed map, and convertToDic writes back a map with the same keys, so both map methods
 * must be changed together. When no storage key was stored, getImageOSSKey derives one from the
 * URLs through ossKeyFromUrlString.
 */
package com.zenrilia.shufaapp.global.copybookLibraryManagement;

import android.net.Uri;

import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.copybookDetail.ImageItem;

import java.util.HashMap;

public class CDCopybookImageItem {
    /*                                       *\
    *   CDCopybookImageItem stores downloaded  *
    *         copybookImageItems               *
    \*                                       */
    //table name
    public static final String TABLE_NAME  = "cd_copybook_image_table";

    //column names
    public static final String ID_COLUMN                  = "id";
    public static final String FILE_NAME_COLUMN           = "file_name";
    public static final String IMG_URL_COLUMN             = "img_url";
    public static final String NORMAL_IMG_URL_COLUMN      = "normal_img_url";
    /**
     * Names the column for the stored object-storage key; a null value here triggers URL-based
     * derivation in getImageOSSKey.
     */
    public static final String IMAGE_OSS_KEY_COLUMN       = "image_oss_key";
    public static final String WIDTH_COLUMN               = "width";
    public static final String HEIGHT_COLUMN              = "height";
    public static final String FILE_SIZE_COLUMN           = "file_size";
    public static final String COPYBOOK_ID_COLUMN         = "copybook_id";

    //data
    private int id;
    private String fileName;
    private String imgUrl;
    private String normalImgUrl;
    private String imageOSSKey;
    private float width;
    private float height;
    private long fileSize;
    private int copybookId;

    public int getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNormalImgUrl() {
        return normalImgUrl;
    }

    public String getImageOSSKey() {
        if (imageOSSKey == null) {
            // if oss key of image is null, derive it from the image urls
            if (ossKeyFromUrlString(imgUrl) != null) {
                // The URL is parsed twice, once for the test and once for the result; both calls
                // see the same input, so they agree.
                return ossKeyFromUrlString(imgUrl);
            } else if (ossKeyFromUrlString(normalImgUrl) != null){
                return ossKeyFromUrlString(normalImgUrl);
            }
        }

        return imageOSSKey;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getCopybookId() {
        return copybookId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNormalImgUrl(String normalImgUrl) {
        this.normalImgUrl = normalImgUrl;
    }

    public void setImageOSSKey(String imageOSSKey) {
        this.imageOSSKey = imageOSSKey;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setCopybookId(int copybookId) {
        this.copybookId = copybookId;
    }

    /**
     * Both URLs are set to empty strings rather than null, so this item is identified only by the
     * model's storage key.
     */
    public static CDCopybookImageItem newImageItem(ImageItem imageItem, int copybookId) {
        CDCopybookImageItem cdCopybookImageItem = new CDCopybookImageItem();
        cdCopybookImageItem.fileName = imageItem.getFile_name();
        cdCopybookImageItem.imgUrl = "";
        cdCopybookImageItem.normalImgUrl = "";
        cdCopybookImageItem.imageOSSKey = imageItem.getImage_oss_key();
        cdCopybookImageItem.width = imageItem.getWidth();
        cdCopybookImageItem.height = imageItem.getHeight();
        cdCopybookImageItem.fileSize = imageItem.getFile_size();
        cdCopybookImageItem.copybookId = copybookId;

        return cdCopybookImageItem;
    }

    /**
     * Reads the keys written by convertToDic. Each value must have the exact boxed type that
     * convertToDic puts in (Float, Float, Long); otherwise the cast throws ClassCastException. A
     * missing width, height or fileSize unboxes null and throws NullPointerException. The map's
     * copybookId is ignored in favor of the parameter, and id is never restored.
     */
    public static CDCopybookImageItem newImageItem(HashMap<String, Object> imageDic, int copybookId) {
        CDCopybookImageItem cdCopybookImageItem = new CDCopybookImageItem();
        cdCopybookImageItem.fileName = (String) imageDic.get("fileName");
        cdCopybookImageItem.imgUrl = (String) imageDic.get("imgUrl");
        cdCopybookImageItem.normalImgUrl = (String) imageDic.get("normalImgUrl");
        cdCopybookImageItem.imageOSSKey = (String) imageDic.get("imageOSSKey");
        cdCopybookImageItem.width = (float) imageDic.get("width");
        cdCopybookImageItem.height = (float) imageDic.get("height");
        cdCopybookImageItem.fileSize = (long) imageDic.get("fileSize");
        cdCopybookImageItem.copybookId = copybookId;

        return cdCopybookImageItem;
    }

    /**
     * The storage key is read through getImageOSSKey, so a key derived from the URLs is written
     * into the map even when none was stored. The width, height and fileSize values are autoboxed
     * to Float and Long, which is what newImageItem casts back. The id is not included.
     */
    public HashMap<String, Object> convertToDic() {
        HashMap<String, Object> returnMap = new HashMap<>();
        returnMap.put("fileName", AppUtility.safeString(this.getFileName()));
        returnMap.put("imgUrl", AppUtility.safeString(this.getImgUrl()));
        returnMap.put("normalImgUrl", AppUtility.safeString(this.getNormalImgUrl()));
        returnMap.put("imageOSSKey", AppUtility.safeString(this.getImageOSSKey()));
        returnMap.put("width", this.getWidth());
        returnMap.put("height", this.getHeight());
        returnMap.put("fileSize", this.getFileSize());
        returnMap.put("copybookId", this.getCopybookId());

        return returnMap;
    }

    private String ossKeyFromUrlString(String urlString) {
        /** Extract OSS key from oss urls */
        if (urlString == null) {
            return null;
        }

        Uri uri = Uri.parse(urlString);
        if (uri == null) {
            return null;
        }

        String path = uri.getPath();
        if (path == null) {
            return null;
        }

        // Splitting on "@!" drops any trailing style suffix. A path made only of separators, such
        // as "@!", splits to an empty array because Java discards trailing empty strings.
        String[] components = path.split("@!");
        if (components.length <= 0) {
            return null;
        }

        String ossPath = components[0];
        // Only an absolute path is accepted; its leading slash is removed, so "/dir/a.jpg" becomes
        // "dir/a.jpg", while an empty path yields null.
        if (ossPath.length() > 0 && ossPath.startsWith("/")) {
            return ossPath.substring(1);
        }

        return  null;
    }
}
