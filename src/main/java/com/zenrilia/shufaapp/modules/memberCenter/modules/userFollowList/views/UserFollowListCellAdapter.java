/*
 * Renders each user row of a follow list inside a RecyclerView that is built from adapter
 * delegates. The delegate claims positions holding a UserFollowListCellModel, inflates the row
 * layout into a Cell holder, and binds that model on each bind. The holder shows the avatar, the
 * nickname and a follow button whose look comes from the model's followed and fans flags. Tapping
 * the row hands the user id to the model's listener. Tapping the button swaps it for a spinner and
 * sends a follow request. On a good reply, the server's followed flag is written into the model
 * that was bound at tap time, and the button is redrawn only if the holder still shows that model.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.userFollowList.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonSyntaxException;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSUserFollowRequest;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

public class UserFollowListCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    /**
     * Taken from the activity once and reused for every row this delegate inflates.
     */
    private LayoutInflater inflater;
    /**
     * Passed into every Cell, which uses it for colour resources, toasts and the follow request.
     */
    private Activity activity;

    public UserFollowListCellAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Claiming only this model type is what lets onBindViewHolder cast the item and the holder
        // without checking.
        return items.get(position) instanceof UserFollowListCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the layout's root
        // must be a TouchableOpacity, since Cell casts itemView to one.
        return new Cell(inflater.inflate(R.layout.member_center_user_follow_list_cell, parent, false) , activity);
    }

    /**
     * Payloads are ignored, so every bind redraws the whole row from the model.
     */
    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell)holder).configureCell((UserFollowListCellModel) items.get(position));
    }


    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        private TouchableOpacity contentView;
        private SimpleDraweeView faceImageView;
        private TextView nicknameTextView;
        private TouchableOpacity followButton;
        private ImageView followButtonIcon;
        private TextView followButtonTextView;
        private ProgressBar loadingView;

        /**
         * The model currently bound. configureCell replaces it on every rebind, so a follow
         * request started earlier can finish after this points at another user.
         */
        private UserFollowListCellModel cellModel;
        private Activity activity;

        public Cell(View itemView, Activity activity) {
            super(itemView);

            this.activity = activity;

            // The row's root view is the tap target for the whole cell.
            contentView = (TouchableOpacity) itemView;
            faceImageView = itemView.findViewById(R.id.face_image_view);
            nicknameTextView = itemView.findViewById(R.id.nickname_text_view);
            followButton = itemView.findViewById(R.id.follow_button);
            followButtonIcon = itemView.findViewById(R.id.follow_button_icon);
            followButtonTextView = itemView.findViewById(R.id.follow_button_text_view);
            loadingView = itemView.findViewById(R.id.loading_view);


            contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity image) {
                    Cell.this.onCellClick();
                }
            });

            followButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity image) {
                    Cell.this.followButtonClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (UserFollowListCellModel) cellModel;

            // Passing a null Uri clears the image, so a recycled holder does not keep showing the
            // previous user's avatar.
            if (this.cellModel.getFaceUrl() != null) {
                faceImageView.setImageURI(Uri.parse(this.cellModel.getFaceUrl()));
            }
            else {
                faceImageView.setImageURI((Uri) null);
            }
            nicknameTextView.setText(this.cellModel.getNickname());

            // The button state is redrawn on every bind because holders are reused across users.
            refreshFollowButton();
        }

        /**
         * Three looks are possible. Followed and a fan gives the filled background with the
         * mutual-follow label in white. Followed but not a fan gives the bordered background with
         * the followed label in the theme colour. Not followed gives the bordered background with
         * the add icon and the follow label. For example, followed=true and isFans=false gives the
         * bordered followed look. The fans flag is read only when followed is true.
         */
        private void refreshFollowButton() {
            if (cellModel.getFollowed()) {
                if (cellModel.getIsFans()) {
                    followButton.setBackgroundResource(R.drawable.mc_user_follow_button_bg);
                    followButtonIcon.setImageResource(R.drawable.follow_button_each_other);
                    followButtonTextView.setText("相互关注");
                    followButtonTextView.setTextColor(activity.getResources().getColor(R.color.white));
                }
                else {
                    followButton.setBackgroundResource(R.drawable.mc_user_follow_button_border_bg);
                    followButtonIcon.setImageResource(R.drawable.follow_button_followed);
                    followButtonTextView.setText("已关注");
                    followButtonTextView.setTextColor(activity.getResources().getColor(R.color.themeColor));
                }
            }
            else {
                followButton.setBackgroundResource(R.drawable.mc_user_follow_button_border_bg);
                followButtonIcon.setImageResource(R.drawable.follow_button_add);
                followButtonTextView.setText("关注");
                followButtonTextView.setTextColor(activity.getResources().getColor(R.color.themeColor));
            }
        }


        private void onCellClick() {
            // A tap before any bind, or with no listener set, does nothing.
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.getListener().onUserClick(cellModel.getUserId());
            }
        }

        private void followButtonClick() {
            // Hiding the button blocks repeat taps until the reply arrives.
            followStartLoading();

            // Captures the model bound at tap time, so the reply updates that user even if the
            // holder has been rebound since.
            final UserFollowListCellModel followModel = cellModel;
            BBSUserFollowRequest.sendRequest(activity, cellModel.getUserId(), new AESDecodedHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject responseString) {
                    super.onSuccess(statusCode, headers, responseString);

                    followSuccess(responseString, followModel);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);

                    followFailure(errorResponse);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }

        private void followSuccess(JSONObject jsonObject, UserFollowListCellModel followModel) {
            try {
                BBSUserFollowRequest.Response response = BBSUserFollowRequest.Response.parse(jsonObject, BBSUserFollowRequest.Response.class);
                // Code 0 is treated as success. Any other code shows the server's message and
                // leaves the model unchanged.
                if (response.code == 0) {
                    // With no data in a successful reply, the flag is untouched and the button
                    // keeps its old look.
                    if (response.getData() != null) {
                        followModel.setFollowed(response.getData().getFollowed());
                        // Identity comparison: the button is redrawn only if the holder still
                        // shows the same model. Otherwise, the next configureCell for that model
                        // reads the updated flag from the shared user object.
                        if (followModel == cellModel) {
                            refreshFollowButton();
                        }
                    }
                }
                else {
                    AppShare.shareInstance().showToast(activity, response.msg);
                }
            } catch (JsonSyntaxException e) {

            }

            // Runs whether or not the reply parsed, so the button comes back after both code
            // branches and after a JSON syntax error.
            followStopLoading();
        }

        private void followFailure(JSONObject error) {

            followStopLoading();

            // The error body is not read; the user always sees the same network-failure text.
            AppShare.shareInstance().showToast(activity, "由于网络原因，请求失败");
        }

        private void followStartLoading() {
            // INVISIBLE keeps the button's space, so the row layout does not shift while the
            // spinner shows.
            followButton.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        }

        private void followStopLoading() {
            followButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
        }
    }
}
