/*
 * Exercises the character-collection list, create, detail and preview screens in Robolectric
 * against a fresh stub server. Before each test a newly registered, non-VIP user is logged in and
 * the tools tab is open. Collections are seeded either through the UI or directly with
 * CnCharCollectionCreateRequest in create, which blocks until the reply arrives. Tests check both
 * what the screens show and what the server keeps, by leaving and reopening screens. The user
 * returned by Users.loggedIn is the server-side record, so tests set vip on it and call loginAgain
 * to reload the app's login info; logOut clears the app's login after each test.
 */
package com.zenrilia.shufaapp.cnCharCollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.models.usersystem.LoginedUserInfo;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.CnCharCollectionCreateRequest;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.CnCharCollectionDetailRequest;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.modules.cnCharCollection.create.CnCharCollectionCreateActivity;
import com.zenrilia.shufaapp.modules.cnCharCollection.detail.CnCharCollectionDetailActivity;
import com.zenrilia.shufaapp.modules.cnCharCollection.list.CnCharCollectionListActivity;
import com.zenrilia.shufaapp.modules.cnCharCollection.preview.CnCharCollectionPreviewActivity;
import com.zenrilia.shufaapp.modules.cnCharCollection.preview.CnCharCollectionPreviewSettingManager;
import com.zenrilia.shufaapp.modules.cnCharCollection.preview.setting.CnCharCollectionPreviewSettingActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;
import com.zenrilia.shufaapp.support.Users;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import cz.msebera.android.httpclient.Header;

/** Character collections from the tools tab (logged in), against the stub server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CnCharCollectionTest {

    private StubServer server;
    /**
     * The stub server's record for the logged-in account; changing its fields changes what the
     * server reports on the next info call.
     */
    private Accounts.User user;
    private AppHost host;

    @Before
    public void openToolsTab() {
        server = Server.fresh();
        user = Users.loggedIn(server, "13800138000", "abc12345");
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        host = new AppHost(System.out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.settle();
        assertTrue(host.tap("navigation_widgets", 1));
    }

    @After
    public void logOut() {
        AppLoginUserManager.shareInstance().logout();
    }

    private void openList() {
        assertTrue(host.tap("书法集字", 1));
        assertTrue(host.top() instanceof CnCharCollectionListActivity);
        // The pause lets the list's first load run before tests read it.
        host.waitFor(300);
    }

    private int listed() {
        // The count comes from the adapter rather than from the views on screen, so rows scrolled
        // out of sight still count.
        return ((RecyclerView) host.find("recycler_view", 1)).getAdapter().getItemCount();
    }

    private String text(String key, int nth) {
        return ((TextView) host.find(key, nth)).getText().toString();
    }

    /** Makes a collection with the app's own request, as the create screen does; returns the reply. */
    private JSONObject create(String content, int type, String... authors) {
        // The holder starts null, and the await ends on any reply, success or refusal, so callers
        // read the code to tell which one it was.
        final JSONObject[] reply = {null};
        CnCharCollectionCreateRequest.sendRequest(host.top(), content, type, new ArrayList<>(Arrays.asList(authors)),
                new AESDecodedHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        reply[0] = response;
                    }
                });
        Server.await(() -> reply[0] != null);
        return reply[0];
    }

    private void loginAgain() {
        // The user's first token is reused rather than a new one minted, so the app's session
        // stays the same one on the server while fields such as vip are read again.
        String json = server.state().accounts.info(user, user.tokens.get(0), server.state()).toString();
        AppLoginUserManager.shareInstance().login(new Gson().fromJson(json, LoginedUserInfo.class));
    }

    @Test
    public void aCollectionOfSeveralCharactersGetsImagesOfTheChosenStyleAndAuthorExceptOneTheDataLacks() {
        openList();
        Server.shows(host, "您的字库中没有任何集字哦~");
        host.tap("新建集字", 1);
        assertTrue(host.top() instanceof CnCharCollectionCreateActivity);
        // The space and the comma are not counted: six typed symbols besides them give 5
        // characters, and the title below shows the text without them.
        host.type("content_edit_text", "书法 天之，龘");
        assertEquals("5个字", text("cn_char_count_label", 1));
        host.tap("行书", 1);
        host.tap("authors_container", 1);
        Server.shows(host, "米芾");
        host.tap("王羲之", 1);
        host.tap("done_button", 1);
        host.tap("生成", 1);

        Server.await(() -> {
            host.settle();
            return host.top() instanceof CnCharCollectionDetailActivity;
        });
        assertEquals("书法天之龘", text("title_text_view", 1));
        // Only four of the five characters get an image view; the fifth, 龘, appears as text in
        // cn_char_text_view instead.
        assertNotNull(host.find("image_view", 4));
        assertNull(host.find("image_view", 5));
        assertEquals("王羲之", text("author_text_view", 1));
        assertEquals("龘", text("cn_char_text_view", 1));

        host.back();
        Server.shows(host, "书法天之龘");
        assertEquals(1, listed());
    }

    @Test
    public void emptyTextAndOverHundredCharactersWithoutVipAreRefusedBeforeSending() {
        openList();
        host.tap("新建集字", 1);
        host.tap("生成", 1);
        assertEquals("请先输入要集字的内容", ShadowToast.getTextOfLatestToast());

        StringBuilder text = new StringBuilder();
        // The loop repeats a 16-character phrase until there are at least 101 characters (7
        // repeats, 112 characters). The first 101 are typed, one over the 100 that the dialog
        // names.
        while (text.length() < 101) {
            text.append("永和九年书法天地之人山水清风明月");
        }
        host.type("content_edit_text", text.substring(0, 101));
        host.tap("authors_container", 1);
        Server.shows(host, "欧阳询");
        host.tap("欧阳询", 1);
        host.tap("done_button", 1);
        host.tap("生成", 1);
        assertTrue(host.dialog() instanceof AppAlertDialog);
        assertTrue(text("message_text_view", 1).startsWith("普通用户的集字字数不能超过100个字哦，您当前已经输入了101个字"));

        host.tap("重新编辑内容", 1);
        host.back();
        // Pull-to-refresh reloads the list from the server, and its empty state proves the refused
        // text was never sent.
        host.pull("recycler_view", false);
        Server.shows(host, "您的字库中没有任何集字哦~");
        // Sending the same 101 characters directly is refused with code 1, so the limit is
        // enforced on the server as well as in the app.
        assertEquals("the server refuses it too", 1, create(text.substring(0, 101), 5, "欧阳询").optInt("code"));
    }

    @Test
    public void renamedAndDeletedCollectionsStaySoOnTheServer() {
        // The three collections are created in this order, and the list must put the last one, 山水,
        // first.
        create("永和", 5, "欧阳询");
        create("天地", 5, "欧阳询");
        create("山水", 5, "欧阳询");
        openList();
        Server.shows(host, "山水");
        assertEquals("newest first", "山水", text("title_text_view", 1));

        host.tap("编辑", 1);
        host.tap("modify_title_button", 1);
        host.type("dialog_edit_text", "临帖心得");
        host.tap("确定", 1);
        // Masks 2 and 3 select the two older collections for deletion, leaving only the renamed
        // one. After the list is reopened it shows the new title and a count of 1.
        host.tap("edit_mask_view", 2);
        host.tap("edit_mask_view", 3);
        host.tap("删除", 1);
        host.tap("确定", 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        host.waitFor(300);

        host.back();
        openList();
        Server.shows(host, "临帖心得");
        assertEquals(1, listed());
    }

    @Test
    public void withoutVipTenCollectionsAreTheMostAndVipLiftsTheLimit() {
        for (int i = 0; i < 10; i++) {
            // Ten creates succeed with code 0, and the eleventh is refused on the server with code
            // 1.
            assertEquals(0, create("永和九年", 5, "欧阳询").optInt("code"));
        }
        assertEquals("the server refuses an 11th", 1, create("永和九年", 5, "欧阳询").optInt("code"));
        openList();
        Server.shows(host, "永和九年");
        assertEquals(10, listed());

        // With ten collections, tapping 新建 shows the limit dialog instead of the create screen,
        // and dismissing it leaves the list on top.
        host.tap("新建", 1);
        assertTrue(host.dialog() instanceof AppAlertDialog);
        assertTrue(text("message_text_view", 1).startsWith("您的集字数量已经达到上限了哦"));
        host.tap("我知道了", 1);
        assertTrue(host.top() instanceof CnCharCollectionListActivity);

        // Setting vip on the server record and reloading the login info lifts the app's limit
        // check on the same list screen.
        user.vip = true;
        loginAgain();
        host.tap("新建", 1);
        assertTrue(host.top() instanceof CnCharCollectionCreateActivity);
    }

    @Test
    public void aSwappedCharacterImageStaysSwapped() {
        create("天地", 5, "欧阳询");
        openList();
        Server.shows(host, "天地");
        host.tap("天地", 1);
        assertTrue(host.top() instanceof CnCharCollectionDetailActivity);
        Server.shows(host, "欧阳询");

        // Tapping the first character's image opens the author picker. Choosing 柳公权 and tapping
        // its image replaces the character, closes the picker and updates the label at once.
        host.tap("image_view", 1);
        Server.shows(host, "柳公权");
        host.tap("柳公权", 1);
        host.tap("cn_char_image_view", 1);
        assertNull("the picker closed", host.dialog());
        assertEquals("柳公权", text("author_text_view", 1));
        // The pause gives the swap request time to reach the server before the screen is left and
        // reopened.
        host.waitFor(500);

        host.back();
        host.tap("天地", 1);
        Server.shows(host, "author_text_view");
        assertEquals("柳公权", text("author_text_view", 1));
        // Only the first character changed; the second still shows the author it was created with.
        assertEquals("欧阳询", text("author_text_view", 2));

        // Signed out elsewhere: the server refuses the next swap, and the grid shows what it holds.
        host.tap("image_view", 1);
        Server.shows(host, "欧阳询");
        // The app's current token is ended on the server, so the next swap request is refused with
        // the login toast, and the grid keeps showing the author the server holds.
        server.state().accounts.endToken(AppLoginUserManager.shareInstance().getToken());
        host.tap("欧阳询", 1);
        host.tap("cn_char_image_view", 1);
        Server.await(() -> {
            host.settle();
            return "请先登录".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals("柳公权", text("author_text_view", 1));
    }

    @Test
    public void previewSwitchesEffectSavesOnlyForVipAndKeepsItsSetting() {
        create("永和", 5, "欧阳询");
        openList();
        Server.shows(host, "永和");
        host.tap("永和", 1);
        Server.shows(host, "author_text_view");
        host.tap("预览", 1);
        assertTrue(host.top() instanceof CnCharCollectionPreviewActivity);

        host.tap("更多", 1);
        // After the original-colour display is chosen, the more menu offers the other effect.
        host.tap("原彩显示", 1);
        host.tap("更多", 1);
        assertNotNull(host.find("白底黑字效果", 1));
        host.tap("保存高清图片到相册", 1);
        assertTrue("saving needs VIP", host.dialog() instanceof AppAlertDialog);
        assertEquals("VIP会员才可以保存集字图片到系统相册哦！", text("message_text_view", 1));
        host.tap("我知道了", 1);

        host.tap("更多", 1);
        host.tap("预览设置", 1);
        assertTrue(host.top() instanceof CnCharCollectionPreviewSettingActivity);
        host.tap("switch_control", 1);
        // Toggling the switch stores the setting in CnCharCollectionPreviewSettingManager rather
        // than in the screen, and a preview opened later starts in colour to match it.
        assertEquals(false, CnCharCollectionPreviewSettingManager.showPureEffect());
        host.back();
        host.back();
        host.tap("预览", 1);
        host.tap("更多", 1);
        assertNotNull("a new preview starts in colour", host.find("白底黑字效果", 1));
    }

    @Test
    public void collectionsBelongToTheirOwner() {
        assertEquals(0, create("永和", 5, "欧阳询").optInt("code"));
        // A second account is logged in on the same server; it sees an empty list, and asking for
        // collection 1 directly returns the not-found message.
        Users.loggedIn(server, "13900139000", "abc12345");
        openList();
        Server.shows(host, "您的字库中没有任何集字哦~");

        final JSONObject[] reply = {null};
        CnCharCollectionDetailRequest.sendRequest(host.top(), 1, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                reply[0] = response;
            }
        });
        Server.await(() -> reply[0] != null);
        assertEquals("集字不存在", reply[0].optString("msg"));
    }
}
