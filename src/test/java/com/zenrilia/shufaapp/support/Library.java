package com.zenrilia.shufaapp.support;

import com.google.gson.Gson;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDCopybookDao;
import com.zenrilia.shufaapp.global.database.AppDataBaseManager;
import com.zenrilia.shufaapp.global.models.copybookDetail.CopybookDetailModel;
import com.zenrilia.shufaapp.stubserver.StubServer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import io.reactivex.schedulers.Schedulers;

/** The app's Room library for tests: reads off the main thread (as Room requires) and additions. */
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

    /**
     * Empties the library: the database stays open for the whole run (a singleton), so rows of an
     * earlier test would otherwise still be there.
     */
    public static void clear() {
        query(dao -> {
            AppDataBaseManager.shareInstance().getDb().clearAllTables();
            return true;
        });
    }

    /**
     * Adds a copybook of the catalogue to the library as the detail screen does, without its page
     * list (as the first-run screen adds them), with the VIP flag it had when it was added.
     */
    public static void add(StubServer server, int id, String name, String author, boolean vip, boolean single) {
        String json = "{\"id\":" + id + ",\"name\":\"" + name + "\",\"author\":\"" + author + "\",\"album_url\":\""
                + server.baseUrl() + "/files/album/" + id + ".png\",\"is_vip\":" + vip + ",\"is_single\":" + single + "}";
        AppCopybookLibraryManager.shareInstance().addBookToLib(new Gson().fromJson(json, CopybookDetailModel.class))
                .subscribeOn(Schedulers.io()).blockingFirst();
    }
}
