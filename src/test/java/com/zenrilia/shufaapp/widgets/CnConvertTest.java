/*
 * A single UI test of the simplified/traditional converter: it sets the same start-up flags as the
 * other screen tests, goes to the tools tab and opens the converter, then converts one sentence to
 * traditional and another back to simplified, checking the exact text each way.
 */
package com.zenrilia.shufaapp.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.modules.widgets.cnconvert.CnConvertActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The simplified/traditional converter, against the stub server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CnConvertTest {

    @Test
    public void aSentenceIsConvertedBothWays() {
        Server.fresh();
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        // The host's log goes to the console; nothing in this test reads it.
        AppHost host = new AppHost(System.out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.settle();
        host.tap("navigation_widgets", 1);
        host.tap("繁简体转换", 1);
        assertTrue(host.top() instanceof CnConvertActivity);
        // Looked up once and reused, since both conversions write into the same result view.
        TextView result = (TextView) host.find("result_text", 1);

        host.type("input_text", "书法是中国传统艺术，学习书法能够陶冶情操。");
        host.tap("convert_to_tcn_button", 1);
        // The converted text arrives asynchronously, so the test waits until the result is no
        // longer empty.
        Server.await(() -> result.getText().length() > 0);
        assertEquals("書法是中國傳統藝術，學習書法能夠陶冶情操。", result.getText().toString());

        host.type("input_text", "臨帖是學習書法的門徑，貴在堅持。");
        host.tap("convert_to_scn_button", 1);
        // The result still holds the first conversion, so a non-empty check would pass at once;
        // waiting for the simplified first character waits for the new answer.
        Server.await(() -> result.getText().toString().startsWith("临"));
        assertEquals("临帖是学习书法的门径，贵在坚持。", result.getText().toString());
    }
}
