/*
 * Feeds a push notification to AppMessageReceiver while the main screen is open and checks the
 * flow it starts. A dialog shows the message description, and its view button opens the copybook
 * detail screen for the id in the message's extras. The message's title, description and extras
 * are written into MiPushMessage's declared fields through reflection before delivery.
 */
package com.zenrilia.shufaapp.global;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.copybookDetail.CopybookDetailActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** A push message that arrives while the app is open asks, then opens the page it names. */
@RunWith(AppTestRunner.class)
public class AppMessageReceiverTest {

    @Test
    public void aPushMessageOpensTheCopybookItNames() throws Exception {
        Server.fresh();
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        AppHost host = new AppHost(System.out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        MiPushMessage message = new MiPushMessage();
        Map<String, String> extra = new HashMap<>();
        // The extras name the target: the copybook-detail type's raw string, plus copybook id 1.
        extra.put("type", AppMessageType.copybook_detail.getRawString());
        extra.put("id", "1");
        // Sets the title and description fields by name; the description is the text the dialog
        // must show.
        for (String[] field : new String[][]{{"title", "新字帖上线"}, {"description", "兰亭序高清版"}}) {
            Field f = MiPushMessage.class.getDeclaredField(field[0]);
            f.setAccessible(true);
            f.set(message, field[1]);
        }
        Field f = MiPushMessage.class.getDeclaredField("extra");
        f.setAccessible(true);
        f.set(message, extra);

        // Delivery goes straight to the receiver callback, and settle() lets the dialog appear
        // before it is looked up.
        new AppMessageReceiver().onNotificationMessageArrived(RuntimeEnvironment.getApplication(), message);
        host.settle();
        assertTrue(host.find("兰亭序高清版", 1) != null);
        host.tap("立即查看", 1);

        assertTrue(host.top() instanceof CopybookDetailActivity);
    }
}
