/*
 * Exercises the library tab in Robolectric: first-run recommendations, the empty state, edit-mode
 * moving and deleting, categories, server sync across logout and login, a reload that fails
 * partway, and moving data out of the old app's stores. setUp only resets the stub server, login
 * and local library and does not start the app, so each test sets or clears the first-run flag and
 * seeds data before calling startMain(). Tests that log in check the stub server's stored library
 * through BookApi.library, matching exact JSON fragments. logIn and logOut reach the login and
 * settings screens directly rather than tapping through menus.
 */
package com.zenrilia.shufaapp.copybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppCopybookImageManager;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppReactNativeDBHelper;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.AppCopybookLibraryManager;
import com.zenrilia.shufaapp.global.copybookLibraryManagement.CDSingleCopybookImageItem;
import com.zenrilia.shufaapp.global.database.AppDataBaseManager;
import com.zenrilia.shufaapp.global.views.AppCommonDialog;
import com.zenrilia.shufaapp.modules.copybook.modules.index.CopybookIndexCateDetailActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.setting.SettingActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.login.LoginActivity;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.index.CopybookOnlineIndexActivity;
import com.zenrilia.shufaapp.modules.newUserRecBooks.NewUserRecBooksActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.BookApi;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Library;
import com.zenrilia.shufaapp.support.Server;
import com.zenrilia.shufaapp.support.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The library tab (first run, library, organising, categories, migration). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CopybookLibraryTest {

    private StubServer server;
    private AppHost host;

    @Before
    public void setUp() {
        server = Server.fresh();
        AppLoginUserManager.shareInstance().logout();
        Library.clear();
        AppShare.shareInstance().appTermsDialogHasAgreed();
        // The host logs its steps to standard output.
        host = new AppHost(System.out);
    }

    /**
     * settle() lets the main activity finish its startup work before the test inspects the screen.
     */
    private void startMain() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.settle();
    }

    /**
     * Seeds three copybooks with ids 1, 3 and 5, the last being 玄秘塔碑, which the tests use as the
     * marker that the library has shown.
     */
    private void addThreeBooks() {
        Library.add(server, 1, "兰亭序", "王羲之", false, false);
        Library.add(server, 3, "多宝塔碑", "颜真卿", false, false);
        Library.add(server, 5, "玄秘塔碑", "柳公权", false, false);
    }

    @Test
    public void firstRunAddsTheChosenRecommendedCopybooksOnceThenPointsAtTheCatalogue() {
        // Clears the flag so the main screen is diverted to the recommendation screen.
        UserDefault.standard().setBoolean(false, "new_user_rec_books_has_showed_key");
        startMain();
        assertTrue(host.top() instanceof NewUserRecBooksActivity);
        Server.shows(host, "兰亭序");
        host.tap("兰亭序", 1);
        // After a single tap on 兰亭序, the checks below expect ids 5 and 1 but not 3. So 玄秘塔碑 must
        // already be ticked, the tap ticks 兰亭序 (id 1), and 多宝塔碑 (id 3) stays unticked.
        host.tap("add_to_library_button", 1);
        // settle() runs inside the wait because the recommendation screen finishes on the main
        // looper only as the host drains it.
        Server.await(() -> {
            host.settle();
            return host.top() instanceof MainActivity;
        });
        Server.shows(host, "点击这里浏览在线字帖库");
        assertNotNull(Library.query(dao -> dao.getCopybookItem(5)));
        assertNotNull(Library.query(dao -> dao.getCopybookItem(1)));
        assertNull("only the ticked ones", Library.query(dao -> dao.getCopybookItem(3)));
        assertNotNull(host.find("玄秘塔碑", 1));

        host.tap("点击这里浏览在线字帖库", 1);
        // Tapping the hint removes it; restarting the main screen then stays on MainActivity,
        // which shows the recommendations are not offered twice.
        assertNull(host.find("点击这里浏览在线字帖库", 1));
        startMain();
        assertTrue("shown once", host.top() instanceof MainActivity);
    }

    @Test
    public void anEmptyLibraryLeadsToTheOnlineCatalogue() {
        AppShare.shareInstance().newUserRecBooksHasShowed();
        startMain();
        // With the flag set and nothing in the library, the empty view is visible and its button
        // opens the online catalogue.
        assertEquals(View.VISIBLE, host.find("empty_view", 1).getVisibility());
        host.tap("empty_view_button", 1);
        assertTrue(host.top() instanceof CopybookOnlineIndexActivity);
    }

    @Test
    public void movingToANewCategoryAndDeletingSyncWhenLoggedIn() throws Exception {
        AppShare.shareInstance().newUserRecBooksHasShowed();
        // The returned user's id keys the stub server's copy of the library in the checks below.
        Accounts.User user = Users.loggedIn(server, "13800000061", "secret61");
        addThreeBooks();
        // A marker file in copybook 5's thumbnail directory proves later that deleting the
        // copybook also removes its thumbnails.
        File thumbs = AppCopybookImageManager.getInstance().copybookThumbImageDir(RuntimeEnvironment.getApplication(), 5);
        assertTrue(thumbs.isDirectory() && new File(thumbs, "page").createNewFile());
        startMain();
        Server.shows(host, "玄秘塔碑");

        host.tap("编辑", 1);
        host.tap("兰亭序", 1);
        host.tap("多宝塔碑", 1);
        host.tap("move_copybooks_btn", 1);
        Server.shows(host, "新建分类");
        host.tap("新建分类", 1);
        // Confirming with an empty name must keep the name prompt open rather than create a
        // nameless category.
        host.tap("确定", 1);
        assertTrue("an empty name keeps the prompt open", host.dialog() instanceof AppCommonDialog);
        host.type("dialog_edit_text", "楷书");
        host.tap("确定", 1);
        Server.shows(host, "(2个字帖)");
        assertEquals("移动成功!", ShadowToast.getTextOfLatestToast());
        // The exact fragment pins the server state: copybook 5 stays ungrouped, and the new 楷书
        // directory holds 3 and 1 in that order.
        Server.await(() -> String.valueOf(BookApi.library(server, user.id))
                .contains("\"copybooks\":[{\"id\":5}],\"directories\":[{\"name\":\"楷书\",\"copybooks\":[{\"id\":3},{\"id\":1}]}]"));

        host.tap("编辑", 1);
        host.tap("玄秘塔碑", 1);
        host.tap("delete_copybooks_btn", 1);
        host.tap("确定删除", 1);
        // The delete result is confirmed by a toast posted after background work, so the wait
        // keeps settling until it appears.
        Server.await(() -> {
            host.settle();
            return "删除成功!".equals(ShadowToast.getTextOfLatestToast());
        });
        assertNull(Library.query(dao -> dao.getCopybookItem(5)));
        // Thumbnail removal is asynchronous, hence the wait instead of a direct check.
        Server.await(() -> !new File(thumbs, "page").exists());
        Server.await(() -> String.valueOf(BookApi.library(server, user.id)).contains("\"copybooks\":[],"));
    }

    /**
     * Ticks the user agreement first, then waits for the login flag and settles so the screens
     * react to the new login.
     */
    private void logIn(String phone, String password) {
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        host.tap("eula_check_box_button", 1);
        host.type("phone_text_view", phone);
        host.type("pwd_text_view", password);
        host.tap("login_button", 1);
        Server.await(() -> AppLoginUserManager.shareInstance().getIsLogined());
        host.settle();
    }

    /** Logging out empties the library. */
    private void logOut() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        host.tap("logout_button", 1);
        host.tap("退出登录", 1);
        // Waiting for the empty-library text makes the next login start from an empty local store.
        Server.shows(host, "您的字帖库还是空的");
    }

    @Test
    public void loggingInAgainBringsTheLibraryBackInItsCategory() {
        AppShare.shareInstance().newUserRecBooksHasShowed();
        // The account exists only on the stub server; the local book is added before the first
        // login, so that login uploads it.
        Accounts.User user = server.state().accounts.create("13800000062", "secret62", "墨池");
        Library.add(server, 3, "多宝塔碑", "颜真卿", false, false);
        startMain();
        logIn("13800000062", "secret62");
        Server.shows(host, "多宝塔碑");
        host.tap("编辑", 1);
        host.tap("多宝塔碑", 1);
        host.tap("move_copybooks_btn", 1);
        Server.shows(host, "新建分类");
        host.tap("新建分类", 1);
        host.type("dialog_edit_text", "楷书");
        host.tap("确定", 1);
        // The category must reach the server before logout, because logging out discards the local
        // copy.
        Server.await(() -> String.valueOf(BookApi.library(server, user.id)).contains("楷书"));

        logOut();

        logIn("13800000062", "secret62");
        // The second login rebuilds the library from the server, including the category and its
        // count of 1, with copybook 3 inside it.
        Server.shows(host, "(1个字帖)");
        assertEquals(3, Library.query(dao -> dao.getCateCopybooks("楷书")).get(0).getCopybookId());
    }

    @Test
    public void aLibraryReloadKeepsOfflineCharactersAndOneThatFailsPartwayLeavesTheLibraryAsItWas() {
        AppShare.shareInstance().newUserRecBooksHasShowed();
        Accounts.User user = server.state().accounts.create("13800000063", "secret63", "墨池");
        Library.add(server, 3, "多宝塔碑", "颜真卿", false, false);
        startMain();
        logIn("13800000063", "secret63");
        // Uploads copybook 3 to the server, then logs out so the local store is empty again.
        Server.await(() -> String.valueOf(BookApi.library(server, user.id)).contains("{\"id\":3}"));
        logOut();

        // Copybook 1 is added locally while logged out, with one offline character row for it, so
        // the next login has to merge local and server data.
        Library.add(server, 1, "兰亭序", "王羲之", false, true);
        CDSingleCopybookImageItem offline = new CDSingleCopybookImageItem();
        offline.setCn_char("永");
        offline.setImage_path("1/1.png");
        offline.setCopybookId(1);
        Library.query(dao -> {
            dao.insertSingleCopybookImageItems(Arrays.asList(offline));
            return true;
        });
        // The stored sync id is recorded so the checks below can tell whether a reload completed.
        int syncId = AppCopybookLibraryManager.shareInstance().getLastSyncId();
        // The disk gives out while the server's copybook is written back.
        sql("CREATE TRIGGER fail_reload BEFORE INSERT ON cd_copybook_table WHEN NEW.copybook_id = 3 BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        try {
            logIn("13800000063", "secret63");
            Server.await(() -> String.valueOf(BookApi.library(server, user.id)).contains("{\"id\":1}"));
            // The fixed wait lets the failing reload finish before its result is checked.
            host.waitFor(1000);
        } finally {
            // The trigger is dropped in finally so that the retried sync below, and later tests
            // using the same database, are not blocked.
            sql("DROP TRIGGER fail_reload");
        }
        assertNotNull(Library.query(dao -> dao.getCopybookItem(1)));
        // The failed reload leaves copybook 1 in place and does not advance the sync id.
        assertEquals(syncId, AppCopybookLibraryManager.shareInstance().getLastSyncId());

        // The next login's merge goes through, and the offline characters stay.
        AppCopybookLibraryManager.shareInstance().syncLibrary(host.top(), true, true);
        // A sync run directly must bring copybook 3 in and move the sync id; the offline character
        // row for copybook 1 must survive the merge.
        Server.await(() -> Library.query(dao -> dao.getCopybookItem(3)) != null && syncId != AppCopybookLibraryManager.shareInstance().getLastSyncId());
        assertEquals(1, (int) Library.query(dao -> dao.fetchSingleCopybookImages(1).size()));
    }

    /**
     * Runs a raw statement on the app database's writable handle; Library.query's return value is
     * ignored.
     */
    private static void sql(String statement) {
        Library.query(dao -> {
            AppDataBaseManager.shareInstance().getDb().getOpenHelper().getWritableDatabase().execSQL(statement);
            return true;
        });
    }

    @Test
    public void aCategoryIsRenamedUnlessTheNameIsTakenAndDeletingItReturnsItsCopybooks() {
        AppShare.shareInstance().newUserRecBooksHasShowed();
        addThreeBooks();
        startMain();
        Server.shows(host, "玄秘塔碑");
        // Builds two categories, 行书 holding 兰亭序 and 楷书 holding 多宝塔碑, through the same
        // move-to-new-category dialog.
        for (String[] move : new String[][]{{"兰亭序", "行书"}, {"多宝塔碑", "楷书"}}) {
            host.tap("编辑", 1);
            host.tap(move[0], 1);
            host.tap("move_copybooks_btn", 1);
            Server.shows(host, "新建分类");
            host.tap("新建分类", 1);
            host.type("dialog_edit_text", move[1]);
            host.tap("确定", 1);
            Server.shows(host, move[1]);
        }

        host.tap("楷书", 1);
        assertTrue(host.top() instanceof CopybookIndexCateDetailActivity);
        Server.shows(host, "多宝塔碑");
        host.tap("编辑", 1);
        host.tap("edit_cate_button", 1);
        host.tap("修改分类名称", 1);
        // Renaming 楷书 to the existing name 行书 must be refused and leave the category as it was.
        host.type("dialog_edit_text", "行书");
        host.tap("确定", 1);
        // The name is checked off the main thread, so the answer comes a little later.
        Server.await(() -> {
            host.settle();
            return "分类已经存在了".equals(ShadowToast.getTextOfLatestToast());
        });
        assertNotNull(host.find("楷书", 1));

        host.tap("edit_cate_button", 1);
        host.tap("修改分类名称", 1);
        host.type("dialog_edit_text", "唐楷");
        host.tap("确定", 1);
        Server.shows(host, "唐楷");
        // A free name is stored locally under the new name.
        assertNotNull(Library.query(dao -> dao.getCate("唐楷")));

        host.tap("编辑", 1);
        host.tap("edit_cate_button", 1);
        host.tap("删除分类", 1);
        host.tap("确定删除", 1);
        // Deleting the category returns to the main screen, with 多宝塔碑 back among the ungrouped
        // copybooks.
        Server.await(() -> {
            host.settle();
            return host.top() instanceof MainActivity && host.find("多宝塔碑", 1) != null;
        });
        assertNull(Library.query(dao -> dao.getCate("唐楷")));
        // The other category, 行书, is untouched.
        assertNotNull(host.find("行书", 1));
    }

    @Test
    public void theOldAppsLoginAndLibraryMoveIntoTheNativeStoresOnce() {
        AppShare.shareInstance().newUserRecBooksHasShowed();
        // Album links point at the stub server so the migrated covers can be loaded.
        String album = server.baseUrl() + "/files/album/";
        // Seeds the old app's key-value table with a login record and a library record, each
        // wrapped in a "rawData" object.
        SQLiteDatabase old = new AppReactNativeDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues login = new ContentValues();
        login.put("key", "loginUserInfo");
        login.put("value", "{\"rawData\":{\"isLoginedKey\":true,\"userIdKey\":77,\"phoneNumKey\":\"13800000077\","
                + "\"nicknameKey\":\"老书友\",\"tokenKey\":\"old-token\",\"roleKey\":\"User\"}}");
        old.insert("catalystLocalStorage", null, login);
        ContentValues library = new ContentValues();
        library.put("key", "copybookLibraryStorageKey");
        library.put("value", "{\"rawData\":{\"last_sync_id\":7,"
                + "\"copybooks\":[{\"id\":9,\"name\":\"黄州寒食帖\",\"author\":\"苏轼\",\"album_url\":\"" + album + "9.png\",\"is_vip\":false}],"
                + "\"directories\":[{\"name\":\"临摹中\",\"copybooks\":[{\"id\":7,\"name\":\"九成宫醴泉铭\",\"author\":\"欧阳询\",\"album_url\":\"" + album + "7.png\",\"is_vip\":false}]}]}}");
        old.insert("catalystLocalStorage", null, library);
        // The handle is closed before the app starts so the migration opens the database itself.
        old.close();

        startMain();
        Server.shows(host, "临摹中");
        assertNotNull(host.find("黄州寒食帖", 1));
        assertTrue(AppLoginUserManager.shareInstance().getIsLogined());
        assertEquals("old-token", AppLoginUserManager.shareInstance().getToken());
        // The migrated library keeps copybook 9 ungrouped and puts copybook 7 in the 临摹中 category,
        // and the old login, including its token, is active.
        assertEquals(7, Library.query(dao -> dao.getCateCopybooks("临摹中")).get(0).getCopybookId());
        // Migration must clear the old stores so it does not run a second time.
        assertFalse("the old stores are emptied", AppVersionMigrate.pending());
    }

    /** Whether the old app's data is still waiting to be moved. */
    private static class AppVersionMigrate {
        /**
         * Reports whether the old stores still hold data to migrate.
         */
        static boolean pending() {
            return AppReactNativeDBHelper.needMigrate(RuntimeEnvironment.getApplication());
        }
    }
}
