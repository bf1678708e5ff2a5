/*
 * Robolectric UI tests that drive the app through an AppHost against a fresh stub server. Setup
 * makes both AppShare calls before MainActivity starts, taps the tools tab and then the video
 * tutorials entry, and waits for the video index to show a category. Each test then taps through
 * the lists: one follows the hot list to an album and an episode, the other pages the hot list to
 * its end and opens one category. The host's log, captured in output, is the only place where an
 * intent handed outside the app can be checked.
 */
package com.zenrilia.shufaapp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.modules.video.modules.categoryList.VideoCategoryListActivity;
import com.zenrilia.shufaapp.modules.video.modules.index.VideoIndexActivity;
import com.zenrilia.shufaapp.modules.video.modules.videoDetail.VideoDetailActivity;
import com.zenrilia.shufaapp.modules.video.modules.videoList.VideoListActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Video tutorials from the tools tab, against the stub server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class VideoTutorialsTest {

    /**
     * Kept so the expected video URL can be built from the server's base URL rather than from a
     * fixed host.
     */
    private StubServer server;
    /**
     * Filled by the host's PrintStream, which autoflushes, so each printed line is in this buffer
     * as soon as the host writes it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private AppHost host;

    @Before
    public void openVideoTutorials() {
        server = Server.fresh();
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        host = new AppHost(new PrintStream(output, true, StandardCharsets.UTF_8));
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Lets MainActivity's start-up work run before the first tap looks for the tab.
        host.settle();
        // tap() reports whether it found something to tap, so a missing tab fails here and not at
        // a later, less clear step; the 1 picks the first match, as the 2 picks the second in the
        // first test.
        assertTrue(host.tap("navigation_widgets", 1));
        assertTrue(host.tap("视频教程", 1));
        assertTrue(host.top() instanceof VideoIndexActivity);
        // The index counts as loaded only once this category title is on screen.
        Server.shows(host, "楷书教程");
    }

    /**
     * Counts the adapter's items in the first recycler_view of the current screen.
     */
    private int listed() {
        return ((RecyclerView) host.find("recycler_view", 1)).getAdapter().getItemCount();
    }

    @Test
    public void hotListLeadsToAnAlbumWhoseEpisodePlaysInAnExternalPlayer() {
        host.tap("最热", 1);
        assertTrue(host.top() instanceof VideoListActivity);
        // The hot list has loaded once the most-played album's title shows.
        Server.shows(host, "兰亭序逐字临摹");
        assertEquals("the most played first", "兰亭序逐字临摹",
                ((TextView) host.find("title_text_view", 2)).getText().toString());

        host.tap("兰亭序逐字临摹", 1);
        assertTrue(host.top() instanceof VideoDetailActivity);
        Server.shows(host, "第二行");
        assertTrue(host.find("相关视频", 1) != null);

        // An episode does not open an in-app screen: the host logs a VIEW intent for the episode's
        // mp4 under the stub server's base URL, meaning an external player is asked to play it.
        host.tap("第二行", 1);
        assertTrue(output.toString(StandardCharsets.UTF_8).contains(
                "[host] handed to the system: android.intent.action.VIEW " + server.baseUrl() + "/media/video/402.mp4"));
    }

    @Test
    public void hotListPagesToItsEndAndACategoryListsOnlyItsOwnVideos() {
        host.tap("最热", 1);
        Server.shows(host, "兰亭序逐字临摹");
        // The first page holds 5 videos; each pull loads the next page, 5 then 2 more, so the last
        // page is short and the total is 12.
        assertEquals(5, listed());
        host.pull("recycler_view", true);
        Server.await(() -> listed() == 10);
        host.pull("recycler_view", true);
        Server.await(() -> listed() == 12);
        // Gives the refresh layout time to take in the short last page; autoLoadMore() then
        // returns false because no further load is started.
        host.waitFor(300);
        assertFalse("no page after the last", ((SmartRefreshLayout) host.find("refresh_layout", 1)).autoLoadMore());

        // Back to the video index, where the category entry is.
        host.back();
        host.tap("分类", 1);
        assertTrue(host.top() instanceof VideoCategoryListActivity);
        Server.shows(host, "隶书教程");
        host.tap("隶书教程", 1);
        Server.shows(host, "曹全碑入门");
        // The category lists its own 2 videos and no others from the hot list.
        assertEquals(2, listed());
        assertTrue(host.find("隶书结构要点", 1) != null);
    }
}
