/*
 * UI tests of the dictionary search, reached from the tools tab after the same start-up flags as
 * the other screen tests. search() types a query and taps search, and answered() then polls until
 * no dialog is shown, taking the closing of the loading dialog as the reply. One test checks
 * result counts per script style, a new query, and a character's detail page with its copybook and
 * author links and the VIP gate on saving; the other checks that an empty query sends nothing and
 * that an unknown character gets a not-collected row.
 */
package com.zenrilia.shufaapp.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.modules.widgets.dict.detail.DictDetailActivity;
import com.zenrilia.shufaapp.modules.widgets.dict.search.DictSearchActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The calligraphy dictionary from the tools tab, against the stub server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class DictionaryTest {

    /**
     * Set up afresh before each test.
     */
    private AppHost host;

    @Before
    public void openDictionary() {
        Server.fresh();
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        host = new AppHost(System.out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // MainActivity's start-up requests end with AppShare.stopLoading(), which would close the
        // dictionary's loading dialog early: let them answer first.
        host.waitFor(1000);
        assertTrue(host.tap("navigation_widgets", 1));
        assertTrue(host.tap("书法字典", 1));
        assertTrue(host.top() instanceof DictSearchActivity);
    }

    /**
     * Counts the adapter's items in the first recycler_view of the current screen.
     */
    private int listed() {
        return ((RecyclerView) host.find("recycler_view", 1)).getAdapter().getItemCount();
    }

    /** Searches and waits for the reply (the loading dialog closes). */
    private void search(String text) {
        host.type("edit_text", text);
        host.tap("search_button", 1);
        answered();
    }

    /**
     * Settles the host on each poll; a dialog still shown keeps the wait going.
     */
    private void answered() {
        Server.await(() -> {
            host.settle();
            return host.dialog() == null;
        });
    }

    @Test
    public void twoCharactersLookedUpAndOneOpenedWithItsCopybookAndAuthor() {
        search("永远");
        Server.shows(host, "柳公权");
        // With the default style, 永远 gives four results.
        assertEquals("楷书 by default: four calligraphers wrote 永", 4, listed());

        // Switching the style sends a new request, so the test waits for the loading dialog to
        // close again.
        host.tap("行书", 1);
        answered();
        Server.shows(host, "苏轼");
        assertEquals(2, listed());

        // A new query replaces the list: 山 gives 2 results.
        search("山");
        assertEquals(2, listed());

        // The first character image opens its detail page.
        host.tap("cn_char_image_view", 1);
        assertTrue(host.top() instanceof DictDetailActivity);
        Server.shows(host, "山(兰亭序)");

        // More reveals links to the source copybook and to the calligrapher's other works.
        host.tap("更多", 1);
        assertNotNull(host.find("查看“兰亭序”原帖", 1));
        assertNotNull(host.find("查看“王羲之”的更多作品", 1));
        // No user is logged in, so saving the image shows an alert instead of saving.
        host.tap("保存到相册", 1);
        assertTrue("saving needs VIP", host.dialog() instanceof AppAlertDialog);
        assertEquals("VIP会员才可以保存图片到相册哦！", ((TextView) host.find("message_text_view", 1)).getText().toString());
    }

    @Test
    public void anEmptySearchSendsNothingAndACharacterNotCollectedSaysSo() {
        // With an empty query search sends no request, so no loading dialog opens during the wait
        // and the list stays empty.
        host.tap("search_button", 1);
        host.waitFor(300);
        assertNull("no request, no loading", host.dialog());
        assertEquals(0, listed());

        // An uncollected character still answers, with a single row saying so.
        search("龘");
        Server.shows(host, "暂未收录此数据");
        assertEquals(1, listed());
    }
}
