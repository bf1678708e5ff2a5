/*
 * Describes one category row for downloaded copybooks: the table name and the id and cate_name
 * column names are public constants that CDCopybookDao splices into its join and lookup queries,
 * while the album URL and copybook count fields have no column constants and only plain getters
 * and setters.
 */
package com.zenrilia.shufaapp.global.copybookLibraryManagement;

public class CDCopybookCateItem {

    /*                                       *\
    *  CDCopybookCateItem stores downloaded   *
    *            copybookCates                *
    \*                                       */
    //table name
    public static final String TABLE_NAME  = "cd_copybook_cate_table";

    //column names
    public static final String ID_COLUMN          = "id";
    public static final String CATE_NAME_COLUMN   = "cate_name";

    //data
    private int id;
    private String cateName;
    /**
     * albumUrl and copybookCount are filled only through their setters; no query in the DAO
     * selects them by name.
     */
    private String albumUrl;
    private int copybookCount;

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public int getCopybookCount() {
        return copybookCount;
    }

    public void setCopybookCount(int copybookCount) {
        this.copybookCount = copybookCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
