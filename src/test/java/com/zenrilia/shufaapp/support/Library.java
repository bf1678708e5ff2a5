package com.zenrilia.shufaapp.support;

import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookDao;
import com.zenrilia.shufaapp.global.database.AppDataBaseManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/** Reads the app's Room library off the main thread, as Room requires. */
public final class Library {
    private Library() {
    }

    public static <T> T query(Function<CDCopybookDao, T> query) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return executor.submit(() -> query.apply(AppDataBaseManager.shareInstance().getDb().copybookDao())).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            executor.shutdown();
        }
    }
}
