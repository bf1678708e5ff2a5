/*
 * Tests the single-character copybook browser on copybook 101, whose 29 characters the stub server
 * pages online as 3 pages. setUp removes any offline images and the last-read position for that
 * book and resets the grid and pure-effect display settings, because these are kept outside the
 * library database that Library.clear empties. It then adds the copybook and opens the main
 * screen. openBook() taps the copybook and waits for the browser. title() reads the detail
 * screen's title, which joins the character's ordinal and the character, as in "27贤". The VIP test
 * then logs out and checks that offline reading falls back to online paging.
 */
package com.zenrilia.shufaapp.copybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppCopybookImageManager;
import com.zenrilia.shufaapp.global.AppFileUtility;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.modules.copybook.modules.singleCopybookBrowser.SingleCopybookBrowserActivity;
import com.zenrilia.shufaapp.modules.copybook.modules.singleCopybookBrowser.detail.SingleCopybookBrowserDetailActivity;
import com.zenrilia.shufaapp.session.AppHost;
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

/** Single-character copybooks: pages, one character large, offline download. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class SingleCopybookTest {

    /**
     * The stub server's single-character copybook id.
     */
    private static final int BOOK = 101;
    /**
     * Number of characters the stub server's zip holds for this copybook, checked against the rows
     * stored after download.
     */
    private static final int CHARS = 29;

    private StubServer server;
    private AppHost host;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Server.fresh();
        AppLoginUserManager.shareInstance().logout();
        Library.clear();
        AppCopybookImageManager.getInstance().deleteSingleCopybookImages(BOOK);
        // A last-read id of 0 means nothing viewed, so the resume link is absent at first.
        AppCopybookImageManager.getInstance().saveSingleCopybookLastReadImageId(BOOK, 0);
        AppShare.shareInstance().setSingleCopybookShowGrid(true);
        AppShare.shareInstance().setSingleCopybookShowPureEffect(false);
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        Library.add(server, BOOK, "王羲之行书单字", "王羲之", false, true);
        host = new AppHost(System.out);
        host.start(new Intent(context, MainActivity.class));
        host.settle();
    }

    private void openBook() {
        Server.shows(host, "王羲之行书单字");
        host.tap("王羲之行书单字", 1);
        // The browser opens after background work, so the wait settles the host until it is on
        // top.
        Server.await(() -> {
            host.settle();
            return host.top() instanceof SingleCopybookBrowserActivity;
        });
    }

    private String title() {
        return ((TextView) host.find("title_text_view", 1)).getText().toString();
    }

    @Test
    public void pagesPagePickerAndBackToTheLastViewedCharacter() {
        openBook();
        Server.shows(host, "第1页，共3页");
        Server.shows(host, "永");
        // The resume link appears only after a character has been viewed.
        assertNull("nothing viewed yet", host.find("继续上次浏览", 1));
        host.tap("next_button", 1);
        Server.shows(host, "第2页，共3页");
        Server.shows(host, "兰");

        // The page picker jumps straight to page 3, which is the last page, so the next button is
        // disabled there.
        host.tap("page_info_button", 1);
        host.tap("第3页", 1);
        host.tap("确定", 1);
        Server.shows(host, "第3页，共3页");
        Server.shows(host, "贤");
        assertFalse(host.find("next_button", 1).isEnabled());
        // Viewing 贤 (character 27) records it as the last read, so the resume link opens it again
        // after reopening the copybook.
        host.tap("贤", 1);
        assertTrue(host.top() instanceof SingleCopybookBrowserDetailActivity);
        Server.await(() -> {
            host.settle();
            return "27贤".equals(title());
        });
        host.back();
        // The first back leaves the detail screen and the second leaves the browser, returning to
        // the main screen.
        host.back();

        openBook();
        Server.shows(host, "继续上次浏览");
        host.tap("继续上次浏览", 1);
        assertTrue(host.top() instanceof SingleCopybookBrowserDetailActivity);
        Server.await(() -> {
            host.settle();
            return "27贤".equals(title());
        });
    }

    @Test
    public void aCharacterLargeWithGridAndPureEffectButSavingNeedsVip() {
        openBook();
        Server.shows(host, "永");
        host.tap("永", 1);
        Server.await(() -> {
            host.settle();
            return "1永".equals(title());
        });
        // The grid setting starts on from setUp; switching it off is saved and removes the grid
        // background view.
        assertTrue(((Switch) host.find("grid_switch", 1)).isChecked());
        host.tap("grid_switch", 1);
        assertFalse(AppShare.shareInstance().getSingleCopybookShowGrid());
        assertNull("the grid is hidden", host.find("cn_char_image_view_bg", 1));
        host.tap("pure_effect_switch", 1);
        assertTrue(AppShare.shareInstance().getSingleCopybookShowPureEffect());

        host.tap("更多", 1);
        host.tap("保存到相册", 1);
        // Without VIP, saving to the album shows a VIP prompt, and its details button opens the
        // VIP screen, compared by simple class name.
        Server.shows(host, "VIP会员才可以保存图片到相册哦！");
        host.tap("了解详情", 1);
        assertEquals("VipDetailActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void offlineDownloadIsRefusedWithoutVip() {
        openBook();
        Server.shows(host, "永");
        host.tap("更多", 1);
        host.tap("离线下载", 1);
        Server.shows(host, "只有VIP会员才可以离线单字字帖图片哦");
        host.tap("我知道了", 1);
        // A refused download leaves the copybook's offline directory empty and the browser still
        // paging online.
        assertEquals(0, AppCopybookImageManager.getInstance().singleCopybookImageDir(context, BOOK).list().length);
        assertNotNull("still paged online", host.find("第1页，共3页", 1));
    }

    @Test
    public void aVipUserDownloadsThePasswordZipAndReadsOfflineUntilVipLapses() {
        // Logs in as the VIP user, which is what permits offline download.
        Users.loggedIn(server, "13800000091", "secret91", true);
        openBook();
        Server.shows(host, "永");
        host.tap("更多", 1);
        host.tap("离线下载", 1);
        Server.await(() -> {
            host.settle();
            return "下载成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // A completed download stores one row for each of the 29 characters; row 26 is character
        // 27, and its unpacked file must be non-empty.
        assertEquals(CHARS, (int) Library.query(dao -> dao.fetchSingleCopybookImages(BOOK).size()));
        String path = Library.query(dao -> dao.fetchSingleCopybookImages(BOOK).get(26).getImage_path());
        System.out.println("[zip] character 27 unpacked to " + path);
        assertTrue(new File(AppFileUtility.singleCopybookSaveDir(context), path).length() > 0);
        // The downloaded zip is gone from the zip directory once it has been unpacked.
        assertEquals(0, AppFileUtility.singleCopybookZipSaveDir(context).listFiles(file -> file.isFile()).length);
        // Offline, all characters show on one page, so there is no page picker and 至, which the
        // online pages do not show on page 1, appears at once.
        assertNull("one offline page", host.find("page_info_button", 1));
        assertNotNull(host.find("至", 1));

        host.tap("贤", 1);
        Server.await(() -> {
            host.settle();
            return "27贤".equals(title());
        });
        host.tap("更多", 1);
        host.tap("保存到相册", 1);
        Server.await(() -> {
            host.settle();
            return "保存相册成功".equals(ShadowToast.getTextOfLatestToast());
        });
        host.back();
        host.back();

        // Logging out makes the VIP lapse; reopening warns, and dismissing falls back to online
        // paging and empties the offline directory.
        AppLoginUserManager.shareInstance().logout();
        openBook();
        Server.shows(host, "您的VIP会员已过期，续费后才可以继续使用离线浏览功能，当前为在线浏览模式");
        host.tap("算了吧", 1);
        Server.shows(host, "第1页，共3页");
        assertEquals(0, AppCopybookImageManager.getInstance().singleCopybookImageDir(context, BOOK).list().length);
    }
}
