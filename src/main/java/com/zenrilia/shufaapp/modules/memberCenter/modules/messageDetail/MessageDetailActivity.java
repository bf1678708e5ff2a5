/*
 * Shows the detail of one message and lets the user reply to the comment it carries. onCreate
 * reads an int id from the launching intent, wires the views, binds an adapter to a shared
 * cell-model list and starts a pull-to-refresh that requests the detail for that id. A parsed
 * response with code 0 rebuilds the list as one comment cell, stores the returned item for the
 * "view original post" button, and calls AppShare.refreshIfHasNewMessage. A reply tapped on that
 * cell opens an overlay editor after a login check. The three reply-target fields hold the target
 * until the send button posts it, and a returned sub-comment is appended to the matching cell.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.messageDetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsImageModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSPostsCommentListRequest;
import com.zenrilia.shufaapp.global.requests.bbs.BBSReplyToCommentRequest;
import com.zenrilia.shufaapp.global.requests.userSystem.UserMessageDetailRequest;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.BBSPostsDetailCommentCellModel;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.postsReplyEditText.BBSCommentReplyEditText;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the message id; a launch without it reads as 0.
     */
    public static final String ID_KEY = "id";

    private NavigationBar navigationBar;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout commentReplyView;
    private TouchableOpacity commentReplyMaskButton;
    private BBSCommentReplyEditText commentReplyEditText;

    private MessageDetailRecyclerViewAdapter adapter;
    private ArrayList<CellModelProtocol> cellModels;

    private int id;
    /**
     * Replaced on every parsed code-0 refresh, even with null data, and read only by
     * goToBBSPostsDetail for the post id.
     */
    private BBSPostsCommentListRequest.Response.CommentItem commentItem;

    // 评论
    private int replyCommentToUserId;
    /**
     * With replyCommentToUserId and replyCommentToSubCommentId, written only by
     * showCommentReplyEditView and read by replySubCommentButtonClick when the reply is sent.
     */
    private int replyCommentToCommentId;
    private int replyCommentToSubCommentId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_detail_activity);

        this.id = getIntent().getIntExtra(ID_KEY, 0);

        // Must run before setAdapter and autoRefresh, because configureViews is what assigns
        // recyclerView and refreshLayout; calling them earlier would dereference null fields.
        this.configureViews();

        // The adapter keeps this same list; later code clears or mutates it in place and calls
        // notifyDataSetChanged, so the field must never be reassigned.
        this.cellModels = new ArrayList<>();
        this.adapter = new MessageDetailRecyclerViewAdapter(this, this.cellModels);
        this.recyclerView.setAdapter(this.adapter);

        // Starts the refresh animation, which fires the OnRefreshListener set in configureViews
        // and so calls refreshData for the first load.
        this.refreshLayout.autoRefresh();
    }

    /// 配置页面
    private void configureViews() {
        // 导航条
        this.navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {
            }

            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                goBack();
            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {
                // Does nothing until a refresh has stored a commentItem whose posts object is
                // present.
                goToBBSPostsDetail();
            }
        });

        // 下拉刷新
        ClassicsHeader refreshHeader = new ClassicsHeader(this).setAccentColorId(R.color.black);
        this.refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        this.refreshLayout.setRefreshHeader(refreshHeader);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        // 内容
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 评论回复
        this.commentReplyView = (RelativeLayout) findViewById(R.id.comment_reply_view);
        this.commentReplyMaskButton = (TouchableOpacity) findViewById(R.id.comment_reply_mask_button);
        this.commentReplyMaskButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                hideCommentReplyEditView();
            }
        });
        this.commentReplyEditText = (BBSCommentReplyEditText) findViewById(R.id.comment_reply_edit_text);
        this.commentReplyEditText.setListener(new BBSCommentReplyEditText.Listener() {
            @Override
            public void replyButtonClick() {
                replySubCommentButtonClick();
            }
        });
        // The reply overlay starts hidden and becomes visible only through
        // showCommentReplyEditView.
        this.commentReplyView.setVisibility(View.INVISIBLE);
    }

    /// 刷新数据
    private void refreshData() {
        // The whole detail comes from this single request keyed by the intent id; there is no
        // paging on this page.
        UserMessageDetailRequest.sendRequest(MessageDetailActivity.this, this.id, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);

                MessageDetailActivity.this.refreshDataSuccess(jsonObject);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject jsonObject) {
                super.onFailure(statusCode, headers, t, jsonObject);

                MessageDetailActivity.this.refreshDataFailure(jsonObject);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /// 刷新数据成功
    private void refreshDataSuccess(JSONObject jsonObject) {
        // The header is finished as successful whenever a response arrives, even when the code is
        // nonzero or parsing fails; those cases only show a toast.
        this.refreshLayout.finishRefresh(true);

        try {
            UserMessageDetailRequest.Response response = UserMessageDetailRequest.Response.parse(jsonObject, UserMessageDetailRequest.Response.class);
            if (response.code == 0) {
                this.buildCellModels(response);
                this.commentItem = response.getData();
                AppShare.shareInstance().refreshIfHasNewMessage();
            } else {
                AppShare.shareInstance().showToast(this, response.msg);
            }
        } catch (JsonSyntaxException e) {
            AppShare.shareInstance().showToast(this, "数据解析失败");
        }
    }

    /// 刷新数据失败
    private void refreshDataFailure(JSONObject jsonObject) {
        // A failed request only ends the header as failed; the list, commentItem and button title
        // keep their previous values.
        this.refreshLayout.finishRefresh(false);
    }

    /// 构建单元格规格
    private void buildCellModels(UserMessageDetailRequest.Response response) {
        // With null data the list, the adapter and the right-button title are left untouched.
        if (response.getData() == null) return;

        // Rebuilt from scratch, so after each successful load the list holds exactly one comment
        // cell.
        this.cellModels.clear();

        BBSPostsDetailCommentCellModel commentCellModel = new BBSPostsDetailCommentCellModel(response.getData());
        final Activity activity = this;
        commentCellModel.setListener(new BBSPostsDetailCommentCellModel.Listener() {
            @Override
            public void userClick(int userId) {
                AppPageManager.goToBBSUserHome(activity, userId);
            }

            @Override
            public void imageClick(ArrayList<BBSPostsImageModel> images, int selectedIndex) {
                // Maps each image to its large URL in the same order, so selectedIndex still
                // points at the tapped image; with three images and the second tapped, index 1
                // opens the second URL.
                ArrayList<String> imageUrls = new ArrayList<>();
                for (BBSPostsImageModel image : images) {
                    imageUrls.add(image.getLargeImageUrl());
                }
                goToBigImageScan(imageUrls, selectedIndex);
            }

            @Override
            public void replyComment(int userId, String nickname, int commentId, int subCommentId) {
                showCommentReplyEditView(userId, nickname, commentId, subCommentId);
            }
        });
        this.cellModels.add(commentCellModel);

        this.adapter.notifyDataSetChanged();

        // The "view original post" title appears only after data has loaded.
        this.navigationBar.setRightButtonTitle("查看原帖");
    }

    /// 进入大图浏览器页面
    private void goToBigImageScan(ArrayList<String> largeImageUrls, int selectedIndex) {
        AppPageManager.goToBigImageScan(this, largeImageUrls, selectedIndex);
    }

    /// 显示回复评论窗口
    private void showCommentReplyEditView(int toUserId, String replyToUserName, int toCommentId, int toSubCommentId) {
        AppLoginUserManager loginUserManager = AppLoginUserManager.shareInstance();
        // A logged-out user is sent to login; the reply targets are not stored and the overlay
        // stays hidden.
        if (!loginUserManager.getIsLogined()) {//未登录则进登录页面
            AppPageManager.goToLogin(this);
            return;
        }

        this.replyCommentToUserId = toUserId;
        this.replyCommentToCommentId = toCommentId;
        this.replyCommentToSubCommentId = toSubCommentId;

        this.commentReplyView.setVisibility(View.VISIBLE);
        this.commentReplyEditText.setPlaceholder("回复" + replyToUserName + "(必填，200字以内)");
        this.commentReplyEditText.becomeFirstResponder();
    }

    /// 隐藏回复评论窗口
    private void hideCommentReplyEditView() {
        this.commentReplyEditText.resignFirstResponder();
        this.commentReplyView.setVisibility(View.INVISIBLE);
    }

    /// 回复评论点击
    private void replySubCommentButtonClick() {
        // Empty text returns early, leaving the editor open and sending nothing.
        if (this.commentReplyEditText.getText().length() <= 0) return;

        final String content = this.commentReplyEditText.getText();

        // The editor is hidden before the request, but its text is cleared only on a code-0 reply,
        // so a failed send keeps the draft.
        hideCommentReplyEditView();

        AppShare.shareInstance().startLoading(this, "回复中...");

        // Snapshot of the comment id for the callback, which runs later; the field could be
        // overwritten by a new showCommentReplyEditView before the response arrives.
        final int commentId = this.replyCommentToCommentId;
        BBSReplyToCommentRequest.sendRequest(this, this.replyCommentToCommentId, this.replyCommentToUserId, this.replyCommentToSubCommentId, content, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(statusCode, headers, jsonObject);

                MessageDetailActivity.this.replyCommentSuccess(jsonObject, commentId, content);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, JSONObject jsonObject) {
                super.onFailure(statusCode, headers, t, jsonObject);

                MessageDetailActivity.this.replyCommentFailure(jsonObject, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /// 回复评论成功
    private void replyCommentSuccess(JSONObject jsonObject, int commentId, String commentContent) {
        // The loading indicator is stopped before parsing, so every outcome of this method removes
        // it.
        AppShare.shareInstance().stopLoading();

        try {
            BBSReplyToCommentRequest.Response response = BBSReplyToCommentRequest.Response.parse(jsonObject, BBSReplyToCommentRequest.Response.class);
            if (response.code == 0) {
                // When the server returns no comment, the success toast still shows and the text
                // is cleared, but no cell changes.
                if (response.getData() != null && response.getData().getComment() != null) {
                    this.insertNewSubComment(commentId, response.getData().getComment());
                }
                Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
                this.commentReplyEditText.setText("");
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException e) {
            Toast.makeText(this, "回复失败", Toast.LENGTH_SHORT).show();
        }
    }

    /// 回复评论失败
    private void replyCommentFailure(JSONObject jsonObject, String commentContent) {
        // Every transport failure ends loading and shows the network toast; the draft text stays
        // in the editor.
        AppShare.shareInstance().stopLoading();

        Toast.makeText(this, "由于网络原因，回复失败", Toast.LENGTH_SHORT).show();
    }

    /// 插入新回复
    private void insertNewSubComment(int commentId, BBSPostsCommentListRequest.Response.SubCommentItem comment) {
        // Linear search for the first comment cell whose id matches; with no match nothing is
        // appended, but the adapter is still notified.
        for (CellModelProtocol model : this.cellModels) {
            if (!(model instanceof BBSPostsDetailCommentCellModel)) continue;

            BBSPostsDetailCommentCellModel cellModel = (BBSPostsDetailCommentCellModel) model;
            if (cellModel.getId() == commentId) {
                cellModel.appendSubComment(comment);
                break;
            }
        }

        this.adapter.notifyDataSetChanged();
    }

    /// 前往帖子详情页面
    private void goToBBSPostsDetail() {
        // Stays inert until a refresh has loaded an item that carries its post.
        if (this.commentItem == null) return;
        if (this.commentItem.getPosts() == null) return;

        AppPageManager.goToBBSPostsDetail(this, this.commentItem.getPosts().getId());
    }

    @Override
    public String getPageName() {
        // Page name reported through BaseActivity's getPageName.
        return "消息详情";
    }
}
