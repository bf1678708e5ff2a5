/*
 * Renders the profile header row of a user's forum home page and lets the viewer follow that user
 * from it. The delegate claims BBSUserHomeUserCellModel items and binds them into a Cell. The Cell
 * loads the background and face images and shows the post and fan count strings. It then sets the
 * follow icon and label, and hides or resizes the button when the user is deleted. A follow tap
 * opens login when nobody is logged in; otherwise it sends BBSUserFollowRequest and swaps the
 * button for a loading view until a response arrives. On success the returned followed state is
 * written into the bound cell model, so later rebinds show it.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.userHome.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonSyntaxException;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSUserFollowRequest;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

public class BBSUserHomeUserCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    /**
     * Kept so holders can read dimensions, show toasts, open login and send requests.
     */
    private Activity activity;
    private LayoutInflater inflater;

    public BBSUserHomeUserCellAdapter(Activity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof BBSUserHomeUserCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Each holder gets the activity because its click handling and resizing need it.
        return new Cell(inflater.inflate(R.layout.bbs_user_home_user_cell, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell)holder).configureCell((BBSUserHomeUserCellModel)items.get(position));
    }

    // ====================== Cell =======================

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        private Activity activity;

        /**
         * Replaced on every bind; the follow click and its response callbacks read this field when
         * they run, not when the request was sent.
         */
        private BBSUserHomeUserCellModel cellModel;
        private SimpleDraweeView blurFaceImageview;
        private SimpleDraweeView faceImageView;
        private TextView postsCountTextView;
        private TextView fansCountTextView;
        private TouchableOpacity followButton;
        private ImageView followIconView;
        private TextView followTextView;
        private RelativeLayout loadingView;

        public Cell(@NonNull View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;

            blurFaceImageview = itemView.findViewById(R.id.blur_face_image_view);
            faceImageView = itemView.findViewById(R.id.face_image_view);
            postsCountTextView = itemView.findViewById(R.id.posts_count_text_view);
            fansCountTextView = itemView.findViewById(R.id.fans_count_text_view);
            followButton = itemView.findViewById(R.id.follow_button);
            followIconView = itemView.findViewById(R.id.follow_icon_view);
            followTextView = itemView.findViewById(R.id.follow_text_view);
            loadingView = itemView.findViewById(R.id.loading_view);

            // Attached once per holder, so every tap acts on whichever model was bound last.
            followButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    followButtonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (BBSUserHomeUserCellModel)cellModel;

            // 背景头像
            Uri bgFaceUri = Uri.parse(this.cellModel.getBgFaceUrl());
            // Uri.parse throws on a null string, so the model's URLs must be non-null when
            // binding.
            blurFaceImageview.setImageURI(bgFaceUri);

            // 头像
            Uri faceUri = Uri.parse(this.cellModel.getFaceUrl());
            faceImageView.setImageURI(faceUri);

            postsCountTextView.setText(this.cellModel.getPostsCountStr());
            fansCountTextView.setText(this.cellModel.getFansCountStr());

            // 关注按钮
            refreshFollowButton();

            // 用户是否已删除
            refreshUserIsDeleted();
        }

        // 关注按钮
        private void refreshFollowButton() {
            // getFollowed is a Boolean that is unboxed here. For example, true gives the check
            // mark and 已关注, and false gives the plus icon and 关注.
            followIconView.setImageResource(cellModel.getFollowed() ? R.drawable.common_check_mark_icon : R.drawable.common_plus_icon);
            followTextView.setText(cellModel.getFollowed() ? "已关注" : "关注");
        }

        // 用户是否已删除
        private void refreshUserIsDeleted() {
            // 已删除
            if (cellModel.getDeleted()) {
                // 关注按钮、加载视图
                followButton.setVisibility(View.INVISIBLE);
                // A deleted user gets no follow control: both views are hidden and set to zero
                // height so they also take no vertical space.
                loadingView.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams)followButton.getLayoutParams();
                buttonParams.height = 0;
                followButton.setLayoutParams(buttonParams);
                RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams)loadingView.getLayoutParams();
                loadingParams.height = 0;
                loadingView.setLayoutParams(loadingParams);
            } else {
                // 关注按钮、加载视图
                followButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.INVISIBLE);
                // Holders are recycled, so this branch restores the height from the dimen resource
                // that an earlier deleted-user bind may have set to zero; getDimension returns
                // pixels, truncated to int here.
                int newHeight = (int)activity.getResources().getDimension(R.dimen.bbs_user_home_follow_button_height);
                RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams)followButton.getLayoutParams();
                buttonParams.height = newHeight;
                followButton.setLayoutParams(buttonParams);
                RelativeLayout.LayoutParams loadingParams = (RelativeLayout.LayoutParams)loadingView.getLayoutParams();
                loadingParams.height = newHeight;
                loadingView.setLayoutParams(loadingParams);
            }
        }

        // 点击，关注按钮
        private void followButtonClick() {
            // When nobody is logged in, no request is sent and the login page opens instead.
            if (AppLoginUserManager.shareInstance().getIsLogined()) {
                // The invisible button takes no touches until followStopLoading shows it again, so
                // a second request can't start meanwhile.
                followStartLoading();
                // The id comes from the user record kept in the model.
                BBSUserFollowRequest.sendRequest(activity, cellModel.getUser().getId(), new AESDecodedHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        followSuccess(response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, error, errorResponse);
                        followFailure(errorResponse);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

            } else {
                // 去登录
                AppPageManager.goToLogin(activity);
            }
        }

        /**
         * With code 0 and data present, the model's followed flag is updated and the button
         * redrawn; with code 0 and no data, only loading stops; any other code shows the server's
         * msg as a toast.
         */
        private void followSuccess(JSONObject response) {
            try {
                BBSUserFollowRequest.Response resp = BBSUserFollowRequest.Response.parse(response, BBSUserFollowRequest.Response.class);

                // Example: code 0 with data.followed true switches the button to the check mark
                // and 已关注.
                if (resp.code == 0) {
                    // 成功
                    if (resp.getData() != null) {
                        cellModel.setFollowed(resp.getData().getFollowed());
                        refreshFollowButton();
                    }

                } else {
                    // 失败
                    AppShare.shareInstance().showToast(activity, resp.msg);
                }

            } catch (JsonSyntaxException exception) {
            }
            // Placed after the try so loading also stops when parsing throws JsonSyntaxException,
            // which is swallowed without a message.
            followStopLoading();
        }

        private void followFailure(JSONObject errorResponse) {
            // Failure ignores errorResponse and always shows the same network message.
            followStopLoading();
            AppShare.shareInstance().showToast(activity, "由于网络原因，请求失败");
        }

        // 开始加载
        private void followStartLoading() {
            followButton.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }

        // 停止加载
        private void followStopLoading() {
            followButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        }

    }

}
