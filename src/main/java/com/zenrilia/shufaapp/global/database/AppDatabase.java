/*
 * Abstract database type whose only accessor, copybookDao, is implemented by AppDatabase_Impl.
 */
package com.zenrilia.shufaapp.global.database;

import androidx.room.RoomDatabase;

import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract CDCopybookDao copybookDao();
}
