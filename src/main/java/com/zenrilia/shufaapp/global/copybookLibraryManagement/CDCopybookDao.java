/*
 * Declares the Room data-access interface for downloaded copybooks, their page images, categories,
 * watermarks and single-character images. Room generates its implementation. Every query builds
 * its SQL from the entity classes' TABLE_NAME and column constants, so renaming a column constant
 * changes these queries too. Category-based reads join cd_copybook_table.cate_id to the category
 * table's id and then filter on cate_name.
 */
package com.zenrilia.shufaapp.global.copybookLibraryManagement;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Insert methods use Room's default conflict strategy, which aborts and throws when a primary key
 * already exists; a list insert runs in one transaction, so one duplicate rolls back the whole
 * list.
 */
@Dao
public interface CDCopybookDao {

    /* CDCopybookItem */
    @Insert
    public void insertBookItems(List<CDCopybookItem> cdCopybookItems);

    @Insert
    public void insertBookItem(CDCopybookItem cdCopybookItem);

    /**
     * Update and delete methods locate rows by each entity's primary key; an entity whose key has
     * no row is skipped without error.
     */
    @Update
    public void updateBookItems(List<CDCopybookItem> cdCopybookItems);

    @Update
    public void updateBookItem(CDCopybookItem cdCopybookItem);

    @Delete
    public void deleteBookItems(List<CDCopybookItem> cdCopybookItems);

    @Delete
    public void deleteBookItem(CDCopybookItem cdCopybookItem);

    /**
     * Room returns null when no copybook has this id.
     */
    @Query("SELECT * FROM " + CDCopybookItem.TABLE_NAME + " WHERE " + CDCopybookItem.COPYBOOK_ID_COLUMN + " = (:copybookId)")
    public CDCopybookItem getCopybookItem(int copybookId);

    @Query("SELECT * FROM " + CDCopybookItem.TABLE_NAME)
    public List<CDCopybookItem> getAllCopybooks();

    /**
     * Room expands the array into one bound parameter per id. Ids with no row are simply absent,
     * and with no ORDER BY the result order is not defined.
     */
    @Query("SELECT * FROM " + CDCopybookItem.TABLE_NAME + " WHERE " + CDCopybookItem.COPYBOOK_ID_COLUMN + " in (:copybookIds)")
    public List<CDCopybookItem> getCopybookItems(int[] copybookIds);

    // -1 is CDCopybookItem.NULL_CATE_ID
    @Query("SELECT * FROM " + CDCopybookItem.TABLE_NAME + " WHERE " + CDCopybookItem.CATE_ID_COLUMN + " = -1")
    public List<CDCopybookItem> getAllCopybooksThatNotInCate();

    /**
     * Finds the category whose cate_name equals the argument and returns the copybooks whose
     * cate_id matches it, sorted by copybook_id ascending. An unknown name yields an empty list.
     */
    @Query("SELECT * FROM " + CDCopybookItem.TABLE_NAME + " join " + CDCopybookCateItem.TABLE_NAME + " on " +
            CDCopybookItem.TABLE_NAME + "." + CDCopybookItem.CATE_ID_COLUMN + " = " + CDCopybookCateItem.TABLE_NAME + "." + CDCopybookCateItem.ID_COLUMN +
            " where " + CDCopybookCateItem.CATE_NAME_COLUMN + " = (:cateName) ORDER BY " +
            CDCopybookItem.TABLE_NAME + "." + CDCopybookItem.COPYBOOK_ID_COLUMN + " ASC")
    public List<CDCopybookItem> getCateCopybooks(String cateName);

    /**
     * Uses the same join and filter as getCateCopybooks but only counts rows, so an unknown or
     * empty category returns 0.
     */
    @Query("SELECT count(*) from " + CDCopybookItem.TABLE_NAME + " join " + CDCopybookCateItem.TABLE_NAME + " on " +
            CDCopybookItem.TABLE_NAME + "." + CDCopybookItem.CATE_ID_COLUMN + " = " + CDCopybookCateItem.TABLE_NAME + "." + CDCopybookCateItem.ID_COLUMN +
            " where " + CDCopybookCateItem.CATE_NAME_COLUMN + " = (:cateName)")
    public int getCateCopybooksCount(String cateName);

    /**
     * Applies the same join and ordering as getCateCopybooks but keeps only the lowest
     * copybook_id. It returns null when the category is missing or empty.
     */
    @Query("SELECT * FROM " + CDCopybookItem.TABLE_NAME + " join " + CDCopybookCateItem.TABLE_NAME + " on " +
            CDCopybookItem.TABLE_NAME + "." + CDCopybookItem.CATE_ID_COLUMN + " = " + CDCopybookCateItem.TABLE_NAME + "." + CDCopybookCateItem.ID_COLUMN +
            " where " + CDCopybookCateItem.CATE_NAME_COLUMN + " = (:cateName) ORDER BY " +
            CDCopybookItem.TABLE_NAME + "." + CDCopybookItem.COPYBOOK_ID_COLUMN + " ASC LIMIT 1")
    public CDCopybookItem getCateFirstCopybook(String cateName);

    /**
     * CDCopybookImageItem
     */
    @Insert
    public void insertBookImageItems(List<CDCopybookImageItem> cdCopybookImageItems);

    @Update
    public void updateBookImageItems(List<CDCopybookImageItem> cdCopybookImageItems);

    @Delete
    public void deleteBookImageItems(List<CDCopybookImageItem> cdCopybookImageItems);

    @Query("SELECT * FROM " + CDCopybookImageItem.TABLE_NAME)
    public List<CDCopybookImageItem> getAllBookImages();

    /**
     * No ORDER BY, so image order is whatever SQLite returns; callers must not rely on page order
     * here.
     */
    @Query("SELECT * FROM " + CDCopybookImageItem.TABLE_NAME + " WHERE " + CDCopybookImageItem.COPYBOOK_ID_COLUMN + " = (:copybookId)")
    public List<CDCopybookImageItem> getAllBookImageItems(int copybookId);

    /**
    * CDCopybookCateItem
    */

    @Insert
    public void insertCate(CDCopybookCateItem cdCopybookCateItem);

    @Update
    public void updateCate(CDCopybookCateItem cdCopybookCateItem);

    @Delete
    public void deleteCate(CDCopybookCateItem cdCopybookCateItem);

    @Delete
    public void deleteCates(List<CDCopybookCateItem> cdCopybookCateItems);

    @Query("SELECT * FROM " + CDCopybookCateItem.TABLE_NAME)
    public List<CDCopybookCateItem> getAllCates();

    /**
     * Returns every category except the named one, ordered by id. A row whose cate_name is NULL is
     * also dropped, because NULL != x is never true in SQL.
     */
    @Query("SELECT * FROM " + CDCopybookCateItem.TABLE_NAME + " where " + CDCopybookCateItem.CATE_NAME_COLUMN + " != (:cateName) ORDER BY " + CDCopybookCateItem.ID_COLUMN + " ASC")
    public List<CDCopybookCateItem> getAllCatesExcludeWithCateName(String cateName);

    /**
     * Returns null if no category has this name; if several share it, only the first row SQLite
     * returns is mapped.
     */
    @Query("SELECT * FROM " + CDCopybookCateItem.TABLE_NAME + " where " + CDCopybookCateItem.CATE_NAME_COLUMN + " = (:cateName)")
    public CDCopybookCateItem getCate(String cateName);

    /**
    * CDCopybookWatermark
    */

    @Insert
    public void insertCopybookWatermark(CDCopybookWatermark cdCopybookWatermark);

    @Update
    public void updateCopybookWatermark(CDCopybookWatermark cdCopybookWatermark);

    @Delete
    public void deleteCopybookWatermark(CDCopybookWatermark cdCopybookWatermark);

    @Delete
    public void deleteCopybookWatermarks(List<CDCopybookWatermark> cdCopybookWatermarks);

    /**
     * Returns a single watermark, or null when the copybook has none; if several share the
     * copybook id, only one row is mapped.
     */
    @Query("SELECT * FROM " + CDCopybookWatermark.TABLE_NAME + " where " + CDCopybookWatermark.COPYBOOK_ID_COLUMN + " = (:copybookId)")
    public CDCopybookWatermark getCopybookWatermark(int copybookId);

    @Query("SELECT * FROM " + CDCopybookWatermark.TABLE_NAME + " where " + CDCopybookWatermark.COPYBOOK_ID_COLUMN + " in (:copybookIds)")
    public List<CDCopybookWatermark> getCopybookWatermarks(int[] copybookIds);

    /**
    * CDSingleCopybookImageItem
    */

    @Insert
    public void insertSingleCopybookImageItems(List<CDSingleCopybookImageItem> cdSingleCopybookImageItems);

    @Delete
    public void deleteSingleCopybookImageItems(List<CDSingleCopybookImageItem> cdSingleCopybookImageItems);

    /**
     * Sorting on file_index returns the images in the position order assigned when they were
     * stored, not in insertion or id order.
     */
    @Query("SELECT * FROM " + CDSingleCopybookImageItem.TABLE_NAME + " WHERE " + CDSingleCopybookImageItem.COPYBOOK_ID_COLUMN + " = (:copybookId) ORDER BY " + CDSingleCopybookImageItem.FILE_INDEX_COLUMN + " ASC")
    public List<CDSingleCopybookImageItem> fetchSingleCopybookImages(int copybookId);
}
