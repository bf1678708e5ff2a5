/*
 * Keeps one process-wide Room database for the copybook data, together with the schema migrations
 * it is opened with. shareInstance returns the manager held by a nested holder class, so the
 * manager and its database are built on the first call, and class initialization makes that build
 * happen once even when threads race. The constructor names the file and registers every migration
 * up to version 4. Callers reach tables through getDb().
 */
package com.zenrilia.shufaapp.global.database;

import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zenrilia.shufaapp.MainApplication;

public class AppDataBaseManager {

    private AppDatabase db;

    public AppDatabase getDb() {
        return db;
    }

    private AppDataBaseManager() {
        // Room chains these steps by version. A version-1 file runs 1→2, then 2→3, then 3→4 in
        // order, so each step may assume the schema left by the previous one.
        db = Room.databaseBuilder(MainApplication.getContext(), AppDatabase.class, "ShuFaHuiDB.db")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                .build();

    }

    public static final AppDataBaseManager shareInstance() {

        return AppDataBaseManagerHolder.INSTANCE;
    }

    private static class AppDataBaseManagerHolder {

        private static final AppDataBaseManager INSTANCE = new AppDataBaseManager();
    }

    /**
     * Adds a nullable TEXT column, so rows that already exist read NULL for image_oss_key.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL(String.format("ALTER TABLE %s  ADD COLUMN %s TEXT",
                    "cd_copybook_image_table",
                    "image_oss_key"));
        }
    };

    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        public void migrate(SupportSQLiteDatabase database) {
            // Because of IF NOT EXISTS, this step does no harm if the table is already present.
            database.execSQL("CREATE TABLE IF NOT EXISTS `cd_copybook_watermark_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `book_id` INTEGER NOT NULL, `is_remove_watermark` INTEGER NOT NULL)");
        }
    };

    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
           // is_single is added nullable with no default. Both the create statement and
           // validateMigration in AppDatabase_Impl expect exactly that, and a mismatch makes the
           // open throw.
           database.execSQL("ALTER TABLE `cd_copybook_table` ADD COLUMN `is_single` INTEGER");
           database.execSQL("CREATE TABLE IF NOT EXISTS `cd_single_copybook_image_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `image_id` INTEGER NOT NULL, `author_id` INTEGER NOT NULL, `author` TEXT, `cn_char` TEXT, `file_index` INTEGER NOT NULL, `image_path` TEXT, `copybook_id` INTEGER NOT NULL, FOREIGN KEY(`copybook_id`) REFERENCES `cd_copybook_table`(`copybook_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
           database.execSQL("CREATE  INDEX `index_cd_single_copybook_image_table_copybook_id` ON `cd_single_copybook_image_table` (`copybook_id`)");
        }
    };
}
