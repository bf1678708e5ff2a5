/*
 * Keeps the user's copybook library (categories, copybooks, their image items and watermark flags)
 * in the local database and syncs it with the server. Most database operations return a cold
 * Observable built with Observable.create, so nothing runs until a caller subscribes, and the
 * caller picks the thread, as syncLibrary and logout do with the io and main schedulers. A sync
 * serializes the local library with the stored last sync id and sends it with
 * CopybookLibrarySyncRequest. When the server reports the local copy as stale, the tables are
 * wiped and rebuilt from the returned JSON in one transaction, and cached image rows are kept for
 * books that come back. The last sync id lives in UserDefault and is shared by sync, logout, which
 * resets it to 0, and the migration path.
 */
package com.zenrilia.shufaapp.global.copybookLibraryManagement;

import android.content.ContextWrapper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.database.AppDataBaseManager;
import com.zenrilia.shufaapp.global.event.AppCopybookLibraryChangedEvent;
import com.zenrilia.shufaapp.global.models.copybookDetail.CopybookDetailModel;
import com.zenrilia.shufaapp.global.models.copybookDetail.ImageItem;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookLibrarySyncRequest;
import com.zenrilia.shufaapp.global.requests.copybook.CopybookListRequest;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Singleton reached only through shareInstance; the constructor is private.
 */
public class AppCopybookLibraryManager {
    /**
     * Uses the holder idiom, so the instance is built on the first call, and JVM class
     * initialization makes that thread-safe without locking.
     */
    public static final AppCopybookLibraryManager shareInstance() {
        return AppCopybookLibraryManager.AppCopybookLibraryManagerHolder.INSTANCE;
    }

    /**
     * constants
     */
    private static final String LAST_SYNC_ID_KEY = "app_copybook_library_manager_last_sync_id";

    /**
     * methods
     */
    public int getLastSyncId() {
        // Reads the stored id under LAST_SYNC_ID_KEY; syncString sends this value as last_sync_id.
        return UserDefault.standard().intValue(LAST_SYNC_ID_KEY);
    }

    public void setLastSyncId(int lastSyncId) {
        // Writes the value, then synchronize() persists it, so a later getLastSyncId sees it.
        UserDefault.standard().setInt(lastSyncId, LAST_SYNC_ID_KEY);
        UserDefault.standard().synchronize();
    }

    public void lastSyncIdAdd() {
        // Read, add one, write back; a stored 4 becomes 5. The two steps are separate, so
        // concurrent callers can interleave.
        this.setLastSyncId(this.getLastSyncId() + 1);
    }

    /**
     * merge is passed to the request unchanged; updateLocalLibrary decides whether the server's
     * reply may rewrite the local tables.
     */
    public void syncLibrary(
        final ContextWrapper context,
        final Boolean merge,
        final Boolean updateLocalLibrary
    ) {
        // Logged-out users are never synced: nothing is read and no request is sent.
        if (!AppLoginUserManager.shareInstance().getIsLogined()) {
            return;
        }

        // The library snapshot is built on an io thread, and onNext runs on the main thread, which
        // is where the HTTP request is issued from.
        syncString()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String libraryString) {
                    // The request carries the login token, the merge flag and the JSON produced by
                    // syncString.
                    CopybookLibrarySyncRequest.sendRequest(context, AppLoginUserManager.shareInstance().getToken(), merge, libraryString, new AESDecodedHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            // Only a successful response can lead to a local reload, and even then
                            // only when updateLocalLibrary is true.
                            syncLibrarySuccess(response, updateLocalLibrary);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            syncLibraryFailure(errorResponse);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Emits one list for the library screen with all categories first, then the copybooks outside
     * any category. With 2 categories and 3 loose books the list is [cate, cate, book, book,
     * book]; callers tell entries apart by type.
     */
    public Observable<List<Object>> libraryItems() {
        // Each category is enriched before it is emitted: it gets the album URL of its first
        // copybook (null for an empty category) and its copybook count. Neither value is written
        // back by this code.
        Observable<List<CDCopybookCateItem>> observable1 = Observable.create(new ObservableOnSubscribe<List<CDCopybookCateItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CDCopybookCateItem>> emitter) throws Exception {
                List<CDCopybookCateItem> cdCopybookCateItemList = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllCates();
                if (cdCopybookCateItemList == null) {
                    cdCopybookCateItemList = new ArrayList<>();
                }

                for (CDCopybookCateItem item : cdCopybookCateItemList) {
                    // One query for the first book and another for the count are issued per
                    // category, so the work grows with the number of categories.
                    CDCopybookItem copybookItem = AppDataBaseManager.shareInstance().getDb().copybookDao().getCateFirstCopybook(item.getCateName());
                    if (copybookItem != null) {
                        item.setAlbumUrl(copybookItem.getAlbumUrl());
                    } else {
                        item.setAlbumUrl(null);
                    }
                    item.setCopybookCount(AppDataBaseManager.shareInstance().getDb().copybookDao().getCateCopybooksCount(item.getCateName()));
                }

                emitter.onNext(cdCopybookCateItemList);
                emitter.onComplete();
            }
        });

        // Both sources emit exactly one list and complete, so zip produces exactly one combined
        // list.
        Observable<List<CDCopybookItem>> observable2 = Observable.create(new ObservableOnSubscribe<List<CDCopybookItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CDCopybookItem>> emitter) throws Exception {
                List<CDCopybookItem> cdCopybookItemList = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllCopybooksThatNotInCate();
                if (cdCopybookItemList == null) {
                    cdCopybookItemList = new ArrayList<>();
                }

                emitter.onNext(cdCopybookItemList);
                emitter.onComplete();
            }
        });

        // A null result from either DAO query has already been replaced by an empty list, so the
        // loops below always have something to iterate.
        Observable<List<Object>> observable = Observable.zip(observable1, observable2, new BiFunction<List<CDCopybookCateItem>, List<CDCopybookItem>, List<Object>>() {
            @Override
            public List<Object> apply(List<CDCopybookCateItem> cdCopybookCateItems, List<CDCopybookItem> cdCopybookItems) throws Exception {
                ArrayList<Object> objectArrayList = new ArrayList<>();

                for (CDCopybookCateItem item : cdCopybookCateItems) {
                    objectArrayList.add(item);
                }

                for (CDCopybookItem item : cdCopybookItems) {
                    objectArrayList.add(item);
                }

                return objectArrayList;
            }
        });

        return observable;
    }

    /**
     * Clears the copybook rows and then the category rows, and emits true once both deletes
     * return.
     */
    public Observable<Boolean> deleteAllItems() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Books are loaded first so the delete receives the exact rows to remove.
                List<CDCopybookItem> cdCopybookItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllCopybooks();

                AppDataBaseManager.shareInstance().getDb().copybookDao().deleteBookItems(cdCopybookItems);

                List<CDCopybookCateItem> cdCopybookCateItemList = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllCates();

                // Categories go second, after the books that point at them have been removed.
                AppDataBaseManager.shareInstance().getDb().copybookDao().deleteCates(cdCopybookCateItemList);

                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Subscribes itself, wiping the local library on io and then, on the main thread, notifying
     * listeners and resetting the sync id.
     */
    public void logout() {
        this.deleteAllItems()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    // Listeners refresh after the tables have been emptied.
                    EventBus.getDefault().post(new AppCopybookLibraryChangedEvent());

                    // Resetting to 0 means the next user's first sync sends last_sync_id 0.
                    AppCopybookLibraryManager.this.setLastSyncId(0);
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Emits the category row with this name, or fails with an Error("cate not exist"). A
     * java.lang.Error, not an Exception, reaches onError.
     */
    public Observable<CDCopybookCateItem> fetchCateWithName(
        final String cateName
    ) {
        return Observable.create(new ObservableOnSubscribe<CDCopybookCateItem>() {
            @Override
            public void subscribe(ObservableEmitter<CDCopybookCateItem> emitter) throws Exception {
                CDCopybookCateItem cdCopybookCateItem = AppDataBaseManager.shareInstance().getDb().copybookDao().getCate(cateName);

                if (cdCopybookCateItem == null) {
                    // When no category has this name, onError fires and nothing is emitted.
                    emitter.onError(new Error("cate not exist"));
                } else {
                    emitter.onNext(cdCopybookCateItem);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * A null name returns every category; otherwise every category except the one with that name.
     * Either result may be an empty list but is never null.
     */
    public Observable<List<CDCopybookCateItem>> libraryCateItemsExcludeWithCateName(
        final String cateName
    ) {
        return Observable.create(new ObservableOnSubscribe<List<CDCopybookCateItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CDCopybookCateItem>> emitter) throws Exception {
                // The null check picks between two DAO queries rather than passing null into the
                // exclusion query.
                if (cateName == null) {
                    List<CDCopybookCateItem> cdCopybookCateItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllCates();
                    if (cdCopybookCateItems == null) cdCopybookCateItems = new ArrayList<>();

                    emitter.onNext(cdCopybookCateItems);
                } else {
                    List<CDCopybookCateItem> cdCopybookCateItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllCatesExcludeWithCateName(cateName);
                    if (cdCopybookCateItems == null) cdCopybookCateItems = new ArrayList<>();

                    emitter.onNext(cdCopybookCateItems);
                }

                emitter.onComplete();
            }
        });
    }

    /**
     * The row object is built when newCate is called, but the insert happens only on subscription;
     * it emits true after the insert returns.
     */
    public Observable<Boolean> newCate(
        String cateName
    ) {
        CDCopybookCateItem cdCopybookCateItem = new CDCopybookCateItem();
        cdCopybookCateItem.setCateName(cateName);

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Duplicate or blank names are not checked here; what happens depends on the DAO
                // and schema.
                AppDataBaseManager.shareInstance().getDb().copybookDao().insertCate(cdCopybookCateItem);

                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Emits the first copybook of the named category, or fails with Error("copybook not exist")
     * when the category is empty or absent.
     */
    public Observable<CDCopybookItem> fetchCateFirstCopybook(
        final String cateName
    ) {
        return Observable.create(new ObservableOnSubscribe<CDCopybookItem>() {
            @Override
            public void subscribe(ObservableEmitter<CDCopybookItem> emitter) throws Exception {
                CDCopybookItem cdCopybookItem = AppDataBaseManager.shareInstance().getDb().copybookDao().getCateFirstCopybook(cateName);

                if (cdCopybookItem == null) {
                    emitter.onError(new Error("copybook not exist"));
                } else {
                    emitter.onNext(cdCopybookItem);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Removes a category without deleting its books; it emits true whether or not the category
     * existed.
     */
    public Observable<Boolean> deleteCate(
        final String cateName
    ) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The books are detached first, each set to NULL_CATE_ID and saved one by one, so
                // none is left pointing at the deleted category.
                List<CDCopybookItem> cateCopybooks = AppDataBaseManager.shareInstance().getDb().copybookDao().getCateCopybooks(cateName);
                if (cateCopybooks != null) {
                    for (CDCopybookItem item : cateCopybooks) {
                        item.setCateId(CDCopybookItem.NULL_CATE_ID);
                        AppDataBaseManager.shareInstance().getDb().copybookDao().updateBookItem(item);
                    }
                }

                // The category row is looked up by name and deleted only if it is found.
                CDCopybookCateItem cdCopybookCateItem = AppDataBaseManager.shareInstance().getDb().copybookDao().getCate(cateName);
                if (cdCopybookCateItem != null) {
                    AppDataBaseManager.shareInstance().getDb().copybookDao().deleteCate(cdCopybookCateItem);
                }

                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Emits false and changes nothing when the old name is missing or the new name is already
     * taken. Renaming "A" to "A" also gives false, because the lookup of the new name finds the
     * row itself.
     */
    public Observable<Boolean> renameCate(
        final String cateName,
        final String newCateName
    ) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                CDCopybookCateItem cdCopybookCateItem = AppDataBaseManager.shareInstance().getDb().copybookDao().getCate(cateName);

                if (cdCopybookCateItem == null) {
                    emitter.onNext(false);
                } else {
                    // This check is what keeps category names unique among renames.
                    CDCopybookCateItem tmpCateItem = AppDataBaseManager.shareInstance().getDb().copybookDao().getCate(newCateName);
                    if (tmpCateItem != null) {
                        emitter.onNext(false);
                    } else {
                        // Only the name changes; the row keeps its id, so books linked by cate id
                        // follow the renamed category.
                        cdCopybookCateItem.setCateName(newCateName);
                        AppDataBaseManager.shareInstance().getDb().copybookDao().updateCate(cdCopybookCateItem);

                        emitter.onNext(true);
                    }
                }

                emitter.onComplete();
            }
        });
    }

    /**
     * Emits the copybook with this id, or fails with Error("copybook not exist").
     */
    public Observable<CDCopybookItem> fetchCopybook(
        int fCopybookId
    ) {
        return Observable.create(new ObservableOnSubscribe<CDCopybookItem>() {
            @Override
            public void subscribe(ObservableEmitter<CDCopybookItem> emitter) throws Exception {
                CDCopybookItem cdCopybookItem = AppDataBaseManager.shareInstance().getDb().copybookDao().getCopybookItem(fCopybookId);

                if (cdCopybookItem == null) {
                    emitter.onError(new Error("copybook not exist"));
                } else {
                    emitter.onNext(cdCopybookItem);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * The boxed ids are unboxed when the method is called, so copybookIds and its elements must be
     * non-null at call time. The query runs on subscription.
     */
    public Observable<List<CDCopybookItem>> fetchCopybooks(
        ArrayList<Integer> copybookIds
    ) {
        // The array keeps the list's order; [3, 8] becomes int[]{3, 8}. Ids with no row are just
        // missing from the result.
        int[] newCopybookIds = new int[copybookIds.size()];
        int i = 0;
        for (Integer value : copybookIds) {
            newCopybookIds[i++] = value;
        }

        return Observable.create(new ObservableOnSubscribe<List<CDCopybookItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CDCopybookItem>> emitter) throws Exception {
                List<CDCopybookItem> copybookItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getCopybookItems(newCopybookIds);
                if (copybookItems == null) {
                    copybookItems = new ArrayList<>();
                }

                emitter.onNext(copybookItems);
                emitter.onComplete();
            }
        });
    }

    /**
     * Builds the copybook row from the detail model at call time. On subscription it inserts the
     * row and its image items, then posts the change event.
     */
    public Observable<Boolean> addBookToLib(
        final CopybookDetailModel book
    ) {
        final CDCopybookItem copybookItem = CDCopybookItem.newBookItem(book);

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                AppDataBaseManager.shareInstance().getDb().copybookDao().insertBookItem(copybookItem);

                // Image rows are keyed by book.getId(). A book with no image list gets only its
                // copybook row.
                if (book.getImage_items() != null) {
                    ArrayList<CDCopybookImageItem> cdCopybookImageItems = new ArrayList<>();

                    for (ImageItem item : book.getImage_items()) {
                        cdCopybookImageItems.add(CDCopybookImageItem.newImageItem(item, book.getId()));
                    }

                    AppDataBaseManager.shareInstance().getDb().copybookDao().insertBookImageItems(cdCopybookImageItems);
                }

                // The event is posted from the subscribing thread before onNext, unlike logout and
                // sync, which post on the main thread.
                EventBus.getDefault().post(new AppCopybookLibraryChangedEvent());

                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Converts every list item into a copybook row up front, and on subscription inserts them all
     * in one DAO call. No image items are stored on this path.
     */
    public Observable<Boolean> addBooksToLib(
        final ArrayList<CopybookListRequest.Response.CopybookListItem> books
    ) {
        ArrayList<CDCopybookItem> copybookItems = new ArrayList<>();

        for (CopybookListRequest.Response.CopybookListItem book : books) {
            CDCopybookItem copybookItem = CDCopybookItem.newBookItem(book);
            copybookItems.add(copybookItem);
        }

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                AppDataBaseManager.shareInstance().getDb().copybookDao().insertBookItems(copybookItems);

                EventBus.getDefault().post(new AppCopybookLibraryChangedEvent());

                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Emits the copybooks of the named category, or an empty list when the DAO returns null.
     */
    public Observable<List<CDCopybookItem>> fetchCategoryCopybooks(
        final String cateName
    ) {
        return Observable.create(new ObservableOnSubscribe<List<CDCopybookItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CDCopybookItem>> emitter) throws Exception {
                List<CDCopybookItem> cdCopybookItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getCateCopybooks(cateName);
                if (cdCopybookItems == null) {
                    cdCopybookItems = new ArrayList<>();
                }

                emitter.onNext(cdCopybookItems);
                emitter.onComplete();
            }
        });
    }

    /**
     * Assigns every found copybook to the given category; a null category moves them to
     * NULL_CATE_ID, out of any category. Ids with no row are skipped.
     */
    public Observable<Boolean> moveCopybooks(
        final ArrayList<Integer> copybookIds,
        final CDCopybookCateItem cdCopybookCateItem
    ) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Unboxing happens inside subscribe here, so a null id is reported through onError
                // instead of being thrown at call time.
                int[] newCopybookIds = new int[copybookIds.size()];
                int i = 0;
                for (Integer value : copybookIds) {
                    newCopybookIds[i++] = value;
                }

                List<CDCopybookItem> copybookItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getCopybookItems(newCopybookIds);
                if (copybookItems == null) copybookItems = new ArrayList<>();

                // For example, category id 5 sets cateId 5 on each loaded item, while null sets
                // NULL_CATE_ID.
                int cateId = (cdCopybookCateItem == null ? CDCopybookItem.NULL_CATE_ID : cdCopybookCateItem.getId());
                for (CDCopybookItem item : copybookItems) {
                    item.setCateId(cateId);
                }

                // All changed rows are saved in one batch update after the loop.
                AppDataBaseManager.shareInstance().getDb().copybookDao().updateBookItems(copybookItems);

                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Deletes the copybook rows and the watermark rows for the same ids, then emits true.
     */
    public Observable<Boolean> deleteCopybooks(
        final ArrayList<Integer> copybookIds
    ) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                int[] newCopybookIds = new int[copybookIds.size()];
                int i = 0;
                for (Integer value : copybookIds) {
                    newCopybookIds[i++] = value;
                }

                List<CDCopybookItem> copybookItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getCopybookItems(newCopybookIds);
                if (copybookItems == null) copybookItems = new ArrayList<>();

                // Watermarks are loaded before the books are deleted, so both lookups see the same
                // id set.
                List<CDCopybookWatermark> cdCopybookWatermarks = AppDataBaseManager.shareInstance().getDb().copybookDao().getCopybookWatermarks(newCopybookIds);
                if (cdCopybookWatermarks == null) {
                    cdCopybookWatermarks = new ArrayList<>();
                }

                AppDataBaseManager.shareInstance().getDb().copybookDao().deleteBookItems(copybookItems);

                AppDataBaseManager.shareInstance().getDb().copybookDao().deleteCopybookWatermarks(cdCopybookWatermarks);

                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Stamps the copybook's lastRead with AppUtility.currentTimestamp(). It emits false when the
     * id has no row and true after the update.
     */
    public Observable<Boolean> updateCopybookLastReadTime(
        final int copybookId
    ) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                CDCopybookItem cdCopybookItem = AppDataBaseManager.shareInstance().getDb().copybookDao().getCopybookItem(copybookId);

                if (cdCopybookItem == null) {
                    emitter.onNext(false);
                    emitter.onComplete();
                } else {
                    cdCopybookItem.setLastRead(AppUtility.currentTimestamp());

                    AppDataBaseManager.shareInstance().getDb().copybookDao().updateBookItem(cdCopybookItem);

                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Emits every stored copybook image row across all books, or an empty list when the DAO
     * returns null.
     */
    public Observable<List<CDCopybookImageItem>> allCopybookImages() {
        return Observable.create(new ObservableOnSubscribe<List<CDCopybookImageItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CDCopybookImageItem>> emitter) throws Exception {
                List<CDCopybookImageItem> cdCopybookImageItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllBookImages();
                if (cdCopybookImageItems == null) {
                    cdCopybookImageItems = new ArrayList<>();
                }

                emitter.onNext(cdCopybookImageItems);
                emitter.onComplete();
            }
        });
    }

    /**
     * Emits whatever the DAO returns for this id, with no null check of its own.
     */
    public Observable<CDCopybookWatermark> fetchCopybookWatermark(
        final int copybookId
    ) {
        return Observable.create(new ObservableOnSubscribe<CDCopybookWatermark>() {
            @Override
            public void subscribe(ObservableEmitter<CDCopybookWatermark> emitter) throws Exception {
                CDCopybookWatermark cdCopybookWatermark = AppDataBaseManager.shareInstance().getDb().copybookDao().getCopybookWatermark(copybookId);

                emitter.onNext(cdCopybookWatermark);
                emitter.onComplete();
            }
        });
    }

    /**
     * Records a finished download by upserting the watermark row: it inserts one when none exists
     * and otherwise updates the flag.
     */
    public Observable<Boolean> copybookDownloadSuccess(final int copybookId, final Boolean isRemoveWatermark) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                CDCopybookWatermark copybookWatermark = AppDataBaseManager.shareInstance().getDb().copybookDao().getCopybookWatermark(copybookId);
                if (copybookWatermark == null) {
                    copybookWatermark = new CDCopybookWatermark();
                    copybookWatermark.setBookId(copybookId);
                    // The flag is stored as an int, so true becomes 1 and false becomes 0.
                    copybookWatermark.setIsRemoveWatermark(isRemoveWatermark ? 1 : 0);

                    AppDataBaseManager.shareInstance().getDb().copybookDao().insertCopybookWatermark(copybookWatermark);
                } else {
                    copybookWatermark.setIsRemoveWatermark(isRemoveWatermark ? 1 : 0);

                    AppDataBaseManager.shareInstance().getDb().copybookDao().updateCopybookWatermark(copybookWatermark);
                }

                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Deletes the watermark row if there is one; it emits true either way.
     */
    public Observable<Boolean> deleteCopybookWatermark(
        final int copybookId
    ) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                CDCopybookWatermark copybookWatermark = AppDataBaseManager.shareInstance().getDb().copybookDao().getCopybookWatermark(copybookId);
                if (copybookWatermark != null) {
                    AppDataBaseManager.shareInstance().getDb().copybookDao().deleteCopybookWatermark(copybookWatermark);
                }

                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Expects a JSON string whose "rawData" object holds a library in the same form as a sync
     * response. The last sync id is stored before the reload starts.
     */
    public void migrateReactNativeCopybookLibData(String libString) {
        try {
            JSONObject jsonObject = new JSONObject(libString);
            // Throws if "rawData" is missing. Parse or reload errors go to the empty catch, so the
            // method returns with no signal.
            CopybookLibrarySyncRequest.LibraryJsonObject libraryJsonObject = CopybookLibrarySyncRequest.LibraryJsonObject.parse(jsonObject.getJSONObject("rawData"), CopybookLibrarySyncRequest.LibraryJsonObject.class);

            setLastSyncId(libraryJsonObject.getLast_sync_id());

            // The reload runs directly on the calling thread. Unlike the sync path, no transaction
            // is opened here.
            syncReloadCoybookLibrary(libraryJsonObject);
        } catch (Exception e) {

        }
    }

    /**
     * private methods
     */
    private AppCopybookLibraryManager() {

    }

    /**
     * Loaded only when shareInstance first touches it, which creates INSTANCE at that point.
     */
    private static class AppCopybookLibraryManagerHolder {
        private static final AppCopybookLibraryManager INSTANCE = new AppCopybookLibraryManager();
    }

    /*
     * sync string
     */
    private Observable<String> syncString() {
        // The id is captured when syncString is called, not when the Observable is subscribed, so
        // a later change before subscription is not sent.
        final int lastSyncId = this.getLastSyncId();

        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Loose books and categories are read separately. Together they describe every
                // book, provided each book is either loose or in a category.
                List<CDCopybookCateItem> cateItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllCates();
                List<CDCopybookItem> bookItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllCopybooksThatNotInCate();

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("last_sync_id", lastSyncId);

                JsonArray jsonArray = new JsonArray();
                // A null result just gives an empty array.
                if (bookItems != null)
                for (CDCopybookItem item : bookItems) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", item.getCopybookId());

                    jsonArray.add(o);
                }

                JsonArray catesArray = new JsonArray();
                // For example, one loose book 12 and a category "A" holding book 7 with id 3 give
                // {"last_sync_id":3,"copybooks":[{"id":12}],"directories":[{"name":"A","copybooks":[{"id":7}]}]}.
                if (cateItems != null)
                for (CDCopybookCateItem item : cateItems) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", item.getCateName());

                    JsonArray copybooksArray = new JsonArray();
                    // Books are matched to a category by name here, while the rows are stored by
                    // cate id.
                    List<CDCopybookItem> cateCopybooks = AppDataBaseManager.shareInstance().getDb().copybookDao().getCateCopybooks(item.getCateName());
                    for (CDCopybookItem cateCopybook : cateCopybooks) {
                        JsonObject copybookObj = new JsonObject();
                        copybookObj.addProperty("id", cateCopybook.getCopybookId());

                        copybooksArray.add(copybookObj);
                    }

                    o.add("copybooks", copybooksArray);

                    catesArray.add(o);
                }

                // Only ids and category names are sent; the server supplies full copybook details
                // when it returns a library.
                jsonObject.add("copybooks", jsonArray);
                jsonObject.add("directories", catesArray);

                emitter.onNext(jsonObject.toString());

                emitter.onComplete();
            }
        });
    }

    /*
     * sync library success
     */
    private void syncLibrarySuccess(JSONObject response, Boolean updateLocalLibrary) {
        // Callers that pass false send their library but never let the reply change local data.
        if (!updateLocalLibrary) {
            return;
        }

        try {
            // A reload needs code 0, local_library_need_update true and a non-null
            // library_json_str; anything else leaves the library untouched.
            CopybookLibrarySyncRequest.Response resp = CopybookListRequest.Response.parse(response, CopybookLibrarySyncRequest.Response.class);
            if (resp.code == 0) {

                // library_json_str is itself a JSON string, parsed a second time into a
                // LibraryJsonObject.
                if (resp.getData().getLocal_library_need_update()) {
                    String libraryJsonStr = resp.getData().getLibrary_json_str();
                    if (libraryJsonStr != null) {
                        JSONObject jsonObject = new JSONObject(libraryJsonStr);
                        final CopybookLibrarySyncRequest.LibraryJsonObject libraryJsonObject = CopybookLibrarySyncRequest.LibraryJsonObject.parse(jsonObject, CopybookLibrarySyncRequest.LibraryJsonObject.class);

                        // The reload runs on the io scheduler in one transaction. The new last sync
                        // id is saved and the change event posted on the main thread only after it
                        // finishes; a failed reload leaves the library and the id as they were.
                        syncLibraryCreateNewLibrary(libraryJsonObject)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        setLastSyncId(libraryJsonObject.getLast_sync_id());
                                        EventBus.getDefault().post(new AppCopybookLibraryChangedEvent());
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void syncLibraryFailure(JSONObject err) {

    }

    /*
     * create new library
     */
    private Observable<Boolean> syncLibraryCreateNewLibrary(final CopybookLibrarySyncRequest.LibraryJsonObject libraryJsonObject) {
        // Emits true once the reload transaction has returned. Because Observable.create reports
        // exceptions through onError, a throw inside the reload skips onNext and the id update.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // runInTransaction makes the delete-then-reinsert all-or-nothing, so readers never
                // see the library half rebuilt.
                AppDataBaseManager.shareInstance().getDb().runInTransaction(new Runnable() {
                    @Override
                    public void run() {
                        syncReloadCoybookLibrary(libraryJsonObject);
                    }
                });

                // A true value is the only signal syncLibrarySuccess waits for before saving the
                // new sync id.
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /*
     * reload library data
     */
    private void syncReloadCoybookLibrary(final CopybookLibrarySyncRequest.LibraryJsonObject copybookDatas) {
        // read image caches
        HashMap<Integer, ArrayList<HashMap>> bookImages = new HashMap<>();
        // Single-character images of every current book are gathered before the books are deleted,
        // and re-inserted at the end only for books that come back.
        ArrayList<CDSingleCopybookImageItem> singleImages = new ArrayList<>();
        // The image items are saved per copybook id as plain maps (convertToDic), because their
        // rows go away with the book rows. Books with no image items get no entry.
        List<CDCopybookItem> copybookItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllCopybooks();
        for (CDCopybookItem item : copybookItems) {
            singleImages.addAll(AppDataBaseManager.shareInstance().getDb().copybookDao().fetchSingleCopybookImages(item.getCopybookId()));
            List<CDCopybookImageItem> imageItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllBookImageItems(item.getCopybookId());
            if (imageItems != null && imageItems.size() > 0) {
                ArrayList<HashMap> imageItemsDic = new ArrayList<>();
                for (CDCopybookImageItem ii : imageItems) {
                    imageItemsDic.add(ii.convertToDic());
                }

                bookImages.put(item.getCopybookId(), imageItemsDic);
            }
        }

        // delete all data
        AppDataBaseManager.shareInstance().getDb().copybookDao().deleteBookItems(copybookItems);
        // Categories are cleared after the books, so the rebuilt tables hold only what
        // copybookDatas describes.
        List<CDCopybookCateItem> cateItems = AppDataBaseManager.shareInstance().getDb().copybookDao().getAllCates();
        AppDataBaseManager.shareInstance().getDb().copybookDao().deleteCates(cateItems);

        // save data
        HashMap<Integer, Boolean> addedBook = new HashMap<>();
        if (copybookDatas.getDirectories() != null) {
            for (CopybookLibrarySyncRequest.LibraryJsonObject.CateItem directory : copybookDatas.getDirectories()) {
                CDCopybookCateItem cateItem = new CDCopybookCateItem();
                cateItem.setCateName(directory.getName());

                AppDataBaseManager.shareInstance().getDb().copybookDao().insertCate(cateItem);
                // The category is read back by name after the insert to get its id, which the
                // inserted object is not given here, so its books can point at it.
                CDCopybookCateItem ci = AppDataBaseManager.shareInstance().getDb().copybookDao().getCate(directory.getName());

                // Books in a directory get descending lastRead values starting at the current
                // timestamp: the first gets t, the next t - 1, and so on. This keeps the server's
                // order when sorting by lastRead. Each directory restarts at the current
                // timestamp.
                double timestamp = AppUtility.currentTimestamp();

                for (CopybookDetailModel copybook : directory.getCopybooks()) {
                    // A book is stored once, under the first directory that lists it. With
                    // directories A:{7,9} and B:{9}, book 9 lands in A and B stays empty.
                    if (addedBook.containsKey(copybook.getId())) {
                        continue;
                    }
                    addedBook.put(copybook.getId(), true);

                    CDCopybookItem ii = CDCopybookItem.newBookItem(copybook);
                    ii.setLastRead(timestamp);
                    // The directory's id links the book to the category just inserted.
                    ii.setCateId(ci.getId());

                    AppDataBaseManager.shareInstance().getDb().copybookDao().insertBookItem(ii);

                    // Cached image items are restored only for books that reappear; books not in
                    // the new data lose their image rows.
                    ArrayList<HashMap> imageItemsDic = bookImages.get(ii.getCopybookId());
                    if (imageItemsDic != null) {
                        ArrayList<CDCopybookImageItem> imageItems = new ArrayList<>();
                        for (HashMap dic : imageItemsDic) {
                            imageItems.add(CDCopybookImageItem.newImageItem(dic, ii.getCopybookId()));
                        }

                        AppDataBaseManager.shareInstance().getDb().copybookDao().insertBookImageItems(imageItems);
                    }

                    // Decremented only for books actually inserted, so skipped duplicates leave no
                    // gaps.
                    timestamp -= 1;
                }
            }
        }

        List<CopybookDetailModel> copybooks = copybookDatas.getCopybooks();
        if (copybooks != null) {
            // Loose books get their own descending run starting at the current timestamp.
            double timestamp = AppUtility.currentTimestamp();
            for (CopybookDetailModel copybook : copybooks) {
                // A loose book that was already placed in a directory is skipped. With loose books
                // [7, 12], where 7 is already in A, only 12 is added without a category.
                if (addedBook.containsKey(copybook.getId())) {
                    continue;
                }
                addedBook.put(copybook.getId(), true);

                CDCopybookItem ii = CDCopybookItem.newBookItem(copybook);
                // No cate id is set, so the row keeps whatever newBookItem assigns.
                ii.setLastRead(timestamp);

                AppDataBaseManager.shareInstance().getDb().copybookDao().insertBookItem(ii);

                ArrayList<HashMap> imageItemsDic = bookImages.get(ii.getCopybookId());
                if (imageItemsDic != null) {
                    ArrayList<CDCopybookImageItem> imageItems = new ArrayList<>();
                    for (HashMap dic : imageItemsDic) {
                        imageItems.add(CDCopybookImageItem.newImageItem(dic, ii.getCopybookId()));
                    }

                    AppDataBaseManager.shareInstance().getDb().copybookDao().insertBookImageItems(imageItems);
                }

                timestamp -= 1;
            }
        }

        // Deleting the books also deleted their offline single-character images; those of books
        // still in the library are put back.
        ArrayList<CDSingleCopybookImageItem> keptSingleImages = new ArrayList<>();
        // addedBook holds every copybook id inserted above, so it decides which saved single
        // images are kept.
        for (CDSingleCopybookImageItem image : singleImages) {
            if (addedBook.containsKey(image.getCopybookId())) {
                keptSingleImages.add(image);
            }
        }
        AppDataBaseManager.shareInstance().getDb().copybookDao().insertSingleCopybookImageItems(keptSingleImages);
    }
}
