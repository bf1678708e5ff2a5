/*
 * Drives the forum screens in Robolectric against a fresh stub server per test, polling with the
 * base class's until, waitForText and waitForToast until the UI has settled. Each test first sets
 * up state, either from the stub server's account records (logIn, Users.loggedIn) or through the
 * app's own request classes (publish). It then taps through the UI by text or view id on the
 * AppHost and checks the top activity, the visible texts and the toasts. The base class remembers
 * how many toasts it has seen, so each waitForToast matches only a toast shown after the previous
 * one was consumed.
 */
package com.zenrilia.shufaapp.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.models.usersystem.LoginedUserInfo;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSPublishRequest;
import com.zenrilia.shufaapp.global.requests.bbs.BBSSectionJoinRequest;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.BBSPostsDetailActivity;
import com.zenrilia.shufaapp.modules.bbs.modules.postsList.BBSPostsListActivity;
import com.zenrilia.shufaapp.modules.bbs.modules.report.BBSPostsReportActivity;
import com.zenrilia.shufaapp.modules.bigImageScan.BigImageScanActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;
import com.zenrilia.shufaapp.support.Users;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import cz.msebera.android.httpclient.Header;

/** Forum posts: my posts, a post's detail with its comments and replies, the more menu, reports. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class BBSPostsTest extends ForumTestBase {

    /** Logs the app in with an existing account, as the login screen does with /user/login. */
    private void logIn(Accounts.User user) {
        // The token is minted on the stub server and the account info is serialized, then parsed
        // into LoginedUserInfo as if it were the login reply. Calling this again after changing
        // user.role refreshes the role the app holds, without going through the login screen.
        String token = server.state().accounts.newToken(user);
        String json = server.state().accounts.info(user, token, server.state()).toString();
        AppLoginUserManager.shareInstance().login(new Gson().fromJson(json, LoginedUserInfo.class));
    }

    /** The logged-in user joins a section and posts to it through the app's requests. */
    private void publish(Activity activity, int sectionId, String title, ArrayList<Uri> images) {
        // A one-element array lets the anonymous handler update the tally. Each reply with code 0
        // adds 1 and any other reply adds 100, so a failed join followed by a good publish gives
        // 101, not 2.
        final int[] answers = {0};
        AESDecodedHttpResponseHandler count = new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                answers[0] += response.optInt("code", -1) == 0 ? 1 : 100;
            }
        };
        BBSSectionJoinRequest.sendRequest(activity, sectionId, count);
        // The publish request is sent only after the join reply has arrived, so the two requests
        // never overlap.
        Server.await(() -> answers[0] > 0);
        BBSPublishRequest.sendRequest(activity, title, title + "的内容", sectionId, images, count);
        Server.await(() -> answers[0] > 1);
        // Under the 1-or-100 scoring, a total of exactly 2 means both replies reported success.
        assertEquals(2, answers[0]);
    }

    /**
     * Writes a blank 40x30 PNG into the app's cache directory with desktop ImageIO, so the post
     * has a real file Uri to attach.
     */
    private Uri picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void myPostsLeadToTheDetailWhereTheAuthorDeletesThePost() throws Exception {
        Users.loggedIn(server, "13700000001", "secret123");
        Activity main = startMain();
        ArrayList<Uri> images = new ArrayList<>();
        images.add(picture("a.png"));
        publish(main, 2, "我的行书习作", images);

        host.tap("我的", 1);
        host.tap("我的帖子", 1);
        assertTrue(host.top() instanceof BBSPostsListActivity);
        waitForText("我的行书习作");
        host.tap("我的行书习作", 1);
        assertTrue(host.top() instanceof BBSPostsDetailActivity);
        waitForText("我的行书习作的内容");
        assertTrue(shows("来源：行书"));

        // The post has exactly one attached image, so the viewer's page counter must read 1/1.
        host.tap("image_button", 1);
        assertTrue(host.top() instanceof BigImageScanActivity);
        assertEquals("1/1", ((TextView) host.find("page_text_view", 1)).getText().toString());
        host.back();

        host.tap("more_button", 1);
        host.tap("删除本帖", 1);
        waitForToast("删除成功");
        // This user's only post is gone, so the list the app returns to must show its empty state;
        // until keeps polling because the list reloads asynchronously.
        until(() -> host.top() instanceof BBSPostsListActivity && shows("您还没有发布过帖子哦~"));
    }

    @Test
    public void commentsComePagedAndAReplyToACommentIsAddedUnderIt() {
        Users.loggedIn(server, "13700000002", "secret123");
        AppPageManager.goToBBSPostsDetail(startMain(), 1);
        host.settle();
        waitForText("进步很明显，捺画还可以再舒展一些。");
        // The later comment is absent before scrolling, which shows that comments arrive in pages
        // rather than all at once.
        assertNull(host.find("点画的力度比上周强多了。", 1));

        // At the bottom the second page loads; its last comment and the end of the list show.
        host.scroll("recycler_view", 14);
        // The scroll is repeated inside the condition, so each poll scrolls further until the
        // second page has loaded and the end-of-list footer is visible.
        until(() -> host.scroll("recycler_view", 16) && shows("点画的力度比上周强多了。") && shows("没有更多了"));

        host.scroll("recycler_view", 4);
        host.tap("进步很明显，捺画还可以再舒展一些。", 1);
        View panel = host.find("comment_reply_view", 1);
        assertNotNull(panel);
        assertEquals("回复临池客(必填，200字以内)", ((TextView) host.find("edit_text", 1)).getHint().toString());

        // An empty reply sends nothing and leaves the panel open.
        int shown = ShadowToast.shownToastCount();
        host.tap("reply_button", 1);
        host.waitFor(300);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(shown, ShadowToast.shownToastCount());

        host.type("edit_text", "谢谢，明天接着练");
        host.tap("reply_button", 1);
        waitForToast("回复成功");
        assertEquals(View.INVISIBLE, panel.getVisibility());
        waitForText("书友0002回复临池客：谢谢，明天接着练");

        // The reply is kept by the server: it is there when the post is opened again.
        host.back();
        // Reopening the detail fetches it again, so the reply found here comes from the server's
        // state and not from the earlier screen's list.
        AppPageManager.goToBBSPostsDetail(host.top(), 1);
        host.settle();
        waitForText("书友0002回复临池客：谢谢，明天接着练");
    }

    @Test
    public void onlyAnAdminMayRecommendAndDeleteSomeoneElsesPost() {
        Accounts.User user = Users.loggedIn(server, "13700000003", "secret123");
        AppPageManager.goToBBSPostsDetail(startMain(), 2);
        host.settle();
        waitForText("新写的一幅斗方，请大家点评");
        host.tap("more_button", 1);
        assertNull(host.find("删除本帖", 1));
        assertNull(host.find("加精", 1));
        assertNotNull(host.find("举报本帖", 1));
        host.back();

        // The role is changed on the stub server's own user record, and logIn copies it into the
        // app. The more menu on the same screen then offers the admin items without reopening the
        // post.
        user.role = "Admin";
        logIn(user);
        host.tap("more_button", 1);
        host.tap("加精", 1);
        waitForToast("加精成功");
        host.tap("more_button", 1);
        // A second recommendation of the same post is refused with a different toast, which shows
        // the server remembers the first one.
        host.tap("加精", 1);
        waitForToast("本帖已是精品帖");

        host.tap("more_button", 1);
        host.tap("删除本帖", 1);
        waitForToast("删除成功");
        until(() -> !(host.top() instanceof BBSPostsDetailActivity));
        AppPageManager.goToBBSPostsDetail(host.top(), 2);
        // Opening the deleted post again only produces the not-found toast.
        waitForToast("帖子不存在或已被删除");

        // A plain user's menu on a post that failed to load offers only the report.
        user.role = "User";
        // The detail screen stays open after that failed load, and once the role is back to User
        // its menu lacks the delete item.
        logIn(user);
        host.tap("more_button", 1);
        assertNull(host.find("删除本帖", 1));
        assertNotNull(host.find("举报本帖", 1));
    }

    @Test
    public void aPostCanBeReportedForEachReasonOncePerUser() {
        // Post i+1 is reported with reasons[i], so six posts are each reported once. On the first
        // pass the test also submits with no reason chosen, to check the prompt.
        String[] reasons = {"广告类", "政治有害类", "色情类", "赌博类", "诈骗类", "其他类"};
        Users.loggedIn(server, "13700000004", "secret123");
        Activity main = startMain();
        for (int i = 0; i < reasons.length; i++) {
            AppPageManager.goToBBSPostsDetail(host.top(), i + 1);
            host.settle();
            // The more button is looked up by view id. The test waits until the freshly opened
            // detail has laid it out before tapping.
            until(() -> shows("more_button"));
            host.tap("more_button", 1);
            host.tap("举报本帖", 1);
            assertTrue(host.top() instanceof BBSPostsReportActivity);
            if (i == 0) {
                host.tap("提交", 1);
                waitForToast("请选择违规原因");
            }
            host.tap(reasons[i], 1);
            host.tap("提交", 1);
            waitForToast("举报成功，感谢您的反馈");
            until(() -> host.top() instanceof BBSPostsDetailActivity);
            host.back();
        }
        // Each pass ends with back from the detail screen, so after the loop the main activity is
        // on top again.
        assertEquals(main, host.top());

        // Post 1 was reported as 广告类 in the loop; reporting it again as 其他类 is still refused, so
        // the limit is one report per post and user whatever the reason.
        AppPageManager.goToBBSReport(main, 1);
        host.settle();
        host.tap("其他类", 1);
        host.tap("提交", 1);
        waitForToast("您已举报过本帖，我们会尽快处理");

        // After logout, tapping submit on the report screen that is already open gives the login
        // prompt, so login is checked at submit time.
        AppLoginUserManager.shareInstance().logout();
        host.tap("提交", 1);
        waitForToast("请先登录");
    }
}
