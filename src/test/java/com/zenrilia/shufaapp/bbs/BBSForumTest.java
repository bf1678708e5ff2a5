/*
 * Exercises forum screens end to end on a stub server. Each test logs in a user with its own phone
 * number, opens pages through AppPageManager or direct intents, taps views by id or text, and
 * waits for text loaded from the server. The server, the host and helpers such as text, until,
 * waitForText and startMain come from ForumTestBase. The qualifiers give every test a 400dp by
 * 1400dp screen.
 */
package com.zenrilia.shufaapp.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.views.imagePicker.core.activity.ImagePickerActivity;
import com.zenrilia.shufaapp.modules.bbs.common.BBSPostsListType;
import com.zenrilia.shufaapp.modules.bbs.modules.allSections.BBSAllSectionsActivity;
import com.zenrilia.shufaapp.modules.bbs.modules.index.BBSIndexFragment;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.BBSPostsDetailActivity;
import com.zenrilia.shufaapp.modules.bbs.modules.publish.BBSPublishActivity;
import com.zenrilia.shufaapp.modules.bbs.modules.publishSelectSection.BBSPublishSelectSectionActivity;
import com.zenrilia.shufaapp.modules.bbs.modules.sectionDetail.BBSSectionDetailActivity;
import com.zenrilia.shufaapp.modules.bbs.modules.userHome.BBSUserHomeActivity;
import com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.UserFollowListActivity;
import com.zenrilia.shufaapp.modules.userSystem.modules.login.LoginActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.Accounts;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;
import com.zenrilia.shufaapp.support.Users;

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

/** The forum around the posts: user homes and follows, sections, the forum index, publishing. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class BBSForumTest extends ForumTestBase {

    @Test
    public void aUserHomeFollowsItsUserAndTheFollowListShowsThem() {
        // me is kept so the user's own home can be opened later in the test.
        Accounts.User me = Users.loggedIn(server, "13700000011", "secret123");
        // Post 3 of the server data is opened; its author's home is reached through user_button.
        AppPageManager.goToBBSPostsDetail(startMain(), 3);
        host.settle();
        waitForText("《兰亭序》临习心得");
        host.tap("user_button", 1);
        assertTrue(host.top() instanceof BBSUserHomeActivity);
        waitForText("颜体楷书的笔法要点");
        assertEquals("临池客", text("title_text_view"));
        // Counts before following: two posts and one fan.
        assertEquals("帖子 2", text("posts_count_text_view"));
        assertEquals("粉丝 1", text("fans_count_text_view"));

        host.tap("follow_button", 1);
        until(() -> "已关注".equals(text("follow_text_view")));
        // The fan count is checked after a pull-to-refresh reloads the home page, and it goes from
        // 1 to 2.
        host.pull("refresh_layout", false);
        until(() -> "粉丝 2".equals(text("fans_count_text_view")));

        // The follow list opens on followed users, where the author must show with the followed
        // label.
        AppPageManager.goToUserFollowList(host.top());
        host.settle();
        assertTrue(host.top() instanceof UserFollowListActivity);
        waitForText("临池客");
        assertEquals("已关注", text("follow_button_text_view"));
        // Switching to the fans tab shows the empty message, since nobody follows this user.
        host.tap("我的粉丝", 1);
        waitForText("您暂时还没有粉丝哦~");
        host.back();

        // Nobody follows themselves; a guest is sent to log in.
        AppPageManager.goToBBSUserHome(host.top(), me.id);
        host.settle();
        waitForText("该书友暂时没有发表过帖子哦~");
        host.tap("follow_button", 1);
        // Following oneself is refused with a toast. After logout the same tap opens LoginActivity
        // instead.
        waitForToast("不能关注自己");
        AppLoginUserManager.shareInstance().logout();
        host.tap("follow_button", 1);
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void aSectionIsJoinedAndLeftFromItsDetail() {
        Users.loggedIn(server, "13700000012", "secret123");
        AppPageManager.goToBBSPostsDetail(startMain(), 3);
        host.settle();
        // The section name on post 3 leads to its section detail page.
        waitForText("来源：行书");
        host.tap("section_button", 1);
        assertTrue(host.top() instanceof BBSSectionDetailActivity);
        waitForText("《祭侄文稿》的墨色变化");
        // Before joining, the section shows 2 posts and 2 members, and its button offers to join.
        assertEquals("2个帖子  2个成员", text("sub_title_text_view"));
        assertEquals("加入", text("join_button_text_view"));

        host.tap("join_button", 1);
        // until is used because the label does not change at once. Join and leave toggle the same
        // button both ways.
        until(() -> "已加入".equals(text("join_button_text_view")));
        host.tap("join_button", 1);
        until(() -> "加入".equals(text("join_button_text_view")));
    }

    @Test
    public void theForumIndexShowsItsListsAndSectionsWhenStarted() {
        Users.loggedIn(server, "13700000013", "secret123");
        // BBSIndexFragment is a fragment, so it is hosted in a plain AppCompatActivity and added
        // with commitNow, which attaches it before returning.
        host.start(new Intent(RuntimeEnvironment.getApplication(), AppCompatActivity.class));
        ((AppCompatActivity) host.top()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, BBSIndexFragment.newInstance()).commitNow();
        // This text comes from the list shown when the fragment opens; rec_button returns to that
        // list at the end.
        waitForText("临《九成宫》第三十天打卡");

        host.tap("new_button", 1);
        waitForText("草书入门该从哪本帖开始？");
        host.tap("friends_button", 1);
        // The friends list is empty because this user follows nobody.
        waitForText("您还没有关注好友\n或者您的好友没有发表帖子哦~");

        host.tap("sections_button", 1);
        waitForText("精品圈子");
        // The sections tab first shows the section unjoined; joining there must carry over to the
        // all-sections page.
        until(() -> "加入".equals(text("join_button_text_view")));
        host.tap("join_button", 1);
        until(() -> "已加入".equals(text("join_button_text_view")));
        host.tap("查看全部圈子 >", 1);
        assertTrue(host.top() instanceof BBSAllSectionsActivity);
        waitForText("楷书");
        assertTrue(shows("书体") && shows("交流"));
        // The join made on the index shows as joined on the all-sections page too.
        assertEquals("已加入", text("join_button_text_view"));
        host.back();

        host.tap("rec_button", 1);
        // Tapping a post in the recommended list opens its detail.
        host.tap("临《九成宫》第三十天打卡", 1);
        assertTrue(host.top() instanceof BBSPostsDetailActivity);
    }

    @Test
    public void aPostIsPublishedWithPickedImagesToAJoinedSection() throws Exception {
        Users.loggedIn(server, "13700000014", "secret123");
        // Storage permissions are granted up front, before the image step below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.start(new Intent(RuntimeEnvironment.getApplication(), BBSPublishActivity.class));
        // Publishing with no section chosen is refused first.
        host.tap("发表", 1);
        waitForToast("请先选择发表到哪个圈子~");

        // No section joined yet: join one from all sections, then choose it.
        host.tap("select_section_button", 1);
        assertTrue(host.top() instanceof BBSPublishSelectSectionActivity);
        // The user has joined no section yet, so the chooser shows its empty message.
        waitForText("您还没有加入任何圈子\n加入圈子后才能在圈子里发帖哦~");
        host.tap("all_sections_button", 1);
        assertTrue(host.top() instanceof BBSAllSectionsActivity);
        waitForText("楷书");
        host.tap("join_button", 1);
        until(() -> "已加入".equals(text("join_button_text_view")));
        host.back();
        waitForText("楷书");
        // After joining and going back, the chooser lists the joined section. Picking it returns
        // to the publish page with the section filled in.
        host.tap("楷书", 1);
        assertTrue(host.top() instanceof BBSPublishActivity);
        assertEquals("楷书", text("section_title_text_view"));

        host.tap("发表", 1);
        // A missing title is the next check to fail.
        waitForToast("请填写标题");
        host.type("title_edit_text", "第一次发帖");
        host.type("content_edit_text", "请大家多指教");

        host.tap("add_image_button", 1);
        host.tap("从相册选择", 1);
        Activity picker = host.top();
        assertTrue(picker instanceof ImagePickerActivity);
        ArrayList<String> picked = new ArrayList<>();
        // Two 60 by 40 PNG files are written to the cache directory to serve as the picked images.
        for (String name : new String[] {"p1.png", "p2.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
            picked.add(file.getPath());
        }
        // The picker's result is set directly, with RESULT_OK and the two paths under the
        // selectItems extra. The picker is then finished so the publish page receives them.
        picker.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("selectItems", picked));
        picker.finish();
        host.settle();
        assertTrue(host.top() instanceof BBSPublishActivity);

        host.tap("发表", 1);
        waitForToast("发表成功");
        // After success the publish page must close itself.
        until(() -> !(host.top() instanceof BBSPublishActivity));

        // The new post is looked up in the user's published list. Its detail must show the
        // content, an image_button found with 2, and the chosen section.
        AppPageManager.goToBBSPostsList(startMain(), BBSPostsListType.MyPublishedPosts);
        host.settle();
        waitForText("第一次发帖");
        host.tap("第一次发帖", 1);
        waitForText("请大家多指教");
        assertNotNull(host.find("image_button", 2));
        assertEquals("来源：楷书", text("section_name_text_view"));
    }
}
