/*
 * Holds the display data for one online copybook list row, plus a click callback keyed by the
 * copybook id. Two constructors fill it: one from a server list item and one from a locally stored
 * CDCopybookItem. Both start with edit and selected off, and only the server path can mark an item
 * as new. Edit and selected are the only flags with setters, and they are changed before the row
 * is rebound. The static helpers compute the album size that callers pass into the constructors.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.common.views;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookItem;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookListRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

/**
 * 在线帖 列表Cell Model
 */
public class CopybookListCellModel implements CellModelProtocol {

    /**
     * Receives only the copybook id, not the model.
     */
    public interface OnClickListener {
        void onClick(int id);
    }

    /**
     * id
     */
    private int id;


    /**
     * 专辑地址
     */
    private String albumUrl;


    /**
     * 名称
     */
    private String name;


    /**
     * 作者
     */
    private String author;


    /**
     * 新贴?
     */
    private Boolean isNew;


    /**
     * VIP?
     */
    private Boolean isVip;


    /**
     * 单帖?
     */
    private Boolean isSingle;

    /**
     * 编辑?
     */
    private Boolean isEdit;

    /**
     * 选中?
     */
    private Boolean isSelected;


    /**
     *  专辑图宽度
     */
    private int albumWidth;

    /**
     * 专辑图高度
     */
    private int albumHeight;


    /**
     * An item counts as new when currentTime minus add_time is below 86400 (24*60*60). Both values
     * must share a unit, and the window is one day only if that unit is seconds. For example,
     * add_time 1000 and currentTime 50000 give 49000, so the item is new.
     */
    public CopybookListCellModel(CopybookListRequest.Response.CopybookListItem listItem, long currentTime, int albumWidth, int albumHeight) {
        long copyTime = (long) listItem.getAdd_time();

        this.id = listItem.getId();
        this.albumUrl = listItem.getAlbum_url();
        this.name = listItem.getName();
        this.author = listItem.getAuthor();
        this.isNew = currentTime - copyTime < 24 * 60 * 60;
        this.isVip = listItem.getIs_vip();
        this.isSingle = listItem.getIs_single();
        this.isEdit = false;
        this.isSelected = false;
        this.albumWidth = albumWidth;
        this.albumHeight = albumHeight;
    }

    /**
     * Local items are never marked new, since no add time is read here.
     */
    public CopybookListCellModel(CDCopybookItem listItem, int albumWidth, int albumHeight) {
        this.id = listItem.getCopybookId();
        this.albumUrl = listItem.getAlbumUrl();
        this.name = listItem.getName();
        this.author = listItem.getAuthor();
        this.isNew = false;
        this.isVip = listItem.getVIP();
        this.isSingle = listItem.getSingle();
        this.isEdit = false;
        this.isSelected = false;
        this.albumWidth = albumWidth;
        this.albumHeight = albumHeight;
    }

    public int getId() {
        return this.id;
    }


    public String getAlbumUrl() {
        return this.albumUrl;
    }


    public String getName() {
        return this.name;
    }


    public String getAuthor() {
        return this.author;
    }


    public Boolean getNew() {
        return this.isNew;
    }


    public Boolean getVip() {
        return this.isVip;
    }


    public Boolean getSingle() {
        return this.isSingle;
    }


    public Boolean getEdit() {
        return this.isEdit;
    }


    public void setEdit(Boolean edit) {
        this.isEdit = edit;
    }


    public Boolean getSelected() {
        return this.isSelected;
    }


    public void setSelected(Boolean selected) {
        this.isSelected = selected;
    }

    public int getAlbumWidth() {
        return this.albumWidth;
    }

    public int getAlbumHeight() {
        return this.albumHeight;
    }


    /**
     * Holds a single listener; a later setOnClickListener replaces the earlier one.
     */
    private OnClickListener mListener;

    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void performOnClick() {
        if (this.mListener != null) {
            this.mListener.onClick(this.id);
        }
    }



    /**
     * Subtracts three 10-unit gaps scaled by screen density from the screen width, then halves the
     * rest for two columns. A 1080 width at density 3 gives (1080 - 90) / 2 = 495.
     */
    public static  int albumWidth(Activity activity) {
        return (int) (((float) AppUtility.screenWidth(activity) - 3.0 * 10 * AppTheme.screenDensity()) / 2.0);
    }


    /**
     * The height is 0.562 of the width, truncated, so a width of 495 gives 278.
     */
    public static int albumHeight(int albumWidth) {
        return (int) ((float)albumWidth * 0.562f);
    }

}
