/*
 * Implements the copybook database at schema version 4 across five tables. Its open helper creates
 * the whole schema on a new file, and after migrations it checks each table's columns, foreign
 * keys and indices against the expected shape. When a connection opens, foreign-key enforcement is
 * switched on and change tracking is set up for the same five tables that
 * createInvalidationTracker lists. clearAllTables wipes every row in one transaction and then
 * compacts the file. copybookDao creates the single DAO lazily.
 */
package com.zenrilia.shufaapp.global.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookDao;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Declared volatile so the lock-free read in copybookDao sees a fully built DAO that another
   * thread published.
   */
  private volatile CDCopybookDao _cDCopybookDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate declares schema version 4, the target of MIGRATION_3_4. A new version needs a
    // new migration and matching edits here in the create, drop and validate code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only when the database file is new. It builds every table in its current shape, so
        // a fresh install goes straight to version 4 and runs no migrations.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cd_copybook_cate_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cate_name` TEXT)");
        // copybook_id is an explicit, non-autoincrement primary key. Both image tables reference
        // it through their foreign keys.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cd_copybook_table` (`copybook_id` INTEGER NOT NULL, `name` TEXT, `author` TEXT, `album_url` TEXT, `is_vip` INTEGER, `is_single` INTEGER, `last_read` REAL NOT NULL, `cate_id` INTEGER NOT NULL, PRIMARY KEY(`copybook_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cd_copybook_image_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_name` TEXT, `img_url` TEXT, `normal_img_url` TEXT, `image_oss_key` TEXT, `width` REAL NOT NULL, `height` REAL NOT NULL, `file_size` INTEGER NOT NULL, `copybook_id` INTEGER NOT NULL, FOREIGN KEY(`copybook_id`) REFERENCES `cd_copybook_table`(`copybook_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child column copybook_id lets cascade deletes and per-copybook lookups
        // avoid scanning the whole table.
        _db.execSQL("CREATE  INDEX `index_cd_copybook_image_table_copybook_id` ON `cd_copybook_image_table` (`copybook_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cd_copybook_watermark_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `book_id` INTEGER NOT NULL, `is_remove_watermark` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cd_single_copybook_image_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` INTEGER NOT NULL, `author_id` INTEGER NOT NULL, `author` TEXT, `cn_char` TEXT, `file_index` INTEGER NOT NULL, `image_path` TEXT, `copybook_id` INTEGER NOT NULL, FOREIGN KEY(`copybook_id`) REFERENCES `cd_copybook_table`(`copybook_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `index_cd_single_copybook_image_table_copybook_id` ON `cd_single_copybook_image_table` (`copybook_id`)");
        // room_master_table keeps one row, at the fixed id 42, that holds the schema identity
        // hash. INSERT OR REPLACE overwrites that row rather than adding another. Its value equals
        // the first hash passed to RoomOpenHelper below, which is compared against the stored
        // value on each open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"17d2293fd8f14d813ebdb578c4a83d0c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the five data tables but leaves room_master_table. If the tables are created
        // again, the INSERT OR REPLACE in createAllTables overwrites its single row.
        _db.execSQL("DROP TABLE IF EXISTS `cd_copybook_cate_table`");
        _db.execSQL("DROP TABLE IF EXISTS `cd_copybook_table`");
        _db.execSQL("DROP TABLE IF EXISTS `cd_copybook_image_table`");
        _db.execSQL("DROP TABLE IF EXISTS `cd_copybook_watermark_table`");
        _db.execSQL("DROP TABLE IF EXISTS `cd_single_copybook_image_table`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list can be null, so it is checked before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is stored first so that the tracker setup and the callbacks that follow work
        // against this connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection for the tables named in
        // createInvalidationTracker.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after migrations on an upgrade. For each table it builds the expected TableInfo,
        // reads the live one with TableInfo.read and compares the two, and any difference throws
        // and aborts the open. For example, if is_single had been added as TEXT, the column types
        // would differ, and the message would show both the Expected and the Found shapes.
        final HashMap<String, TableInfo.Column> _columnsCdCopybookCateTable = new HashMap<String, TableInfo.Column>(2);
        // The Column arguments are name, declared type, notNull, and position in the primary key,
        // where 1 means the first key column and 0 means the column is not part of the key.
        _columnsCdCopybookCateTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCdCopybookCateTable.put("cate_name", new TableInfo.Column("cate_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCdCopybookCateTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCdCopybookCateTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCdCopybookCateTable = new TableInfo("cd_copybook_cate_table", _columnsCdCopybookCateTable, _foreignKeysCdCopybookCateTable, _indicesCdCopybookCateTable);
        final TableInfo _existingCdCopybookCateTable = TableInfo.read(_db, "cd_copybook_cate_table");
        if (! _infoCdCopybookCateTable.equals(_existingCdCopybookCateTable)) {
          throw new IllegalStateException("Migration didn't properly handle cd_copybook_cate_table(com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookCateItem).\n"
                  + " Expected:\n" + _infoCdCopybookCateTable + "\n"
                  + " Found:\n" + _existingCdCopybookCateTable);
        }
        final HashMap<String, TableInfo.Column> _columnsCdCopybookTable = new HashMap<String, TableInfo.Column>(8);
        // notNull is true because the create statement declares copybook_id INTEGER NOT NULL.
        _columnsCdCopybookTable.put("copybook_id", new TableInfo.Column("copybook_id", "INTEGER", true, 1));
        _columnsCdCopybookTable.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsCdCopybookTable.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsCdCopybookTable.put("album_url", new TableInfo.Column("album_url", "TEXT", false, 0));
        _columnsCdCopybookTable.put("is_vip", new TableInfo.Column("is_vip", "INTEGER", false, 0));
        // Must stay nullable: MIGRATION_3_4 adds is_single without NOT NULL, and only that shape
        // passes this comparison.
        _columnsCdCopybookTable.put("is_single", new TableInfo.Column("is_single", "INTEGER", false, 0));
        _columnsCdCopybookTable.put("last_read", new TableInfo.Column("last_read", "REAL", true, 0));
        _columnsCdCopybookTable.put("cate_id", new TableInfo.Column("cate_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCdCopybookTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCdCopybookTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCdCopybookTable = new TableInfo("cd_copybook_table", _columnsCdCopybookTable, _foreignKeysCdCopybookTable, _indicesCdCopybookTable);
        final TableInfo _existingCdCopybookTable = TableInfo.read(_db, "cd_copybook_table");
        if (! _infoCdCopybookTable.equals(_existingCdCopybookTable)) {
          throw new IllegalStateException("Migration didn't properly handle cd_copybook_table(com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookItem).\n"
                  + " Expected:\n" + _infoCdCopybookTable + "\n"
                  + " Found:\n" + _existingCdCopybookTable);
        }
        final HashMap<String, TableInfo.Column> _columnsCdCopybookImageTable = new HashMap<String, TableInfo.Column>(9);
        _columnsCdCopybookImageTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCdCopybookImageTable.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0));
        _columnsCdCopybookImageTable.put("img_url", new TableInfo.Column("img_url", "TEXT", false, 0));
        _columnsCdCopybookImageTable.put("normal_img_url", new TableInfo.Column("normal_img_url", "TEXT", false, 0));
        // Nullable TEXT, matching the column that MIGRATION_1_2 adds, so a database upgraded from
        // version 1 validates.
        _columnsCdCopybookImageTable.put("image_oss_key", new TableInfo.Column("image_oss_key", "TEXT", false, 0));
        _columnsCdCopybookImageTable.put("width", new TableInfo.Column("width", "REAL", true, 0));
        _columnsCdCopybookImageTable.put("height", new TableInfo.Column("height", "REAL", true, 0));
        _columnsCdCopybookImageTable.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0));
        _columnsCdCopybookImageTable.put("copybook_id", new TableInfo.Column("copybook_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCdCopybookImageTable = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are parent table, on-delete action, on-update action, local
        // columns and parent columns. Swapping the two action strings would make this check fail
        // against the create statement.
        _foreignKeysCdCopybookImageTable.add(new TableInfo.ForeignKey("cd_copybook_table", "CASCADE", "NO ACTION", Arrays.asList("copybook_id"), Arrays.asList("copybook_id")));
        final HashSet<TableInfo.Index> _indicesCdCopybookImageTable = new HashSet<TableInfo.Index>(1);
        // The false flag marks the index as non-unique, so one copybook can own many image rows.
        _indicesCdCopybookImageTable.add(new TableInfo.Index("index_cd_copybook_image_table_copybook_id", false, Arrays.asList("copybook_id")));
        final TableInfo _infoCdCopybookImageTable = new TableInfo("cd_copybook_image_table", _columnsCdCopybookImageTable, _foreignKeysCdCopybookImageTable, _indicesCdCopybookImageTable);
        final TableInfo _existingCdCopybookImageTable = TableInfo.read(_db, "cd_copybook_image_table");
        if (! _infoCdCopybookImageTable.equals(_existingCdCopybookImageTable)) {
          throw new IllegalStateException("Migration didn't properly handle cd_copybook_image_table(com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookImageItem).\n"
                  + " Expected:\n" + _infoCdCopybookImageTable + "\n"
                  + " Found:\n" + _existingCdCopybookImageTable);
        }
        final HashMap<String, TableInfo.Column> _columnsCdCopybookWatermarkTable = new HashMap<String, TableInfo.Column>(3);
        _columnsCdCopybookWatermarkTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // No foreign key or index is declared here, so book_id is checked only as a NOT NULL
        // integer.
        _columnsCdCopybookWatermarkTable.put("book_id", new TableInfo.Column("book_id", "INTEGER", true, 0));
        _columnsCdCopybookWatermarkTable.put("is_remove_watermark", new TableInfo.Column("is_remove_watermark", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCdCopybookWatermarkTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCdCopybookWatermarkTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCdCopybookWatermarkTable = new TableInfo("cd_copybook_watermark_table", _columnsCdCopybookWatermarkTable, _foreignKeysCdCopybookWatermarkTable, _indicesCdCopybookWatermarkTable);
        final TableInfo _existingCdCopybookWatermarkTable = TableInfo.read(_db, "cd_copybook_watermark_table");
        if (! _infoCdCopybookWatermarkTable.equals(_existingCdCopybookWatermarkTable)) {
          throw new IllegalStateException("Migration didn't properly handle cd_copybook_watermark_table(com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookWatermark).\n"
                  + " Expected:\n" + _infoCdCopybookWatermarkTable + "\n"
                  + " Found:\n" + _existingCdCopybookWatermarkTable);
        }
        final HashMap<String, TableInfo.Column> _columnsCdSingleCopybookImageTable = new HashMap<String, TableInfo.Column>(8);
        _columnsCdSingleCopybookImageTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCdSingleCopybookImageTable.put("image_id", new TableInfo.Column("image_id", "INTEGER", true, 0));
        _columnsCdSingleCopybookImageTable.put("author_id", new TableInfo.Column("author_id", "INTEGER", true, 0));
        _columnsCdSingleCopybookImageTable.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsCdSingleCopybookImageTable.put("cn_char", new TableInfo.Column("cn_char", "TEXT", false, 0));
        _columnsCdSingleCopybookImageTable.put("file_index", new TableInfo.Column("file_index", "INTEGER", true, 0));
        _columnsCdSingleCopybookImageTable.put("image_path", new TableInfo.Column("image_path", "TEXT", false, 0));
        _columnsCdSingleCopybookImageTable.put("copybook_id", new TableInfo.Column("copybook_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCdSingleCopybookImageTable = new HashSet<TableInfo.ForeignKey>(1);
        // Same cascade shape as the image table: deleting a copybook deletes its single-character
        // image rows.
        _foreignKeysCdSingleCopybookImageTable.add(new TableInfo.ForeignKey("cd_copybook_table", "CASCADE", "NO ACTION", Arrays.asList("copybook_id"), Arrays.asList("copybook_id")));
        final HashSet<TableInfo.Index> _indicesCdSingleCopybookImageTable = new HashSet<TableInfo.Index>(1);
        _indicesCdSingleCopybookImageTable.add(new TableInfo.Index("index_cd_single_copybook_image_table_copybook_id", false, Arrays.asList("copybook_id")));
        final TableInfo _infoCdSingleCopybookImageTable = new TableInfo("cd_single_copybook_image_table", _columnsCdSingleCopybookImageTable, _foreignKeysCdSingleCopybookImageTable, _indicesCdSingleCopybookImageTable);
        final TableInfo _existingCdSingleCopybookImageTable = TableInfo.read(_db, "cd_single_copybook_image_table");
        if (! _infoCdSingleCopybookImageTable.equals(_existingCdSingleCopybookImageTable)) {
          throw new IllegalStateException("Migration didn't properly handle cd_single_copybook_image_table(com.zenrilia.shufaapp.global.copybookLibraryManagement.CDSingleCopybookImageItem).\n"
                  + " Expected:\n" + _infoCdSingleCopybookImageTable + "\n"
                  + " Found:\n" + _existingCdSingleCopybookImageTable);
        }
      }
    }, "17d2293fd8f14d813ebdb578c4a83d0c", "ee2e177a73924067db5dbf92081e8e71");
    // Wraps the callback above in a configuration named after the database file. The factory's
    // helper calls that callback to create, upgrade or open the database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers can watch only the tables named here, so a new table needs adding here as well as
    // to the create, drop and clear statements.
    return new InvalidationTracker(this, "cd_copybook_cate_table","cd_copybook_table","cd_copybook_image_table","cd_copybook_watermark_table","cd_single_copybook_image_table");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, the checkpoint and VACUUM can block for a long
    // time.
    super.assertNotMainThread();
    // Getting the writable database opens the file if it is not yet open, and that can run
    // creation or migrations first.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign-key checks are deferred to commit, so the order of the deletes below does not
      // matter within the transaction.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `cd_copybook_cate_table`");
      _db.execSQL("DELETE FROM `cd_copybook_table`");
      _db.execSQL("DELETE FROM `cd_copybook_image_table`");
      _db.execSQL("DELETE FROM `cd_copybook_watermark_table`");
      _db.execSQL("DELETE FROM `cd_single_copybook_image_table`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so that a failing DELETE rolls back instead of leaving the
      // transaction open.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main file. The cursor is closed at
      // once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when clearAllTables was
      // called within an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CDCopybookDao copybookDao() {
    // Double-checked locking: the fast path reads without a lock, and the re-check inside
    // synchronized ensures that two racing callers create only one CDCopybookDao_Impl.
    if (_cDCopybookDao != null) {
      return _cDCopybookDao;
    } else {
      synchronized(this) {
        if(_cDCopybookDao == null) {
          _cDCopybookDao = new CDCopybookDao_Impl(this);
        }
        return _cDCopybookDao;
      }
    }
  }
}
