/*
 * Binds forum-section cells in a RecyclerView and lets the user join a section from its cell.
 * isForViewType claims only positions holding a BBSSectionDetailSectionCellModel. The inner Cell
 * shows the image, name, counts and join button from that model. Tapping the button sends a
 * logged-out user to the login page. Otherwise the button is swapped for a spinner and
 * BBSSectionJoinRequest is sent for the section id. The returned joined flag is written back into
 * the model, and the button is redrawn only if the holder still shows that model.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.sectionDetail.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonSyntaxException;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSSectionJoinRequest;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONObject;

public class BBSSectionDetailSectionCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public BBSSectionDetailSectionCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof BBSSectionDetailSectionCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The activity is passed on so the cell can read colors, show toasts and open the login
        // page.
        return new BBSSectionDetailSectionCellAdapter.Cell(
                activity,
                inflater.inflate(R.layout.bbs_section_detail_section_cell, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        BBSSectionDetailSectionCellAdapter.Cell cell = (BBSSectionDetailSectionCellAdapter.Cell) holder;
        cell.configureCell(items.get(position));
    }

    /**
     * Keeps the model it currently shows, so an asynchronous join response can tell whether this
     * holder has since been rebound to another item.
     */
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        Activity activity;
        View contentView;
        SimpleDraweeView albumImageView;
        TextView titleTextView;
        TextView subTitleTextView;
        TouchableOpacity joinButton;
        RelativeLayout joinButtonBg;
        TextView joinButtonTextView;
        ProgressBar progressBar;

        public Cell(Activity activity, View itemView) {
            super(itemView);
            this.activity = activity;
            contentView = itemView;
            albumImageView = itemView.findViewById(R.id.album_image_view);
            titleTextView = contentView.findViewById(R.id.title_text_view);
            subTitleTextView = contentView.findViewById(R.id.sub_title_text_view);
            joinButton = contentView.findViewById(R.id.join_button);
            joinButtonBg = contentView.findViewById(R.id.join_button_bg);
            joinButtonTextView = contentView.findViewById(R.id.join_button_text_view);
            progressBar = contentView.findViewById(R.id.progress_bar);

            // The spinner starts hidden; startLoading and stopLoading swap it with the join button
            // while a request is in flight.
            progressBar.setVisibility(View.INVISIBLE);

            joinButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    joinButtonClick();
                }
            });
        }

        /**
         * Replaced on every bind; joinSuccess compares it by reference with the model the request
         * was sent for.
         */
        BBSSectionDetailSectionCellModel cellModel;

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (BBSSectionDetailSectionCellModel) cellModel;
            // With a null image URL the image view is not touched and keeps whatever it showed
            // before.
            if (this.cellModel.getImage() != null) {
                Uri uri = Uri.parse(this.cellModel.getImage());
                albumImageView.setImageURI(uri);
            }
            titleTextView.setText(this.cellModel.getName());
            // Both counts come preformatted from the model, so 12 posts and 3 members give "12个帖子
            // 3个成员", with two spaces between them.
            subTitleTextView.setText(String.format("%s  %s", this.cellModel.getPostsCount(), this.cellModel.getUserCount()));
            refreshJoinButton();
        }

        private void refreshJoinButton() {
            // The joined state uses the joined background, light gray text and "已加入". The
            // not-joined state uses the join background, theme-color text and "加入".
            if (this.cellModel.getJoined()) {
                joinButtonBg.setBackgroundResource(R.drawable.bbs_sections_joined_button_bg);
                joinButtonTextView.setTextColor(activity.getResources().getColor(R.color.lightGray));
                joinButtonTextView.setText("已加入");
            } else {
                joinButtonBg.setBackgroundResource(R.drawable.bbs_sections_join_button_bg);
                joinButtonTextView.setTextColor(activity.getResources().getColor(R.color.themeColor));
                joinButtonTextView.setText("加入");
            }
        }

        private void joinButtonClick() {
            // A logged-out user is sent to the login page and no request is sent.
            if (AppLoginUserManager.shareInstance().getIsLogined() == false) {
                AppPageManager.goToLogin(activity);
                return;
            }

            startLoading();
            // The model is captured now because the holder may be rebound before the response
            // arrives. The result still lands on the section that was tapped.
            final BBSSectionDetailSectionCellModel requestModel = this.cellModel;
            // The same request is sent whether or not the section is already joined. The joined
            // flag in the response data then decides the new state.
            BBSSectionJoinRequest.sendRequest(activity, this.cellModel.getId(), new AESDecodedHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    joinSuccess(response, requestModel);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    joinFailure(errorResponse);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }

        private void joinSuccess(JSONObject resp, BBSSectionDetailSectionCellModel model) {
            stopLoading();
            try {
                BBSSectionJoinRequest.Response response = BBSSectionJoinRequest.Response.parse(resp, BBSSectionJoinRequest.Response.class);
                // Code 0 means the server accepted the request; any other code shows the server's
                // msg text instead.
                if (response.code == 0) {
                    if (response.getData() != null) {
                        // setJoined also writes through to the underlying BBSSectionItemModel, so
                        // the new state survives the cell being rebound.
                        model.setJoined(response.getData().getJoined());
                        // Redraws only when this holder still displays the requested model;
                        // otherwise the view now belongs to a different section.
                        if (model == this.cellModel) {
                            refreshJoinButton();
                        }
                    }
                } else {
                    Toast.makeText(activity, response.msg , Toast.LENGTH_SHORT).show();
                }
            } catch (JsonSyntaxException exception) {
                Toast.makeText(activity, "由于网络原因请求失败，请重试" , Toast.LENGTH_SHORT).show();
            }
        }

        private void joinFailure(JSONObject err) {
            // The error body is not inspected; every HTTP failure shows one generic retry message.
            Toast.makeText(activity, "由于网络原因请求失败，请重试" , Toast.LENGTH_SHORT).show();
            stopLoading();
        }

        private void startLoading() {
            joinButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        private void stopLoading() {
            joinButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

    }
}
