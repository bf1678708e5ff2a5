package com.zenrilia.shufaapp.bbs;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.Server;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What the forum tests share: the app past its first run on a fresh server, and waiting for screens. */
abstract class ForumTestBase {

    protected StubServer server;
    protected AppHost host;
    private int toasts;

    @Before
    public void setUp() {
        server = Server.fresh();
        host = new AppHost(System.out);
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
    }

    protected void until(BooleanSupplier condition) {
        try {
            Server.await(() -> {
                host.settle();
                return condition.getAsBoolean();
            });
        } catch (AssertionError e) {
            throw new AssertionError("timed out on:\n" + host.screen(), e);
        }
    }

    protected boolean shows(String text) {
        return host.find(text, 1) != null;
    }

    protected void waitForText(String text) {
        until(() -> shows(text));
    }

    /** Waits for a new toast with the text. */
    protected void waitForToast(String text) {
        until(() -> ShadowToast.shownToastCount() > toasts && text.equals(ShadowToast.getTextOfLatestToast()));
        toasts = ShadowToast.shownToastCount();
    }

    /** The text of a visible view ("" while it is hidden, e.g. during a request). */
    protected String text(String id) {
        TextView view = (TextView) host.find(id, 1);
        return view == null ? "" : view.getText().toString();
    }

    protected Activity startMain() {
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.settle();
        return host.top();
    }
}
