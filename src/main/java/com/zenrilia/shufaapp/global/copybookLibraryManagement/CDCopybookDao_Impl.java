/*
 * Maps five SQLite tables of copybook data (categories, copybooks, copybook images, watermark
 * flags and single-copybook images) to and from entity objects through Android Room. Writes go
 * through adapter objects that are built once in the constructor. Each adapter pairs a fixed SQL
 * string with a bind method that copies entity getters into numbered statement slots. Every public
 * write method wraps its adapter call in a database transaction, so a failure leaves the tables
 * unchanged. Reads run SQL through a pooled RoomSQLiteQuery, walk the returned Cursor and copy
 * each row into a new entity through its setters.
 */
package com.zenrilia.shufaapp.global.copybookLibraryManagement;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CDCopybookDao by delegating every call to the single RoomDatabase passed to the
 * constructor. Instances keep no state besides that database and the adapters built from it, so
 * one instance serves all callers of that database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CDCopybookDao_Impl implements CDCopybookDao {
  // Shared by every adapter and query below; transactions and cursors are all opened on this one
  // database.
  private final RoomDatabase __db;

  // Insertion adapters, one per entity type. Each owns an INSERT statement that is prepared from
  // createQuery and rebound for every entity it writes.
  private final EntityInsertionAdapter __insertionAdapterOfCDCopybookCateItem;

  private final EntityInsertionAdapter __insertionAdapterOfCDCopybookItem;

  private final EntityInsertionAdapter __insertionAdapterOfCDCopybookImageItem;

  private final EntityInsertionAdapter __insertionAdapterOfCDCopybookWatermark;

  private final EntityInsertionAdapter __insertionAdapterOfCDSingleCopybookImageItem;

  // Deletion adapters remove rows by primary key only. Every other field of the passed entity is
  // ignored, so a partly filled entity with the right key still deletes its row.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCDCopybookCateItem;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCDCopybookItem;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCDCopybookImageItem;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCDCopybookWatermark;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCDSingleCopybookImageItem;

  // Update adapters rewrite every column of the row whose key equals the entity's key. No update
  // adapter exists for single-copybook images, so those rows can only be inserted or deleted here.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCDCopybookCateItem;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCDCopybookItem;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCDCopybookImageItem;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCDCopybookWatermark;

  // Builds all fourteen adapters against the given database. The SQL text lists column names that
  // must match the table definitions exactly, because a mismatch fails only when a statement is
  // first prepared, not here.
  public CDCopybookDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCDCopybookCateItem = new EntityInsertionAdapter<CDCopybookCateItem>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL before it is stored: id 0 is written as
        // NULL, while id 7 is written as 7. An entity whose id is still 0 therefore leaves the key
        // value to the table's own definition. OR ABORT makes a constraint conflict throw, which
        // ends the surrounding transaction without committing.
        return "INSERT OR ABORT INTO `cd_copybook_cate_table`(`id`,`cate_name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDCopybookCateItem value) {
        // Slot numbers follow the column order in the INSERT text: 1 is id and 2 is cate_name.
        // Reordering either the SQL or these binds alone would store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // Strings are bound only after a null check, because a null name is written as SQL NULL
        // and not as text. The same pattern repeats for every nullable string column below.
        if (value.getCateName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCateName());
        }
      }
    };
    this.__insertionAdapterOfCDCopybookItem = new EntityInsertionAdapter<CDCopybookItem>(__db) {
      @Override
      public String createQuery() {
        // Unlike the other inserts, copybook_id is bound as given with no nullif. A copybook with
        // id 0 is stored under 0, and a second insert with an existing copybook_id conflicts and
        // aborts.
        return "INSERT OR ABORT INTO `cd_copybook_table`(`copybook_id`,`name`,`author`,`album_url`,`is_vip`,`is_single`,`last_read`,`cate_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDCopybookItem value) {
        stmt.bindLong(1, value.getCopybookId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthor());
        }
        if (value.getAlbumUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlbumUrl());
        }
        final Integer _tmp;
        // Maps a nullable Boolean onto three states: null is written as NULL, true as 1 and false
        // as 0. The read methods reverse this, so null survives a round trip instead of collapsing
        // to false.
        _tmp = value.getVIP() == null ? null : (value.getVIP() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getSingle() == null ? null : (value.getSingle() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        // last_read is stored as a floating-point value. The read queries sort on it in descending
        // order, so a larger value is listed first.
        stmt.bindDouble(7, value.getLastRead());
        // cate_id is bound as a plain number with no null case. The read queries treat -1 as "not
        // in any category" and otherwise join it against the category table's id.
        stmt.bindLong(8, value.getCateId());
      }
    };
    this.__insertionAdapterOfCDCopybookImageItem = new EntityInsertionAdapter<CDCopybookImageItem>(__db) {
      @Override
      public String createQuery() {
        // Image rows take nine values: an id that goes through nullif, four nullable strings,
        // width and height as doubles, file size as a long, and the owning copybook_id.
        return "INSERT OR ABORT INTO `cd_copybook_image_table`(`id`,`file_name`,`img_url`,`normal_img_url`,`image_oss_key`,`width`,`height`,`file_size`,`copybook_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDCopybookImageItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImgUrl());
        }
        if (value.getNormalImgUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNormalImgUrl());
        }
        if (value.getImageOSSKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageOSSKey());
        }
        // Width and height are written with double precision but read back through getFloat, so a
        // round trip keeps only float precision.
        stmt.bindDouble(6, value.getWidth());
        stmt.bindDouble(7, value.getHeight());
        stmt.bindLong(8, value.getFileSize());
        stmt.bindLong(9, value.getCopybookId());
      }
    };
    this.__insertionAdapterOfCDCopybookWatermark = new EntityInsertionAdapter<CDCopybookWatermark>(__db) {
      @Override
      public String createQuery() {
        // Watermark rows store book_id and is_remove_watermark as plain integers with no null
        // handling. The id again goes through nullif, so 0 becomes NULL.
        return "INSERT OR ABORT INTO `cd_copybook_watermark_table`(`id`,`book_id`,`is_remove_watermark`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDCopybookWatermark value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBookId());
        stmt.bindLong(3, value.getIsRemoveWatermark());
      }
    };
    this.__insertionAdapterOfCDSingleCopybookImageItem = new EntityInsertionAdapter<CDSingleCopybookImageItem>(__db) {
      @Override
      public String createQuery() {
        // Single-copybook image rows carry a file_index. fetchSingleCopybookImages sorts on that
        // column, so it sets the display order of a copybook's images.
        return "INSERT OR ABORT INTO `cd_single_copybook_image_table`(`id`,`image_id`,`author_id`,`author`,`cn_char`,`file_index`,`image_path`,`copybook_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDSingleCopybookImageItem value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getImage_id());
        stmt.bindLong(3, value.getAuthor_id());
        if (value.getAuthor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAuthor());
        }
        if (value.getCn_char() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCn_char());
        }
        stmt.bindLong(6, value.getFile_index());
        if (value.getImage_path() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImage_path());
        }
        stmt.bindLong(8, value.getCopybookId());
      }
    };
    this.__deletionAdapterOfCDCopybookCateItem = new EntityDeletionOrUpdateAdapter<CDCopybookCateItem>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone. An entity whose id matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `cd_copybook_cate_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDCopybookCateItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfCDCopybookItem = new EntityDeletionOrUpdateAdapter<CDCopybookItem>(__db) {
      @Override
      public String createQuery() {
        // The copybook key is copybook_id, not id, so this delete and the copybook update match
        // rows on that column.
        return "DELETE FROM `cd_copybook_table` WHERE `copybook_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDCopybookItem value) {
        stmt.bindLong(1, value.getCopybookId());
      }
    };
    this.__deletionAdapterOfCDCopybookImageItem = new EntityDeletionOrUpdateAdapter<CDCopybookImageItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cd_copybook_image_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDCopybookImageItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfCDCopybookWatermark = new EntityDeletionOrUpdateAdapter<CDCopybookWatermark>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cd_copybook_watermark_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDCopybookWatermark value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfCDSingleCopybookImageItem = new EntityDeletionOrUpdateAdapter<CDSingleCopybookImageItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cd_single_copybook_image_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDSingleCopybookImageItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCDCopybookCateItem = new EntityDeletionOrUpdateAdapter<CDCopybookCateItem>(__db) {
      @Override
      public String createQuery() {
        // The key is bound twice from the same getter, once in SET and once in WHERE. An update
        // therefore never moves a row to a new key: id 5 sets id = 5 where id = 5.
        return "UPDATE OR ABORT `cd_copybook_cate_table` SET `id` = ?,`cate_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDCopybookCateItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getCateName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCateName());
        }
        // Slot 3 is the WHERE value. It must equal the row's current key, so changing an entity's
        // id before updating it makes the update match some other row or none at all.
        stmt.bindLong(3, value.getId());
      }
    };
    this.__updateAdapterOfCDCopybookItem = new EntityDeletionOrUpdateAdapter<CDCopybookItem>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all eight copybook columns, including cate_id. Moving a copybook between
        // categories means setting its cateId and calling this update.
        return "UPDATE OR ABORT `cd_copybook_table` SET `copybook_id` = ?,`name` = ?,`author` = ?,`album_url` = ?,`is_vip` = ?,`is_single` = ?,`last_read` = ?,`cate_id` = ? WHERE `copybook_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDCopybookItem value) {
        stmt.bindLong(1, value.getCopybookId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAuthor());
        }
        if (value.getAlbumUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlbumUrl());
        }
        final Integer _tmp;
        _tmp = value.getVIP() == null ? null : (value.getVIP() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        _tmp_1 = value.getSingle() == null ? null : (value.getSingle() ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        stmt.bindDouble(7, value.getLastRead());
        stmt.bindLong(8, value.getCateId());
        // Slot 9 feeds the WHERE clause, after the eight SET values in slots 1 to 8.
        stmt.bindLong(9, value.getCopybookId());
      }
    };
    this.__updateAdapterOfCDCopybookImageItem = new EntityDeletionOrUpdateAdapter<CDCopybookImageItem>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `cd_copybook_image_table` SET `id` = ?,`file_name` = ?,`img_url` = ?,`normal_img_url` = ?,`image_oss_key` = ?,`width` = ?,`height` = ?,`file_size` = ?,`copybook_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDCopybookImageItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        if (value.getImgUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImgUrl());
        }
        if (value.getNormalImgUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNormalImgUrl());
        }
        if (value.getImageOSSKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageOSSKey());
        }
        stmt.bindDouble(6, value.getWidth());
        stmt.bindDouble(7, value.getHeight());
        stmt.bindLong(8, value.getFileSize());
        stmt.bindLong(9, value.getCopybookId());
        // Slot 10 is the WHERE key after nine SET values. The id in slot 1 and slot 10 comes from
        // the same getter.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__updateAdapterOfCDCopybookWatermark = new EntityDeletionOrUpdateAdapter<CDCopybookWatermark>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `cd_copybook_watermark_table` SET `id` = ?,`book_id` = ?,`is_remove_watermark` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CDCopybookWatermark value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBookId());
        stmt.bindLong(3, value.getIsRemoveWatermark());
        // Slot 4 is the WHERE key, after the three SET values.
        stmt.bindLong(4, value.getId());
      }
    };
  }

  @Override
  public void insertCate(CDCopybookCateItem cateItem) {
    // Every write method uses the same pattern: begin, run the adapter, mark success, and end in
    // finally. If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the work back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCDCopybookCateItem.insert(cateItem);
      // Marking success before endTransaction is what lets the insert commit. Without it,
      // endTransaction would discard the row even though no error occurred.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when the insert throws, so the database is never left with an open transaction.
      __db.endTransaction();
    }
  }

  @Override
  public void insertBookItem(CDCopybookItem cdCopybookItem) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfCDCopybookItem.insert(cdCopybookItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertBookItems(List<CDCopybookItem> cdCopybookItems) {
    __db.beginTransaction();
    try {
      // The whole list is inserted inside one transaction. If the third of five items conflicts,
      // the first two are rolled back as well and none of the five remain.
      __insertionAdapterOfCDCopybookItem.insert(cdCopybookItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertBookImageItems(List<CDCopybookImageItem> imageItems) {
    __db.beginTransaction();
    try {
      // All image rows in the list commit together or not at all, for the same reason as
      // insertBookItems.
      __insertionAdapterOfCDCopybookImageItem.insert(imageItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCopybookWatermark(CDCopybookWatermark cdCopybookWatermark) {
    __db.beginTransaction();
    try {
      // Inserts a single watermark row. A conflict throws out of this method after the rollback in
      // finally.
      __insertionAdapterOfCDCopybookWatermark.insert(cdCopybookWatermark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSingleCopybookImageItems(List<CDSingleCopybookImageItem> imageItems) {
    __db.beginTransaction();
    try {
      // A batch of single-copybook images is committed as one unit, so a caller never sees some of
      // a copybook's images stored and others missing.
      __insertionAdapterOfCDSingleCopybookImageItem.insert(imageItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCate(CDCopybookCateItem cateItem) {
    __db.beginTransaction();
    try {
      // handle runs the delete for one entity. The count of affected rows it produces is not
      // passed on to the caller.
      __deletionAdapterOfCDCopybookCateItem.handle(cateItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCates(List<CDCopybookCateItem> cateItems) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per list element inside this one transaction. Elements
      // that match no row are skipped without error.
      __deletionAdapterOfCDCopybookCateItem.handleMultiple(cateItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBookItem(CDCopybookItem cdCopybookItem) {
    __db.beginTransaction();
    try {
      // Deletes only the copybook row. Image, watermark and single-image rows that share its
      // copybook_id are not touched here.
      __deletionAdapterOfCDCopybookItem.handle(cdCopybookItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBookItems(List<CDCopybookItem> cdCopybookItem) {
    __db.beginTransaction();
    try {
      // Each listed copybook is deleted by copybook_id, all within one transaction.
      __deletionAdapterOfCDCopybookItem.handleMultiple(cdCopybookItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBookImageItems(List<CDCopybookImageItem> imageItems) {
    __db.beginTransaction();
    try {
      // Removes image rows by their own id, not by copybook_id. Deleting every image of a copybook
      // means passing each of those image entities in.
      __deletionAdapterOfCDCopybookImageItem.handleMultiple(imageItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCopybookWatermark(CDCopybookWatermark cdCopybookWatermark) {
    __db.beginTransaction();
    try {
      // Deletes one watermark row, matched by its id and not by book_id.
      __deletionAdapterOfCDCopybookWatermark.handle(cdCopybookWatermark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCopybookWatermarks(List<CDCopybookWatermark> cdCopybookWatermarks) {
    __db.beginTransaction();
    try {
      // Watermarks in the list are deleted by id, all in one transaction.
      __deletionAdapterOfCDCopybookWatermark.handleMultiple(cdCopybookWatermarks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingleCopybookImageItems(List<CDSingleCopybookImageItem> imageItems) {
    __db.beginTransaction();
    try {
      // Removes single-copybook image rows by id inside one transaction.
      __deletionAdapterOfCDSingleCopybookImageItem.handleMultiple(imageItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCate(CDCopybookCateItem cateItem) {
    __db.beginTransaction();
    try {
      // An update whose key matches no row changes nothing and does not insert. The caller gets no
      // signal either way, because the method returns void.
      __updateAdapterOfCDCopybookCateItem.handle(cateItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBookItem(CDCopybookItem cdCopybookItem) {
    __db.beginTransaction();
    try {
      // Updates the copybook row whose copybook_id matches the entity's copybook_id.
      __updateAdapterOfCDCopybookItem.handle(cdCopybookItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBookItems(List<CDCopybookItem> cdCopybookItems) {
    __db.beginTransaction();
    try {
      // Each listed copybook is updated in turn; a constraint failure on any one rolls back all of
      // them.
      __updateAdapterOfCDCopybookItem.handleMultiple(cdCopybookItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBookImageItems(List<CDCopybookImageItem> imageItems) {
    __db.beginTransaction();
    try {
      // Image rows are rewritten by id within one transaction. An item whose id is 0 matches only
      // a row stored with id 0.
      __updateAdapterOfCDCopybookImageItem.handleMultiple(imageItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCopybookWatermark(CDCopybookWatermark cdCopybookWatermark) {
    __db.beginTransaction();
    try {
      // Rewrites one watermark row matched by id. book_id and is_remove_watermark both take the
      // entity's current values.
      __updateAdapterOfCDCopybookWatermark.handle(cdCopybookWatermark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CDCopybookCateItem getCate(String cateName) {
    // LIKE makes this a pattern match, not equality. In SQLite, % and _ in cateName act as
    // wildcards, and ASCII letters match regardless of case, so "abc" also finds "ABC".
    final String _sql = "select * from cd_copybook_cate_table where cate_name like ?";
    // acquire takes a statement from Room's pool sized for one argument. It must be released after
    // use, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL. "LIKE NULL" never evaluates true, so no row matches and the method
    // returns null.
    if (cateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cateName);
    }
    // The query runs immediately and returns a cursor that this method closes itself.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once. getColumnIndexOrThrow throws if the table
      // lacks the column, which catches schema drift at the first query.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCateName = _cursor.getColumnIndexOrThrow("cate_name");
      final CDCopybookCateItem _result;
      // Only the first row is read. There is no ORDER BY, so if the pattern matches several
      // categories, which one is returned is not fixed.
      if(_cursor.moveToFirst()) {
        final String _tmpCateName;
        _result = new CDCopybookCateItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        _tmpCateName = _cursor.getString(_cursorIndexOfCateName);
        _result.setCateName(_tmpCateName);
      } else {
        // No match returns null rather than throwing, so callers must null-check the result.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the pooled statement in finally keeps both from
      // leaking when a column lookup or setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CDCopybookCateItem> getAllCates() {
    // Sorts categories by name, ascending. An empty table yields an empty list, never null.
    final String _sql = "select * from cd_copybook_cate_table order by cate_name asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCateName = _cursor.getColumnIndexOrThrow("cate_name");
      // The list is presized to the row count, so adding rows never needs to grow it.
      final List<CDCopybookCateItem> _result = new ArrayList<CDCopybookCateItem>(_cursor.getCount());
      // moveToNext starts before the first row, so every row, including the first, is visited
      // exactly once.
      while(_cursor.moveToNext()) {
        final CDCopybookCateItem _item;
        final int _tmpId;
        final String _tmpCateName;
        _item = new CDCopybookCateItem();
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _tmpCateName = _cursor.getString(_cursorIndexOfCateName);
        _item.setCateName(_tmpCateName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CDCopybookCateItem> getAllCatesExcludeWithCateName(String cateName) {
    // Uses != instead of LIKE, so this is an exact, case-sensitive exclusion. A null argument
    // makes every comparison NULL and returns an empty list. Rows whose cate_name is NULL are also
    // left out, because NULL != 'x' is not true.
    final String _sql = "select * from cd_copybook_cate_table where cate_name!=? order by cate_name asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cateName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCateName = _cursor.getColumnIndexOrThrow("cate_name");
      final List<CDCopybookCateItem> _result = new ArrayList<CDCopybookCateItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CDCopybookCateItem _item;
        final int _tmpId;
        final String _tmpCateName;
        _item = new CDCopybookCateItem();
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _tmpCateName = _cursor.getString(_cursorIndexOfCateName);
        _item.setCateName(_tmpCateName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CDCopybookItem getCopybookItem(int copybookId) {
    // Exact match on the copybook key. Returns the first matching row, or null when the id is
    // unknown.
    final String _sql = "select * from cd_copybook_table where copybook_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, copybookId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCopybookId = _cursor.getColumnIndexOrThrow("copybook_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfAlbumUrl = _cursor.getColumnIndexOrThrow("album_url");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("is_vip");
      final int _cursorIndexOfIsSingle = _cursor.getColumnIndexOrThrow("is_single");
      final int _cursorIndexOfLastRead = _cursor.getColumnIndexOrThrow("last_read");
      final int _cursorIndexOfCateId = _cursor.getColumnIndexOrThrow("cate_id");
      final CDCopybookItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        final String _tmpAuthor;
        final String _tmpAlbumUrl;
        final Boolean _tmpVIP;
        final Integer _tmp;
        // is_vip and is_single are checked with isNull before getInt, because reading NULL with
        // getInt would give 0 and turn an unknown flag into false.
        if (_cursor.isNull(_cursorIndexOfIsVip)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsVip);
        }
        if (_tmp == null) {
          _tmpVIP = null;
        } else {
          // Any nonzero integer reads back as true: 1 and 2 both become true, and 0 becomes false.
          _tmpVIP = _tmp != 0;
        }
        final Boolean _tmpSingle;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsSingle)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsSingle);
        }
        if (_tmp_1 == null) {
          _tmpSingle = null;
        } else {
          _tmpSingle = _tmp_1 != 0;
        }
        _result = new CDCopybookItem();
        final int _tmpCopybookId;
        _tmpCopybookId = _cursor.getInt(_cursorIndexOfCopybookId);
        _result.setCopybookId(_tmpCopybookId);
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        _tmpAlbumUrl = _cursor.getString(_cursorIndexOfAlbumUrl);
        _result.setAlbumUrl(_tmpAlbumUrl);
        _result.setVIP(_tmpVIP);
        _result.setSingle(_tmpSingle);
        final double _tmpLastRead;
        _tmpLastRead = _cursor.getDouble(_cursorIndexOfLastRead);
        _result.setLastRead(_tmpLastRead);
        final int _tmpCateId;
        // cate_id, last_read and the string columns are read without a null check. A NULL there
        // reaches the entity as whatever the cursor returns for NULL, not as a distinct missing
        // value.
        _tmpCateId = _cursor.getInt(_cursorIndexOfCateId);
        _result.setCateId(_tmpCateId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CDCopybookItem> getCopybookItems(int[] copybookIds) {
    // Builds the SQL at call time, because the number of placeholders depends on how many ids are
    // passed.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from cd_copybook_table where copybook_id in(");
    final int _inputSize = copybookIds.length;
    // appendPlaceholders writes one "?" per id, comma separated. Three ids produce "in(?,?,?)". A
    // null array throws at .length before any SQL runs.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is acquired with exactly as many argument slots as placeholders, so binding
    // index 1 to n fills them all.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids in array order, starting at index 1. Row order in the result follows SQLite's
    // scan, not the order of the ids, and a duplicated id still returns its row once.
    for (int _item : copybookIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCopybookId = _cursor.getColumnIndexOrThrow("copybook_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfAlbumUrl = _cursor.getColumnIndexOrThrow("album_url");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("is_vip");
      final int _cursorIndexOfIsSingle = _cursor.getColumnIndexOrThrow("is_single");
      final int _cursorIndexOfLastRead = _cursor.getColumnIndexOrThrow("last_read");
      final int _cursorIndexOfCateId = _cursor.getColumnIndexOrThrow("cate_id");
      // Each matching row becomes one CDCopybookItem with the same null-preserving Boolean
      // handling as getCopybookItem.
      final List<CDCopybookItem> _result = new ArrayList<CDCopybookItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CDCopybookItem _item_1;
        final String _tmpName;
        final String _tmpAuthor;
        final String _tmpAlbumUrl;
        final Boolean _tmpVIP;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsVip)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsVip);
        }
        if (_tmp == null) {
          _tmpVIP = null;
        } else {
          _tmpVIP = _tmp != 0;
        }
        final Boolean _tmpSingle;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsSingle)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsSingle);
        }
        if (_tmp_1 == null) {
          _tmpSingle = null;
        } else {
          _tmpSingle = _tmp_1 != 0;
        }
        _item_1 = new CDCopybookItem();
        final int _tmpCopybookId;
        _tmpCopybookId = _cursor.getInt(_cursorIndexOfCopybookId);
        _item_1.setCopybookId(_tmpCopybookId);
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item_1.setName(_tmpName);
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item_1.setAuthor(_tmpAuthor);
        _tmpAlbumUrl = _cursor.getString(_cursorIndexOfAlbumUrl);
        _item_1.setAlbumUrl(_tmpAlbumUrl);
        _item_1.setVIP(_tmpVIP);
        _item_1.setSingle(_tmpSingle);
        final double _tmpLastRead;
        _tmpLastRead = _cursor.getDouble(_cursorIndexOfLastRead);
        _item_1.setLastRead(_tmpLastRead);
        final int _tmpCateId;
        _tmpCateId = _cursor.getInt(_cursorIndexOfCateId);
        _item_1.setCateId(_tmpCateId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CDCopybookItem> getAllCopybooksThatNotInCate() {
    // A cate_id of -1 marks copybooks outside any category. Sorting by last_read in descending
    // order lists values 30.0, 12.5 and 4.0 in that order.
    final String _sql = "select * from cd_copybook_table where cate_id=-1 order by last_read desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCopybookId = _cursor.getColumnIndexOrThrow("copybook_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfAlbumUrl = _cursor.getColumnIndexOrThrow("album_url");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("is_vip");
      final int _cursorIndexOfIsSingle = _cursor.getColumnIndexOrThrow("is_single");
      final int _cursorIndexOfLastRead = _cursor.getColumnIndexOrThrow("last_read");
      final int _cursorIndexOfCateId = _cursor.getColumnIndexOrThrow("cate_id");
      final List<CDCopybookItem> _result = new ArrayList<CDCopybookItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CDCopybookItem _item;
        final String _tmpName;
        final String _tmpAuthor;
        final String _tmpAlbumUrl;
        final Boolean _tmpVIP;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsVip)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsVip);
        }
        if (_tmp == null) {
          _tmpVIP = null;
        } else {
          _tmpVIP = _tmp != 0;
        }
        final Boolean _tmpSingle;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsSingle)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsSingle);
        }
        if (_tmp_1 == null) {
          _tmpSingle = null;
        } else {
          _tmpSingle = _tmp_1 != 0;
        }
        _item = new CDCopybookItem();
        final int _tmpCopybookId;
        _tmpCopybookId = _cursor.getInt(_cursorIndexOfCopybookId);
        _item.setCopybookId(_tmpCopybookId);
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        _tmpAlbumUrl = _cursor.getString(_cursorIndexOfAlbumUrl);
        _item.setAlbumUrl(_tmpAlbumUrl);
        _item.setVIP(_tmpVIP);
        _item.setSingle(_tmpSingle);
        final double _tmpLastRead;
        _tmpLastRead = _cursor.getDouble(_cursorIndexOfLastRead);
        _item.setLastRead(_tmpLastRead);
        final int _tmpCateId;
        _tmpCateId = _cursor.getInt(_cursorIndexOfCateId);
        _item.setCateId(_tmpCateId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CDCopybookItem> getAllCopybooks() {
    // Returns every copybook with no filter and no ORDER BY, so list order is not fixed.
    final String _sql = "select * from cd_copybook_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCopybookId = _cursor.getColumnIndexOrThrow("copybook_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfAlbumUrl = _cursor.getColumnIndexOrThrow("album_url");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("is_vip");
      final int _cursorIndexOfIsSingle = _cursor.getColumnIndexOrThrow("is_single");
      final int _cursorIndexOfLastRead = _cursor.getColumnIndexOrThrow("last_read");
      final int _cursorIndexOfCateId = _cursor.getColumnIndexOrThrow("cate_id");
      final List<CDCopybookItem> _result = new ArrayList<CDCopybookItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CDCopybookItem _item;
        final String _tmpName;
        final String _tmpAuthor;
        final String _tmpAlbumUrl;
        final Boolean _tmpVIP;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsVip)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsVip);
        }
        if (_tmp == null) {
          _tmpVIP = null;
        } else {
          _tmpVIP = _tmp != 0;
        }
        final Boolean _tmpSingle;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsSingle)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsSingle);
        }
        if (_tmp_1 == null) {
          _tmpSingle = null;
        } else {
          _tmpSingle = _tmp_1 != 0;
        }
        _item = new CDCopybookItem();
        final int _tmpCopybookId;
        _tmpCopybookId = _cursor.getInt(_cursorIndexOfCopybookId);
        _item.setCopybookId(_tmpCopybookId);
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        _tmpAlbumUrl = _cursor.getString(_cursorIndexOfAlbumUrl);
        _item.setAlbumUrl(_tmpAlbumUrl);
        _item.setVIP(_tmpVIP);
        _item.setSingle(_tmpSingle);
        final double _tmpLastRead;
        _tmpLastRead = _cursor.getDouble(_cursorIndexOfLastRead);
        _item.setLastRead(_tmpLastRead);
        final int _tmpCateId;
        _tmpCateId = _cursor.getInt(_cursorIndexOfCateId);
        _item.setCateId(_tmpCateId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CDCopybookItem getCateFirstCopybook(String cateName) {
    // Joins each copybook to its category through cate_id = id and returns the row with the
    // largest last_read among copybooks whose category name matches the pattern. Each column is
    // aliased to its plain name so the cursor lookups below find copybook_id, name and the rest
    // exactly as in single-table queries. Copybooks with cate_id -1 join no category and are never
    // returned here.
    final String _sql = "select cd_copybook_table.copybook_id as copybook_id, cd_copybook_table.name as name, cd_copybook_table.author as author, cd_copybook_table.album_url as album_url, cd_copybook_table.is_vip as is_vip, cd_copybook_table.is_single as is_single, cd_copybook_table.last_read as last_read, cd_copybook_table.cate_id as cate_id from cd_copybook_table join cd_copybook_cate_table on cd_copybook_table.cate_id=cd_copybook_cate_table.id where cate_name like ? order by last_read desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cateName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Because of the aliases, the cursor holds only copybook columns, so the same index lookups
      // as the other copybook reads work here.
      final int _cursorIndexOfCopybookId = _cursor.getColumnIndexOrThrow("copybook_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfAlbumUrl = _cursor.getColumnIndexOrThrow("album_url");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("is_vip");
      final int _cursorIndexOfIsSingle = _cursor.getColumnIndexOrThrow("is_single");
      final int _cursorIndexOfLastRead = _cursor.getColumnIndexOrThrow("last_read");
      final int _cursorIndexOfCateId = _cursor.getColumnIndexOrThrow("cate_id");
      final CDCopybookItem _result;
      if(_cursor.moveToFirst()) {
        final String _tmpName;
        final String _tmpAuthor;
        final String _tmpAlbumUrl;
        final Boolean _tmpVIP;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsVip)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsVip);
        }
        if (_tmp == null) {
          _tmpVIP = null;
        } else {
          _tmpVIP = _tmp != 0;
        }
        final Boolean _tmpSingle;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsSingle)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsSingle);
        }
        if (_tmp_1 == null) {
          _tmpSingle = null;
        } else {
          _tmpSingle = _tmp_1 != 0;
        }
        _result = new CDCopybookItem();
        final int _tmpCopybookId;
        _tmpCopybookId = _cursor.getInt(_cursorIndexOfCopybookId);
        _result.setCopybookId(_tmpCopybookId);
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _result.setAuthor(_tmpAuthor);
        _tmpAlbumUrl = _cursor.getString(_cursorIndexOfAlbumUrl);
        _result.setAlbumUrl(_tmpAlbumUrl);
        _result.setVIP(_tmpVIP);
        _result.setSingle(_tmpSingle);
        final double _tmpLastRead;
        _tmpLastRead = _cursor.getDouble(_cursorIndexOfLastRead);
        _result.setLastRead(_tmpLastRead);
        final int _tmpCateId;
        _tmpCateId = _cursor.getInt(_cursorIndexOfCateId);
        _result.setCateId(_tmpCateId);
      } else {
        // Null when no category matches the pattern or the matching categories hold no copybooks.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CDCopybookItem> getCateCopybooks(String cateName) {
    // Same join and pattern as getCateFirstCopybook but without LIMIT, so all copybooks in every
    // matching category come back, newest last_read first. A pattern such as "a%" can merge
    // copybooks from several categories into one list.
    final String _sql = "select cd_copybook_table.copybook_id as copybook_id, cd_copybook_table.name as name, cd_copybook_table.author as author, cd_copybook_table.album_url as album_url, cd_copybook_table.is_vip as is_vip, cd_copybook_table.is_single as is_single, cd_copybook_table.last_read as last_read, cd_copybook_table.cate_id as cate_id from cd_copybook_table join cd_copybook_cate_table on cd_copybook_table.cate_id=cd_copybook_cate_table.id where cate_name like ? order by last_read desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cateName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCopybookId = _cursor.getColumnIndexOrThrow("copybook_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfAlbumUrl = _cursor.getColumnIndexOrThrow("album_url");
      final int _cursorIndexOfIsVip = _cursor.getColumnIndexOrThrow("is_vip");
      final int _cursorIndexOfIsSingle = _cursor.getColumnIndexOrThrow("is_single");
      final int _cursorIndexOfLastRead = _cursor.getColumnIndexOrThrow("last_read");
      final int _cursorIndexOfCateId = _cursor.getColumnIndexOrThrow("cate_id");
      final List<CDCopybookItem> _result = new ArrayList<CDCopybookItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CDCopybookItem _item;
        final String _tmpName;
        final String _tmpAuthor;
        final String _tmpAlbumUrl;
        final Boolean _tmpVIP;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIsVip)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsVip);
        }
        if (_tmp == null) {
          _tmpVIP = null;
        } else {
          _tmpVIP = _tmp != 0;
        }
        final Boolean _tmpSingle;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIsSingle)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsSingle);
        }
        if (_tmp_1 == null) {
          _tmpSingle = null;
        } else {
          _tmpSingle = _tmp_1 != 0;
        }
        _item = new CDCopybookItem();
        final int _tmpCopybookId;
        _tmpCopybookId = _cursor.getInt(_cursorIndexOfCopybookId);
        _item.setCopybookId(_tmpCopybookId);
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        _tmpAlbumUrl = _cursor.getString(_cursorIndexOfAlbumUrl);
        _item.setAlbumUrl(_tmpAlbumUrl);
        _item.setVIP(_tmpVIP);
        _item.setSingle(_tmpSingle);
        final double _tmpLastRead;
        _tmpLastRead = _cursor.getDouble(_cursorIndexOfLastRead);
        _item.setLastRead(_tmpLastRead);
        final int _tmpCateId;
        _tmpCateId = _cursor.getInt(_cursorIndexOfCateId);
        _item.setCateId(_tmpCateId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCateCopybooksCount(String cateName) {
    // count(*) over the same join counts copybooks whose category name matches the pattern. An
    // unknown category gives 0, not an error.
    final String _sql = "select count(*) from cd_copybook_table join cd_copybook_cate_table on cd_copybook_table.cate_id=cd_copybook_cate_table.id where cate_name like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cateName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cateName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate query always yields one row, so getInt(0) reads the count from the first
      // column. The else branch covers a cursor with no rows by returning 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CDCopybookImageItem> getAllBookImageItems(int copybookId) {
    // Returns every image row that belongs to one copybook. There is no ORDER BY, so callers that
    // need a sequence must sort it themselves.
    final String _sql = "select * from cd_copybook_image_table where copybook_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, copybookId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
      final int _cursorIndexOfNormalImgUrl = _cursor.getColumnIndexOrThrow("normal_img_url");
      final int _cursorIndexOfImageOSSKey = _cursor.getColumnIndexOrThrow("image_oss_key");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("file_size");
      final int _cursorIndexOfCopybookId = _cursor.getColumnIndexOrThrow("copybook_id");
      final List<CDCopybookImageItem> _result = new ArrayList<CDCopybookImageItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CDCopybookImageItem _item;
        final String _tmpFileName;
        final String _tmpImgUrl;
        final String _tmpNormalImgUrl;
        final String _tmpImageOSSKey;
        _item = new CDCopybookImageItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        _tmpNormalImgUrl = _cursor.getString(_cursorIndexOfNormalImgUrl);
        _item.setNormalImgUrl(_tmpNormalImgUrl);
        _tmpImageOSSKey = _cursor.getString(_cursorIndexOfImageOSSKey);
        _item.setImageOSSKey(_tmpImageOSSKey);
        final float _tmpWidth;
        // Width and height are read as floats, narrowing the doubles written by the insert and
        // update binds.
        _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final float _tmpHeight;
        _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final long _tmpFileSize;
        // file_size is read as a long, matching bindLong on write, so sizes larger than an int
        // keep their full value.
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final int _tmpCopybookId;
        _tmpCopybookId = _cursor.getInt(_cursorIndexOfCopybookId);
        _item.setCopybookId(_tmpCopybookId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CDCopybookImageItem> getAllBookImages() {
    // Loads every image row of every copybook at once, unfiltered and in no fixed order.
    final String _sql = "select * from cd_copybook_image_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfImgUrl = _cursor.getColumnIndexOrThrow("img_url");
      final int _cursorIndexOfNormalImgUrl = _cursor.getColumnIndexOrThrow("normal_img_url");
      final int _cursorIndexOfImageOSSKey = _cursor.getColumnIndexOrThrow("image_oss_key");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("file_size");
      final int _cursorIndexOfCopybookId = _cursor.getColumnIndexOrThrow("copybook_id");
      final List<CDCopybookImageItem> _result = new ArrayList<CDCopybookImageItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CDCopybookImageItem _item;
        final String _tmpFileName;
        final String _tmpImgUrl;
        final String _tmpNormalImgUrl;
        final String _tmpImageOSSKey;
        _item = new CDCopybookImageItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
        _item.setImgUrl(_tmpImgUrl);
        _tmpNormalImgUrl = _cursor.getString(_cursorIndexOfNormalImgUrl);
        _item.setNormalImgUrl(_tmpNormalImgUrl);
        _tmpImageOSSKey = _cursor.getString(_cursorIndexOfImageOSSKey);
        _item.setImageOSSKey(_tmpImageOSSKey);
        final float _tmpWidth;
        _tmpWidth = _cursor.getFloat(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final float _tmpHeight;
        _tmpHeight = _cursor.getFloat(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        _item.setFileSize(_tmpFileSize);
        final int _tmpCopybookId;
        _tmpCopybookId = _cursor.getInt(_cursorIndexOfCopybookId);
        _item.setCopybookId(_tmpCopybookId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CDCopybookWatermark getCopybookWatermark(int copybookId) {
    // LIMIT 1 returns one row even if several watermark rows share a book_id. Without ORDER BY,
    // which of those rows is returned is not fixed.
    final String _sql = "select * from cd_copybook_watermark_table where book_id=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, copybookId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
      final int _cursorIndexOfIsRemoveWatermark = _cursor.getColumnIndexOrThrow("is_remove_watermark");
      final CDCopybookWatermark _result;
      if(_cursor.moveToFirst()) {
        final int _tmpIsRemoveWatermark;
        _result = new CDCopybookWatermark();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        _result.setBookId(_tmpBookId);
        // is_remove_watermark is copied as a raw int with no conversion to a Boolean.
        _tmpIsRemoveWatermark = _cursor.getInt(_cursorIndexOfIsRemoveWatermark);
        _result.setIsRemoveWatermark(_tmpIsRemoveWatermark);
      } else {
        // Null means no watermark row exists yet for this book_id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CDCopybookWatermark> getCopybookWatermarks(int[] copybookIds) {
    // Uses the same dynamic IN-list building as getCopybookItems, matching on book_id instead of
    // copybook_id. Ids with no watermark row are simply absent from the result.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from cd_copybook_watermark_table where book_id in(");
    final int _inputSize = copybookIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : copybookIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("book_id");
      final int _cursorIndexOfIsRemoveWatermark = _cursor.getColumnIndexOrThrow("is_remove_watermark");
      final List<CDCopybookWatermark> _result = new ArrayList<CDCopybookWatermark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CDCopybookWatermark _item_1;
        final int _tmpIsRemoveWatermark;
        _item_1 = new CDCopybookWatermark();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        _item_1.setBookId(_tmpBookId);
        _tmpIsRemoveWatermark = _cursor.getInt(_cursorIndexOfIsRemoveWatermark);
        _item_1.setIsRemoveWatermark(_tmpIsRemoveWatermark);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CDSingleCopybookImageItem> fetchSingleCopybookImages(int copybookId) {
    // Rows for one copybook are returned in ascending file_index, so the index stored at insert
    // time fixes their order, for example indexes 0, 1 and 2.
    final String _sql = "select * from cd_single_copybook_image_table where copybook_id=? order by file_index asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, copybookId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("image_id");
      final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("author_id");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfCnChar = _cursor.getColumnIndexOrThrow("cn_char");
      final int _cursorIndexOfFileIndex = _cursor.getColumnIndexOrThrow("file_index");
      final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("image_path");
      final int _cursorIndexOfCopybookId = _cursor.getColumnIndexOrThrow("copybook_id");
      final List<CDSingleCopybookImageItem> _result = new ArrayList<CDSingleCopybookImageItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CDSingleCopybookImageItem _item;
        final String _tmpAuthor;
        final String _tmpCn_char;
        final String _tmpImage_path;
        _item = new CDSingleCopybookImageItem();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpImage_id;
        _tmpImage_id = _cursor.getInt(_cursorIndexOfImageId);
        _item.setImage_id(_tmpImage_id);
        final int _tmpAuthor_id;
        _tmpAuthor_id = _cursor.getInt(_cursorIndexOfAuthorId);
        _item.setAuthor_id(_tmpAuthor_id);
        _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(_tmpAuthor);
        _tmpCn_char = _cursor.getString(_cursorIndexOfCnChar);
        _item.setCn_char(_tmpCn_char);
        final int _tmpFile_index;
        // file_index is read back as an int, and the sort in the SQL has already placed each row
        // at its position in the list.
        _tmpFile_index = _cursor.getInt(_cursorIndexOfFileIndex);
        _item.setFile_index(_tmpFile_index);
        _tmpImage_path = _cursor.getString(_cursorIndexOfImagePath);
        _item.setImage_path(_tmpImage_path);
        final int _tmpCopybookId;
        _tmpCopybookId = _cursor.getInt(_cursorIndexOfCopybookId);
        _item.setCopybookId(_tmpCopybookId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
