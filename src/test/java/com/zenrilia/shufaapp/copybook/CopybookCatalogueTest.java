/*
 * Drives the online copybook catalogue end to end in Robolectric against a fresh stub server, with
 * the app logged out and an empty local library. The setup opens the main screen, taps through to
 * the online index and waits for the first listing, so every test starts on that screen. listed()
 * counts whichever recycler view the host finds first on the current top screen, so its number
 * refers to the tab or activity showing at that moment. The last test also logs in mid-test and
 * expects the detail screen to reflect the new user once it is reopened.
 */
package com.zenrilia.shufaapp.copybook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorCopybookList.AuthorCopybookListActivity;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.copybookDetail.CopybookDetailActivity;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.index.CopybookOnlineIndexActivity;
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

/** The online catalogue from the library's online button, against the stub server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CopybookCatalogueTest {

    private StubServer server;
    private AppHost host;

    @Before
    public void openCatalogue() {
        server = Server.fresh();
        AppLoginUserManager.shareInstance().logout();
        Library.clear();
        // Both first-run flags are set before MainActivity starts; without the recommended-books
        // flag the app opens the recommendation screen instead, as CopybookLibraryTest's first-run
        // test shows.
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        host = new AppHost(System.out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.settle();
        assertTrue(host.tap("在线字帖库", 1));
        assertTrue(host.top() instanceof CopybookOnlineIndexActivity);
        // Waits until the newest tab's first page has loaded, which the first two tests rely on
        // for their counts.
        Server.shows(host, "神策军碑");
    }

    /**
     * Reads the adapter's item count rather than visible rows, so items scrolled off screen are
     * counted too.
     */
    private int listed() {
        return ((RecyclerView) host.find("recyclerView", 1)).getAdapter().getItemCount();
    }

    @Test
    public void tabsListTheCatalogueAndTheNewestListPagesToItsEnd() {
        assertEquals(10, listed());
        // Pulling up loads the next page; the stub serves 8 more, taking the count from 10 to 18.
        assertTrue(host.pull("recyclerView", true));
        Server.await(() -> listed() == 18);
        assertTrue(host.pull("recyclerView", true));
        // The third page comes back empty, so the fixed wait gives that request time to return
        // before checking that nothing was appended.
        host.waitFor(500);
        assertEquals(18, listed());
        assertFalse("no page after an empty one", ((SmartRefreshLayout) host.find("refreshLayout", 1)).autoLoadMore());

        // Each tab reloads the list, so the counts below belong to that tab only.
        host.tap("精品", 1);
        Server.shows(host, "胆巴碑");
        assertEquals(6, listed());
        host.tap("单字", 1);
        Server.shows(host, "王羲之行书单字");
        host.tap("VIP专区", 1);
        Server.shows(host, "颜勤礼碑");
        assertEquals(4, listed());
        // The VIP zone lists 4 copybooks and leaves out 玄秘塔碑, which the newest tab does list.
        assertNull(host.find("玄秘塔碑", 1));
    }

    @Test
    public void anAuthorFromTheCalligraphersTabListsOnlyTheirCopybooks() {
        host.tap("书法家", 1);
        // The calligraphers tab groups authors under dynasty headings, so the heading "唐" must be
        // present alongside the names.
        Server.shows(host, "文徵明");
        assertNotNull(host.find("唐", 1));
        host.tap("颜真卿", 1);
        // Tapping an author opens a separate list activity rather than filtering the current tab.
        assertTrue(host.top() instanceof AuthorCopybookListActivity);
        Server.shows(host, "颜勤礼碑");
        assertEquals(3, listed());
        assertNotNull(host.find("颜真卿楷书单字", 1));
        assertNull(host.find("玄秘塔碑", 1));
    }

    @Test
    public void searchFindsByTitleOrAuthorAndShowsNothingWithoutAMatch() {
        // The right-hand title button opens the search screen.
        host.tap("right_img_btn", 1);
        host.type("edit_text", "米芾");
        host.tap("search_button", 1);
        Server.shows(host, "蜀素帖");
        // Searching "米芾" returns 2 copybooks.
        assertEquals(2, listed());

        host.type("edit_text", "草书");
        host.tap("search_button", 1);
        // A query with no match must empty the list, so the earlier 蜀素帖 result is gone rather than
        // left behind.
        Server.await(() -> listed() == 0);
        assertNull(host.find("蜀素帖", 1));
    }

    @Test
    public void detailAddsAFreeCopybookToTheLibraryButAVipCopybookNeedsVip() {
        host.tap("神策军碑", 1);
        assertTrue(host.top() instanceof CopybookDetailActivity);
        Server.shows(host, "加入字帖库");
        host.tap("加入字帖库", 1);
        Server.shows(host, "浏览字帖");
        // Adding a free copybook stores both the copybook (id 6) and its 3 page images in the
        // local database.
        assertNotNull(Library.query(dao -> dao.getCopybookItem(6)));
        assertEquals(3, Library.query(dao -> dao.getAllBookImageItems(6)).size());
        host.back();

        host.tap("皇甫诞碑", 1);
        Server.shows(host, "加入字帖库");
        host.tap("加入字帖库", 1);
        // Logged out, a VIP copybook (id 8) is refused with this dialog, and nothing is written
        // locally.
        assertEquals("本字帖是VIP会员专属字帖，开通VIP会员后才可以加入到字帖库哦！",
                ((TextView) host.find("message_text_view", 1)).getText().toString());
        host.tap("我知道了", 1);
        assertNull(Library.query(dao -> dao.getCopybookItem(8)));

        // Logs in as the VIP user; the detail screen is left and reopened so it reads the new
        // login before the add is retried.
        Users.loggedIn(server, "13800000071", "secret71", true);
        host.back();
        host.tap("皇甫诞碑", 1);
        Server.shows(host, "加入字帖库");
        host.tap("加入字帖库", 1);
        Server.shows(host, "浏览字帖");
        assertNotNull(Library.query(dao -> dao.getCopybookItem(8)));
    }
}
