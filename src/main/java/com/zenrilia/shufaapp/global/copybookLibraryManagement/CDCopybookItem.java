/*
 * Models one downloaded copybook: its id, name, author, album image URL, VIP and single-character
 * flags, last-read time and category id. The two newBookItem factories copy the same fields from a
 * detail model or a list-response item, stamp the current time, and leave the copybook without a
 * category. CDCopybookDao matches cate_id against the category table's id to group copybooks, and
 * CDSingleCopybookImageItem's foreign key points at copybook_id.
 */
package com.zenrilia.shufaapp.global.copybookLibraryManagement;

import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.copybookDetail.CopybookDetailModel;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookListRequest;

public class CDCopybookItem {

    /*                                       *\
    *   CDCopybookItem stores downloaded       *
    *            copybookItems                *
    \*                                       */
    //table name
    public static final String TABLE_NAME   = "cd_copybook_table";

    //column names
    public static final String COPYBOOK_ID_COLUMN         = "copybook_id";
    public static final String NAME_COLUMN                = "name";
    public static final String AUTHOR_COLUMN              = "author";
    public static final String ALBUM_URL_COLUMN           = "album_url";
    public static final String IS_VIP_COLUMN              = "is_vip";
    public static final String IS_SINGLE_COLUMN           = "is_single";
    public static final String LAST_READ_COLUMN           = "last_read";
    public static final String CATE_ID_COLUMN             = "cate_id";

    /**
     * The value -1 means "not in any category". CDCopybookDao hard-codes -1 in
     * getAllCopybooksThatNotInCate rather than reading this field, so changing it here alone would
     * break that query.
     */
    public static int NULL_CATE_ID = -1;

    //data
    private int copybookId;
    private String name;
    private String author;
    private String albumUrl;
    private Boolean isVIP;
    private Boolean isSingle;
    /**
     * Holds whatever AppUtility.currentTimestamp returned when the item was built or was later
     * set.
     */
    private double lastRead;
    private int cateId;

    public int getCopybookId() {
        return copybookId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Appends the "@!copybook_album" style suffix only when the URL has no "@!" yet; "x/a.jpg"
     * becomes "x/a.jpg@!copybook_album", and a URL already carrying a suffix is returned as
     * stored. albumUrl must not be null here.
     */
    public String getAlbumUrl() {
        if (!albumUrl.contains("@!")) {
            return albumUrl + "@!copybook_album";
        } else {
            return albumUrl;
        }
    }

    /**
     * Returns the boxed flag as stored, which may be null, unlike getSingle.
     */
    public Boolean getVIP() {
        return isVIP;
    }

    public Boolean getSingle() {
        // A null flag is reported as false, so callers can unbox the result safely.
        return this.isSingle == null ? false : this.isSingle;
    }

    public double getLastRead() {
        return lastRead;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCopybookId(int copybookId) {
        this.copybookId = copybookId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public void setVIP(Boolean VIP) {
        isVIP = VIP;
    }

    public void setSingle(Boolean single) {
        isSingle = single;
    }

    public void setLastRead(double lastRead) {
        this.lastRead = lastRead;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    /**
     * A new item starts with no category (NULL_CATE_ID) and its last-read time set to now; the
     * album URL is stored raw, and the suffix is added only by getAlbumUrl.
     */
    public static CDCopybookItem newBookItem(CopybookDetailModel copybookDetailModel) {
        CDCopybookItem cdCopybookItem = new CDCopybookItem();
        cdCopybookItem.copybookId = copybookDetailModel.getId();
        cdCopybookItem.name = copybookDetailModel.getName();
        cdCopybookItem.author = copybookDetailModel.getAuthor();
        cdCopybookItem.albumUrl = copybookDetailModel.getAlbum_url();
        cdCopybookItem.isVIP = copybookDetailModel.getIs_vip();
        cdCopybookItem.isSingle = copybookDetailModel.getIs_single();
        cdCopybookItem.lastRead = AppUtility.currentTimestamp();
        cdCopybookItem.cateId = CDCopybookItem.NULL_CATE_ID;

        return cdCopybookItem;
    }

    /**
     * Builds the same fields as the detail-model factory, from a list-response item.
     */
    public static CDCopybookItem newBookItem(CopybookListRequest.Response.CopybookListItem copybookDetailModel) {
        CDCopybookItem cdCopybookItem = new CDCopybookItem();
        cdCopybookItem.copybookId = copybookDetailModel.getId();
        cdCopybookItem.name = copybookDetailModel.getName();
        cdCopybookItem.author = copybookDetailModel.getAuthor();
        cdCopybookItem.albumUrl = copybookDetailModel.getAlbum_url();
        cdCopybookItem.isVIP = copybookDetailModel.getIs_vip();
        cdCopybookItem.isSingle = copybookDetailModel.getIs_single();
        cdCopybookItem.lastRead = AppUtility.currentTimestamp();
        cdCopybookItem.cateId = CDCopybookItem.NULL_CATE_ID;

        return cdCopybookItem;
    }

}
