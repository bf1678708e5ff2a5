/*
 * Covers the copybook reader in Robolectric: opening library copybooks, paging, downloading
 * originals, the login, daily-limit and VIP rules, and the prompts shown when the reader closes.
 * Each test starts logged out, with the local library cleared and a fresh stub server, and seeds
 * copybooks with Library.add. Results are checked on disk through AppCopybookImageManager and in
 * the local database through Library.query. open taps a copybook and dismisses any reading tips,
 * so later steps start from a bare reader. download taps the button and waits for the server's
 * answer to be shown.
 */
package com.zenrilia.shufaapp.copybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppCopybookImageManager;
import com.zenrilia.shufaapp.global.AppEventCountManager;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.UserDefault;
import com.zenrilia.shufaapp.modules.copybook.modules.copybookBrowser.CopybookBrowserActivity;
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

import java.lang.reflect.Field;

/** Reading a multi-page copybook of the library and downloading its originals. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CopybookBrowserTest {

    private StubServer server;
    private AppHost host;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Server.fresh();
        AppLoginUserManager.shareInstance().logout();
        Library.clear();
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        // The saved read position of every copybook used here is reset to 0, so a first open
        // starts at page 1, as the first test expects with 1/4.
        for (int id : new int[]{1, 3, 4, 5}) {
            AppCopybookImageManager.getInstance().saveCopybookReadHistory(id, 0);
        }
        host = new AppHost(System.out);
    }

    private void startMain() {
        host.start(new Intent(context, MainActivity.class));
        host.settle();
    }

    private String pageInfo() {
        return ((TextView) host.find("page_info_text", 1)).getText().toString();
    }

    /** Opens a copybook of the library and answers the reading tips. */
    private void open(String name) {
        host.tap(name, 1);
        String[] tips = {"您还没有下载这个字帖的高清图片", "左右滑动图片可以翻页"};
        // The wait ends when the reader is on top and either the download tip is showing, or no
        // dialog is open and the page counter exists. Whichever tips are found are then dismissed
        // in array order through the dialog's button1.
        Server.await(() -> {
            host.settle();
            return host.top() instanceof CopybookBrowserActivity
                    && (host.find(tips[0], 1) != null || host.dialog() == null && host.find("page_info_text", 1) != null);
        });
        for (String tip : tips) {
            if (host.find(tip, 1) != null) {
                host.tap("button1", 1);
            }
        }
    }

    /** Taps 下载原图 and waits for what the server's answer shows. */
    private void download(String expected) {
        host.tap("download_button", 1);
        Server.shows(host, expected);
    }

    private boolean originalsOnDisk(int copybookId, int pages) {
        for (int page = 1; page <= pages; page++) {
            // Pages are numbered from 1 in the key, e.g. copybook 5 with 4 pages checks
            // copybook/5/1.jpg through copybook/5/4.jpg. The check stops and returns false at the
            // first missing file.
            String key = "copybook/" + copybookId + "/" + page + ".jpg";
            if (!AppCopybookImageManager.getInstance().copybookImageFile(context, copybookId, key).exists()) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void pagesAreFetchedOnceWithThumbnailsAndTheLastPageIsRemembered() {
        Library.add(server, 5, "玄秘塔碑", "柳公权", false, false);
        startMain();
        Server.shows(host, "玄秘塔碑");
        open("玄秘塔碑");
        assertEquals("1/4", pageInfo());
        // Four page items are stored for copybook 5 after the first open; the same count after
        // reopening shows nothing was added.
        assertEquals(4, (int) Library.query(dao -> dao.getAllBookImageItems(5).size()));
        Server.await(() -> AppCopybookImageManager.getInstance().copybookThumbImageFile(context, 5, "copybook/5/1.jpg").exists());

        ((ViewPager) host.find("view_pager", 1)).setCurrentItem(1, false);
        host.back();
        assertTrue(host.top() instanceof MainActivity);

        open("玄秘塔碑");
        assertEquals("3/4", pageInfo());
        assertFalse("no second fetch", host.find("page_loading_view", 1) != null);
        assertEquals(4, (int) Library.query(dao -> dao.getAllBookImageItems(5).size()));
    }

    @Test
    public void originalsNeedLoginThenDownloadWithWatermarkForNonVipAndAreReported() {
        Library.add(server, 5, "玄秘塔碑", "柳公权", false, false);
        startMain();
        Server.shows(host, "玄秘塔碑");
        open("玄秘塔碑");
        host.tap("download_button", 1);
        // A logged-out user who taps download is sent to a screen whose class name starts with
        // Login, instead of seeing the download prompt.
        assertTrue(host.top().getClass().getSimpleName().startsWith("Login"));
        host.back();

        Accounts.User user = Users.loggedIn(server, "13800000081", "secret81");
        download("共有4张高清图片需要下载");
        host.tap("开始下载", 1);
        Server.shows(host, "下载成功!");
        assertTrue(originalsOnDisk(5, 4));
        // The server records exactly one successful download for this user once the files are
        // written.
        Server.await(() -> BookApi.downloadSuccessCount(server, user.id) == 1);
        // For a non-VIP user the stored watermark flag stays 0.
        assertEquals(0, (int) Library.query(dao -> dao.getCopybookWatermark(5).getIsRemoveWatermark()));
        host.tap("确定", 1);
        // After the originals are on disk, the download button is disabled.
        assertFalse(host.find("download_button", 1).isEnabled());
    }

    @Test
    public void theDailyLimitAndCopybooksThatBecameVipOfferVip() {
        Users.loggedIn(server, "13800000082", "secret82");
        Library.add(server, 1, "兰亭序", "王羲之", false, false);
        Library.add(server, 3, "多宝塔碑", "颜真卿", false, false);
        Library.add(server, 5, "玄秘塔碑", "柳公权", false, false);
        // Added while it was free; the catalogue now has it as a VIP copybook.
        Library.add(server, 4, "颜勤礼碑", "颜真卿", false, false);
        startMain();
        Server.shows(host, "玄秘塔碑");
        // Two successful downloads by this non-VIP user use up the daily limit, so the third
        // copybook below is refused.
        for (String name : new String[]{"兰亭序", "多宝塔碑"}) {
            open(name);
            download("开始下载");
            host.tap("开始下载", 1);
            Server.shows(host, "下载成功!");
            host.tap("确定", 1);
            host.tap("close_button", 1);
        }

        open("玄秘塔碑");
        download("您今天的下载次数已经超出限制了哦，您可以开通VIP会员享受无限下载");
        host.tap("算了,明天再来下载", 1);
        // A refused download leaves the button enabled and writes no file for the copybook.
        assertTrue(host.find("download_button", 1).isEnabled());
        assertFalse(originalsOnDisk(5, 1));
        host.tap("close_button", 1);

        open("颜勤礼碑");
        download("您下载的字帖是VIP会员字帖，开通VIP会员所有字帖无限制下载哦");
        host.tap("了解详情", 1);
        // The VIP offer leads to the VIP detail screen, and no page of copybook 4 is written.
        assertEquals("VipDetailActivity", host.top().getClass().getSimpleName());
        assertFalse(originalsOnDisk(4, 1));
    }

    @Test
    public void aVipUserGetsOriginalsWithoutWatermark() {
        Users.loggedIn(server, "13800000083", "secret83", true);
        Library.add(server, 4, "颜勤礼碑", "颜真卿", true, false);
        startMain();
        Server.shows(host, "颜勤礼碑");
        open("颜勤礼碑");
        assertNull("no 去水印 offer for VIP", host.find("remove_watermark_button", 1));
        download("开始下载");
        host.tap("开始下载", 1);
        Server.shows(host, "下载成功!");
        // For a VIP user all five pages of the VIP copybook are downloaded, and the watermark flag
        // is stored as 1.
        assertTrue(originalsOnDisk(4, 5));
        assertEquals(1, (int) Library.query(dao -> dao.getCopybookWatermark(4).getIsRemoveWatermark()));
    }

    /**
     * The reader's clock (System.currentTimeMillis) is the real one, which Robolectric does not
     * advance; its opening time is moved back instead of waiting a minute.
     */
    private void openedAMinuteAgo() {
        try {
            Field start = CopybookBrowserActivity.class.getDeclaredField("startBrowserTime");
            start.setAccessible(true);
            // If the field is renamed, the lookup throws and is rethrown as IllegalStateException,
            // so the test stops at this point.
            start.setDouble(host.top(), start.getDouble(host.top()) - 61);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void closingAfterAMinuteWithOriginalsPromptsRatingThenEveryTenthCloseRemovingWatermarks() {
        Users.loggedIn(server, "13800000084", "secret84");
        Library.add(server, 5, "玄秘塔碑", "柳公权", false, false);
        // The launch count for this version is raised six times before MainActivity starts; it is
        // one of the conditions under which the rating prompt below appears.
        for (int i = 0; i < 6; i++) {
            AppShare.shareInstance().appLaunchCountInThisVersionIncrease();
        }
        UserDefault.standard().setString("", "VOTE_VERSTION_KEY");
        startMain();
        Server.shows(host, "玄秘塔碑");
        open("玄秘塔碑");
        download("开始下载");
        host.tap("开始下载", 1);
        Server.shows(host, "下载成功!");
        host.tap("确定", 1);

        host.tap("close_button", 1);
        host.waitFor(300);
        // Closing right after opening, within a minute, shows no prompt even though the originals
        // were downloaded.
        assertNull("no prompt within a minute", host.dialog());

        open("玄秘塔碑");
        openedAMinuteAgo();
        host.tap("close_button", 1);
        assertTrue(host.top() instanceof MainActivity);
        Server.shows(host, "请给我们一个五分好评");
        host.tap("算了吧", 1);

        // The close count is bumped until it leaves remainder 9 mod 10, e.g. from 2 up to 9, so
        // the close below is the one on which the every-tenth prompt appears.
        while (AppEventCountManager.currentCloseCopybookCount() % 10 != 9) {
            AppEventCountManager.closeCopybookCountIncrease();
        }
        open("玄秘塔碑");
        openedAMinuteAgo();
        host.tap("close_button", 1);
        Server.shows(host, "开通VIP会员享受全站图片去水印服务哦");
        // The watermark prompt offers an option to stop further reminders.
        assertNotNull(host.find("不再提醒", 1));
    }

    @Test
    public void aVipCopybookOfTheLibraryDoesNotOpenWithoutVip() {
        // A logged-out user tapping a VIP copybook gets the expired-VIP message and stays on the
        // main screen, and no reader opens.
        Library.add(server, 4, "颜勤礼碑", "颜真卿", true, false);
        startMain();
        Server.shows(host, "颜勤礼碑");
        host.tap("颜勤礼碑", 1);
        Server.shows(host, "您的VIP会员已过期，不再享有VIP字帖特权了哦");
        assertTrue(host.top() instanceof MainActivity);
    }
}
