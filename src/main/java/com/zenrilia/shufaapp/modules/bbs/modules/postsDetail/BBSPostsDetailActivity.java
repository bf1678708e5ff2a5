/*
 * Shows one forum post and its pages of comments in a RecyclerView, with reply, recommend, delete
 * and report actions. onCreate reads the post id, sets up the views and requests the detail. A
 * successful detail answer rebuilds the title, image and time cells, then restarts comment paging
 * from page 1. Comment pages load when the list reaches the bottom or when the load-more cell
 * retries, and they are appended ahead of one load-more cell that is kept last. A generation
 * counter links each comment answer to the detail load that started it. Login and logout events
 * reload everything.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.event.AppLoginEvent;
import com.zenrilia.shufaapp.global.event.BBSPostsDeleteSuccessEvent;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsDetailModel;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsImageModel;
import com.zenrilia.shufaapp.global.models.bbs.BBSSectionItemModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.bbs.BBSAddPostsToRecRequest;
import com.zenrilia.shufaapp.global.requests.bbs.BBSPostsCommentListRequest;
import com.zenrilia.shufaapp.global.requests.bbs.BBSPostsDeleteRequest;
import com.zenrilia.shufaapp.global.requests.bbs.BBSPostsDetailRequest;
import com.zenrilia.shufaapp.global.requests.bbs.BBSReplyToCommentRequest;
import com.zenrilia.shufaapp.global.views.AppActionSheet;
import com.zenrilia.shufaapp.global.views.AppLoadingView;
import com.zenrilia.shufaapp.global.views.AppNetworkErrorView;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.AppLoadMoreCellModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.BBSPostsDetailAddTimeCellModel;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.BBSPostsDetailCommentCellModel;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.BBSPostsDetailImageCellModel;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.BBSPostsDetailTitleCellModel;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.postsReplyEditText.BBSCommentReplyEditText;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BBSPostsDetailActivity extends BaseActivity {
    public static final String ID_KEY = "id";
    @Override
    public String getPageName() {return "帖子详情";}

    /**
     * Post id read from the intent under ID_KEY. It is 0 when the extra is missing and is sent as
     * is with every request.
     */
    private int id;
    private TouchableOpacity backButton;
    private TouchableOpacity moreButton;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list instance, so the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<CellModelProtocol> cellModels;
    private BBSPostsDetailRecyclerViewAdapter adapter;
    private BBSPostsDetailModel detailModel;
    private AppLoadingView loadingView;
    private AppNetworkErrorView networkErrorView;
    /**
     * Footer row. It is recreated on each detail build and is removed and re-added around every
     * comment page, so it stays the last row.
     */
    private AppLoadMoreCellModel loadMoreCellModel;
    private RelativeLayout commentReplyView;
    private TouchableOpacity commentReplyMaskButton;
    private BBSCommentReplyEditText commentReplyEditText;
    /**
     * Allows only one comment page request at a time, because scroll callbacks at the bottom fire
     * many times in a row.
     */
    private Boolean isLoadingMoreComment = false;
    /**
     * Last comment page requested. It is raised before each request and lowered on failure, so a
     * retry asks for the same page; the value 0 makes the first request page 1.
     */
    private int commentPage = 0;
    /**
     * Raised each time the detail is loaded again. A comment page answer that belongs to an older
     * load is ignored.
     */
    private int commentRequestGeneration = 0;
    /**
     * Set from each page's has_next. Once false, loadMoreComment does nothing until a detail
     * reload sets it back to true.
     */
    private Boolean hasNext = true;

    /**
     * Target of the reply being typed. These three are set when the panel opens and read when the
     * reply is sent.
     */
    private int replyCommentToUserId;
    private int replyCommentToCommentId;
    private int replyCommentToSubCommentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for the login event handler below and is undone in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.bbs_posts_detail_activity);
        id = getIntent().getIntExtra(ID_KEY, 0);
        configureViews();
        cellModels = new ArrayList<>();
        adapter = new BBSPostsDetailRecyclerViewAdapter(this,cellModels);
        recyclerView.setAdapter(adapter);
        // The loading view runs and the more button stays hidden until the detail request answers,
        // whether it succeeds or fails.
        startLoading();
        requestPostsDetail();
    }

    private void configureViews() {
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                goBack();
            }
        });
        moreButton = findViewById(R.id.more_button);
        moreButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                moreButtonClick();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Fires on every scroll step. The guards in loadMoreComment keep repeated bottom hits from
        // starting parallel requests.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (AppUtility.recyclerViewIsSlideToBottom(recyclerView)) {
                    loadMoreComment();
                }
            }
        });
        networkErrorView = findViewById(R.id.network_error_view);
        networkErrorView.setListener(new AppNetworkErrorView.OnListener() {
            @Override
            public void retryButtonClick() {
                // The retry path matches onCreate: it clears the error view, shows loading again
                // and requests the detail again.
                hideNetworkView();
                startLoading();
                requestPostsDetail();
            }
        });
        loadingView = findViewById(R.id.loadingView);

        // 评论回复
        commentReplyView = findViewById(R.id.comment_reply_view);
        commentReplyMaskButton = findViewById(R.id.comment_reply_mask_button);
        commentReplyMaskButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                hideCommentReplyEditView();
            }
        });
        commentReplyEditText = findViewById(R.id.comment_reply_edit_text);
        commentReplyEditText.setListener(new BBSCommentReplyEditText.Listener() {
            @Override
            public void replyButtonClick() {
                replySubCommentButtonClick();
            }
        });
        // Starts hidden. showCommentReplyEditView shows it only for a logged-in user.
        commentReplyView.setVisibility(View.INVISIBLE);
    }

    private void startLoading() {
        // While the button is hidden, the action sheet can't open until a detail answer has
        // arrived.
        moreButton.setVisibility(View.INVISIBLE);
        loadingView.startLoading();
    }

    private void stopLoading() {
        loadingView.stopLoading();
        moreButton.setVisibility(View.VISIBLE);
    }

    private void showNetworkView() {
        networkErrorView.setIsNetworkError(true);
    }

    private void hideNetworkView() {
        networkErrorView.setIsNetworkError(false);
    }

    /**
     * Called at start, on retry and after login events. The handler passes each outcome to the
     * success or failure method below.
     */
    private void requestPostsDetail() {
        BBSPostsDetailRequest.sendRequest(this, id, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                requestPostsDetailSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                requestPostsDetailFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Loading and the error view are cleared first on every answer. A non-zero code shows the
     * server message and brings the error view back, and so does a parse error.
     */
    private void requestPostsDetailSuccess(JSONObject jsonObject) {
        stopLoading();
        hideNetworkView();
        try {
            BBSPostsDetailRequest.Response response = BBSPostsDetailRequest.Response.parse(jsonObject, BBSPostsDetailRequest.Response.class);
            if (response.code == 0) {
                detailModel = response.getData();
                buildDetailCellModels();
                // Paging must be reset before loadMoreComment runs. A flag still set from an
                // earlier request, or hasNext left false from an earlier load, would make it
                // return early. Example: after page 3 was loaded, a login event sets commentPage
                // to 0, so the next request asks for page 1. The generation bump drops any comment
                // answer still on its way.
                isLoadingMoreComment = false;
                hasNext = true;
                commentPage = 0;
                commentRequestGeneration++;
                loadMoreComment();
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                showNetworkView();
            }
        } catch (JsonSyntaxException e) {
            //数据解析出错，显示网络错误视图
            showNetworkView();
        }
    }

    private void requestPostsDetailFailure(JSONObject jsonObject) {
        stopLoading();
        showNetworkView();
    }

    /**
     * Builds rows in this order: title, one cell per content image, add time, then the load-more
     * footer. Clearing first stops a reload from duplicating rows.
     */
    private void buildDetailCellModels() {
        cellModels.clear();
        //标题
        BBSPostsDetailTitleCellModel titleModel = new BBSPostsDetailTitleCellModel(detailModel);
        titleModel.setListener(new BBSPostsDetailTitleCellModel.Listener() {
            @Override
            public void userClick(int id) {
                AppPageManager.goToBBSUserHome(BBSPostsDetailActivity.this,id);
            }
            @Override
            public void sectionClick(BBSSectionItemModel itemModel) {
                AppPageManager.goToBBSSectionDetail(BBSPostsDetailActivity.this,itemModel);
            }
        });
        cellModels.add(titleModel);
        //遍历内容图片
        if (detailModel.getContentImages() != null && detailModel.getContentImages().size() > 0) {
            // The big image URLs are computed once and shared by every image cell. Each cell
            // reports its own position, so tapping the third image opens the viewer at index 2.
            ArrayList<String> imageUrls = detailModel.getContentBigImageUrls();
            int index = 0;
            for (BBSPostsImageModel imageModel : detailModel.getContentImages()) {
                BBSPostsDetailImageCellModel cellModel = new BBSPostsDetailImageCellModel(imageModel,index);
                cellModel.setListener(new BBSPostsDetailImageCellModel.Listener() {
                    @Override
                    public void imageClick(int index) {
                        goToBigImageScan(imageUrls, index);
                    }
                });
                cellModels.add(cellModel);
                index++;
            }
        }
        //添加时间
        BBSPostsDetailAddTimeCellModel addTimeCellModel = new BBSPostsDetailAddTimeCellModel(detailModel.getAdd_time());
        cellModels.add(addTimeCellModel);
        //评论
        loadMoreCellModel = new AppLoadMoreCellModel();
        loadMoreCellModel.setListener(new AppLoadMoreCellModel.Listener() {
            @Override
            public void retryAction() {
                loadCommentRetry();
            }
        });
        cellModels.add(loadMoreCellModel);
        //刷新
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the loading state at once. The request itself can still be skipped by the guards in
     * loadMoreComment.
     */
    private void loadCommentRetry() {
        //设置等待状态
        loadMoreCellModel.setState(AppLoadMoreCellModel.State.LOADING);
        //刷新
        adapter.notifyDataSetChanged();
        //请求此页
        loadMoreComment();
    }

    //加载更多评论
    private void loadMoreComment() {
        if (isLoadingMoreComment || !hasNext) {
            return;
        }
        commentPage++;
        isLoadingMoreComment = true;
        // The generation at send time, compared when the answer arrives.
        final int generation = commentRequestGeneration;
        BBSPostsCommentListRequest.sendRequest(this, id, commentPage, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // A stale answer is dropped without clearing isLoadingMoreComment, because the
                // detail reload that made it stale has already reset that flag.
                if (generation != commentRequestGeneration) return;
                loadMoreCommentSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                if (generation != commentRequestGeneration) return;
                loadMoreCommentFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * On code 0, appends the comments and restores the footer. Any other code, or a parse error,
     * takes the failure path: the page number rolls back and the footer shows ERROR. The loading
     * flag is cleared at the end in every one of these cases.
     */
    private void loadMoreCommentSuccess(JSONObject jsonObject) {
        try {
            BBSPostsCommentListRequest.Response response = BBSPostsCommentListRequest.Response.parse(jsonObject, BBSPostsCommentListRequest.Response.class);
            if (response.code == 0) {
                buildCommentCellModels(response.getData());
                refreshLoadMoreCellModel(response.getHas_next());
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                loadMoreCommentFailure();
            }
        } catch (JsonSyntaxException e) {
            loadMoreCommentFailure();
        }
        isLoadingMoreComment = false;
    }

    /**
     * Network failure path. It clears the flag, then shares the page rollback with the
     * server-error path.
     */
    private void loadMoreCommentFailure(JSONObject jsonObject) {
        isLoadingMoreComment = false;
        loadMoreCommentFailure();
    }

    /**
     * Example: a failed page 2 takes commentPage from 2 to 1, so the next loadMoreComment asks for
     * page 2 again. hasNext is left as it was, so a later scroll to the bottom also sends a
     * request, besides the retry action. The footer stays in the list.
     */
    private void loadMoreCommentFailure() {
        //减少页码
        commentPage--;
        //显示错误状态
        loadMoreCellModel.setState(AppLoadMoreCellModel.State.ERROR);
        adapter.notifyDataSetChanged();
    }

    //构造评论CellModels
    private void buildCommentCellModels(ArrayList<BBSPostsCommentListRequest.Response.CommentItem> itemArrayList) {
        //删除loadMoreCellModel
        cellModels.remove(loadMoreCellModel);
        //遍历评论
        if (itemArrayList != null && itemArrayList.size() > 0) {
            // The footer was removed just above, so these cells land after the earlier rows.
            // refreshLoadMoreCellModel adds the footer back and refreshes, even when the page is
            // empty and nothing is refreshed here.
            for (BBSPostsCommentListRequest.Response.CommentItem item : itemArrayList) {
                BBSPostsDetailCommentCellModel commentCellModel = new BBSPostsDetailCommentCellModel(item);
                commentCellModel.setListener(new BBSPostsDetailCommentCellModel.Listener() {
                    @Override
                    public void userClick(int userId) {
                        AppPageManager.goToBBSUserHome(BBSPostsDetailActivity.this,userId);
                    }
                    @Override
                    public void imageClick(ArrayList<BBSPostsImageModel> images, int index) {
                        // Large URLs are built in the same order as the images, so the tapped
                        // index still points at the same picture.
                        ArrayList<String> imagesString = new ArrayList<>();
                        for (BBSPostsImageModel imageModel : images){
                            imagesString.add(imageModel.getLargeImageUrl());
                        }
                        goToBigImageScan(imagesString,index);
                    }

                    @Override
                    public void replyComment(int userId, String username, int commentId, int nextCommentId) {
                        // The ids are passed through unchanged and become the target of the reply
                        // panel.
                        showCommentReplyEditView(userId, username, commentId, nextCommentId);
                    }
                });
                cellModels.add(commentCellModel);
            }
            //刷新
            adapter.notifyDataSetChanged();
        }
    }

    //根据具体情况添加loadMoreCellModel
    private void refreshLoadMoreCellModel(Boolean hasNext) {
        // The stored value controls whether loadMoreComment fetches again. LOADING means more
        // pages exist and END means none do. Adding the footer after the new comments keeps it
        // last.
        this.hasNext = hasNext;
        if (hasNext) {
            loadMoreCellModel.setState(AppLoadMoreCellModel.State.LOADING);
        } else {
            loadMoreCellModel.setState(AppLoadMoreCellModel.State.END);
        }
        //添加loadMoreCellModel到数组
        cellModels.add(loadMoreCellModel);
        //刷新
        adapter.notifyDataSetChanged();
    }

    //显示回复评论窗口
    private void showCommentReplyEditView(int toUserId, String replyToUserName, int toCommentId, int toSubCommentId) {
        // A guest is sent to login and the panel stays hidden.
        if (!AppLoginUserManager.shareInstance().getIsLogined()) {
            AppPageManager.goToLogin(this);
            return;
        }
        // Opening the panel for another comment overwrites the previous target.
        replyCommentToUserId = toUserId;
        replyCommentToCommentId = toCommentId;
        replyCommentToSubCommentId = toSubCommentId;

        commentReplyView.setVisibility(View.VISIBLE);
        commentReplyEditText.setPlaceholder("回复" + replyToUserName + "(必填，200字以内)");
        commentReplyEditText.becomeFirstResponder();
    }

    //隐藏回复评论窗口
    private void hideCommentReplyEditView() {
        // The keyboard is dismissed before the panel is hidden.
        commentReplyEditText.resignFirstResponder();
        commentReplyView.setVisibility(View.INVISIBLE);
    }

    //回复评论点击
    private void replySubCommentButtonClick() {
        // Empty text does nothing, and the panel stays open.
        if (commentReplyEditText.getText().length() <= 0) return;
        final String content = commentReplyEditText.getText();
        // The panel is hidden and a blocking loading indicator is shown before the request. The
        // text stays in the field unless the reply succeeds.
        hideCommentReplyEditView();
        AppShare.shareInstance().startLoading(this, "回复中...");
        // The reply is inserted under the comment it was sent for.
        final int commentId = replyCommentToCommentId;
        final Activity activity = this;
        BBSReplyToCommentRequest.sendRequest(this, replyCommentToCommentId, replyCommentToUserId, replyCommentToSubCommentId, content, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppShare.shareInstance().stopLoading();
                // A parse error is ignored after loading has stopped, so the user sees no message
                // in that case.
                try {
                    BBSReplyToCommentRequest.Response resp = BBSReplyToCommentRequest.Response.parse(response, BBSReplyToCommentRequest.Response.class);
                    if (resp.code == 0) {
                        // A sub-comment is inserted only when the server returns one. The success
                        // message and clearing the field still happen without it.
                        if (resp.getData() != null && resp.getData().getComment() != null) {
                            insertNewSubComment(commentId, resp.getData().getComment());
                        }
                        Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
                        // The typed text is kept for another try unless the reply went through.
                        commentReplyEditText.setText("");
                    } else {
                        Toast.makeText(activity, resp.msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JsonSyntaxException e) {}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                AppShare.shareInstance().stopLoading();
                Toast.makeText(activity, "由于网络原因，回复失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //插入新回复
    private void insertNewSubComment(int commentId, BBSPostsCommentListRequest.Response.SubCommentItem comment) {
        // Only the first comment cell with a matching id receives the reply. If that comment is
        // not on a loaded page, the list is only refreshed.
        for (CellModelProtocol model : cellModels) {
            if (model instanceof BBSPostsDetailCommentCellModel && ((BBSPostsDetailCommentCellModel) model).getId() == commentId) {
                ((BBSPostsDetailCommentCellModel) model).appendSubComment(comment);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    //查看大图
    private void goToBigImageScan(ArrayList<String> urlArray, int index) {
        AppPageManager.goToBigImageScan(this,urlArray,index);
    }

    //moreButton
    private void moreButtonClick() {
        //弹出选择层
        final int postsId = id;
        // Items are added in this order: recommend for admins, delete for admins or the post's
        // author once the detail is loaded, and report for everyone. Example: a logged-in author
        // who is not an admin sees delete and report.
        AppActionSheet actionSheet = new AppActionSheet().setTitle("请选择操作");
        if (AppLoginUserManager.shareInstance().getIsLogined() && AppLoginUserManager.shareInstance().isAdmin()) {
            actionSheet.addActionItem(new AppActionSheet.ActionItem("加精", new AppActionSheet.ActionItemOnClickListener() {
                @Override
                public void onClick() {
                    addPostsToRec();
                }
            }));
        }
        if (AppLoginUserManager.shareInstance().getIsLogined()) {
            if (AppLoginUserManager.shareInstance().isAdmin() || (detailModel != null && AppLoginUserManager.shareInstance().getUserId() == detailModel.getUser().getId())) {
                actionSheet.addActionItem(new AppActionSheet.ActionItem("删除本帖", new AppActionSheet.ActionItemOnClickListener() {
                    @Override
                    public void onClick() {
                        deletePostsButtonClick();
                    }
                }).setRedStyle(true));
            }
        }
        final BBSPostsDetailActivity activity = this;
        actionSheet.addActionItem(new AppActionSheet.ActionItem("举报本帖", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                AppPageManager.goToBBSReport(activity,postsId);
            }
        }));
        actionSheet.show(getSupportFragmentManager(), "MORE_ACTION_SHEET");
    }

    private void addPostsToRec() {
        // Blocking indicator, stopped in both callbacks. Parse errors are ignored after it stops.
        AppShare.shareInstance().startLoading(this,"加精中...");
        final Activity activity = this;
        BBSAddPostsToRecRequest.sendRequest(this, id, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppShare.shareInstance().stopLoading();
                try {
                    HttpResponse resp = HttpResponse.parse(response, HttpResponse.class);
                    if (resp.code == 0) {
                        Toast.makeText(activity, "加精成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, resp.msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                AppShare.shareInstance().stopLoading();
                Toast.makeText(activity, "加精失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void deletePostsButtonClick() {
        // Deletion runs without a confirmation step, behind a blocking indicator.
        AppShare.shareInstance().startLoading(this,"删除中...");
        final Activity activity = this;
        BBSPostsDeleteRequest.sendRequest(this, id, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                AppShare.shareInstance().stopLoading();
                try {
                    HttpResponse resp = HttpResponse.parse(response, HttpResponse.class);
                    if (resp.code == 0) {
                        // Uses the application context because the activity finishes right after.
                        // The event is posted before finish, so subscribers learn of the deletion.
                        Toast.makeText(MainApplication.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new BBSPostsDeleteSuccessEvent());
                        finish();
                    } else {
                        Toast.makeText(activity, resp.msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                AppShare.shareInstance().stopLoading();
                Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginOrLogoutSuccess(AppLoginEvent event) {
        requestPostsDetail();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
