/*
 * Builds and binds RecyclerView rows for forum sections; each row shows an image, a name, post and
 * member counts, and a join button. Binding copies the model into the views and styles the button
 * as joined or not joined. Tapping the button sends a membership request for the section id and
 * swaps the button for a progress bar until the response arrives. On success, the returned joined
 * flag is written to the model that was bound at tap time. The button is redrawn only if the
 * holder still shows that model, and a BBSSectionJoinChangedEvent is posted on the default
 * EventBus. Taps elsewhere on the row go to the model's listener.
 */
package com.zenrilia.shufaapp.modules.bbs.views;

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
import com.zenrilia.shufaapp.global.event.BBSSectionJoinChangedEvent;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSSectionJoinRequest;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BBSSectionsCellAdapter
        extends AdapterDelegate<List<CellModelProtocol>> {

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof BBSSectionsCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new Cell(this.activity, inflater.inflate(R.layout.bbs_sections_list_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        Cell cell = (Cell) holder;
        cell.configureCell(items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol{

        Activity activity;
        TouchableOpacity contentView;
        SimpleDraweeView albumImageView;
        TextView titleTextView;
        TextView subTitleTextView;
        TouchableOpacity joinButton;
        RelativeLayout joinButtonBg;
        TextView joinButtonTextView;
        ProgressBar progressBar;

        /**
         * Replaced on each bind; the join flow captures the current value before sending because a
         * recycled holder may show another section by the time the response arrives.
         */
        BBSSectionsCellModel cellModel;

        public Cell(Activity activity, @NonNull View itemView) {
            super(itemView);
            this.activity = activity;
            this.contentView = (TouchableOpacity) itemView;
            this.albumImageView = this.contentView.findViewById(R.id.album_image_view);
            this.titleTextView = this.contentView.findViewById(R.id.title_text_view);
            this.subTitleTextView = this.contentView.findViewById(R.id.sub_title_text_view);
            this.joinButton = this.contentView.findViewById(R.id.join_button);
            this.joinButtonBg = this.contentView.findViewById(R.id.join_button_bg);
            this.joinButtonTextView = this.contentView.findViewById(R.id.join_button_text_view);
            this.progressBar = this.contentView.findViewById(R.id.progress_bar);

            // The progress bar starts hidden and is shown only while a join request is pending.
            this.progressBar.setVisibility(View.INVISIBLE);

            this.joinButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity opacity) {
                    joinButtonClick();
                }
            });

            this.contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity opacity) {
                    cellDidSelect();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (BBSSectionsCellModel) cellModel;

            // A null image is passed as a null Uri instead of being parsed, because Uri.parse does
            // not accept null.
            if (this.cellModel.getImage() != null) {
                Uri imageUri = Uri.parse(this.cellModel.getImage());
                this.albumImageView.setImageURI(imageUri);
            } else {
                this.albumImageView.setImageURI((Uri) null);
            }

            this.titleTextView.setText(this.cellModel.getName());
            // Both counts are already formatted by the model and are joined here with two spaces.
            this.subTitleTextView.setText(String.format("%s  %s",
                    this.cellModel.getPostsCount(), this.cellModel.getUserCount()));

            // Visibility is chosen per model, and refreshJoinButton runs either way so the button
            // style matches the joined flag.
            this.joinButton.setVisibility(this.cellModel.getShowJoinButton()?
                    View.VISIBLE:View.INVISIBLE);
            this.refreshJoinButton();
        }

        /**
         * Styles the button from the joined flag: the joined background, light gray text and
         * joined label, or the join background, theme-colored text and join label.
         */
        private void refreshJoinButton() {
            if (this.cellModel.getJoined()) {
                this.joinButtonBg.setBackgroundResource(R.drawable.bbs_sections_joined_button_bg);
                this.joinButtonTextView.setTextColor(this.activity.getResources().getColor(R.color.lightGray));
                this.joinButtonTextView.setText("已加入");
            } else {
                this.joinButtonBg.setBackgroundResource(R.drawable.bbs_sections_join_button_bg);
                this.joinButtonTextView.setTextColor(this.activity.getResources().getColor(R.color.themeColor));
                this.joinButtonTextView.setText("加入");
            }
        }

        private void joinButtonClick() {
            // Users who are not logged in are sent to the login page, and no request is made.
            if (!AppLoginUserManager.shareInstance().getIsLogined()) {
                AppPageManager.goToLogin(this.activity);
                return;
            }

            this.startLoading();

            // Captured so the response updates the section that was tapped even if this holder is
            // rebound in the meantime.
            final BBSSectionsCellModel requestModel = this.cellModel;
            BBSSectionJoinRequest.sendRequest(this.activity, this.cellModel.getId(), new AESDecodedHttpResponseHandler() {
                @Override
                public void onFinish() {
                    super.onFinish();
                }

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
            });
        }

        /**
         * State changes only on response code 0 with data present; a non-zero code shows the
         * server's message in a toast and leaves the flag unchanged.
         */
        private void joinSuccess(JSONObject resp, BBSSectionsCellModel model) {
            this.stopLoading();

            try {
                BBSSectionJoinRequest.Response response =
                        BBSSectionJoinRequest.Response.parse(resp,BBSSectionJoinRequest.Response.class);
                if (response.code == 0) {
                    if (response.getData() != null) {
                        model.setJoined(response.getData().getJoined());
                        // Redraws only when this holder still shows the same model; otherwise the
                        // next bind reads the updated flag.
                        if (model == this.cellModel) {
                            this.refreshJoinButton();
                        }

                        // Posted after the model is updated so other screens can react to the
                        // membership change.
                        EventBus.getDefault().post(new BBSSectionJoinChangedEvent());
                    }
                } else {
                    Toast.makeText(this.activity, response.msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JsonSyntaxException ignored) {
                // A malformed response is silently ignored
            }
        }

        /**
         * Any failed request shows a fixed retry message; the error body is not read.
         */
        private void joinFailure(JSONObject err) {
            Toast.makeText(this.activity, "由于网络原因请求失败，请重试", Toast.LENGTH_SHORT).show();

            this.stopLoading();
        }

        /**
         * startLoading and stopLoading toggle between the join button and the progress bar, and
         * both response paths call stopLoading.
         */
        private void startLoading() {
            this.joinButton.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
        }

        private void stopLoading() {
            this.joinButton.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.INVISIBLE);
        }

        /**
         * Row taps before the first bind are ignored.
         */
        private void cellDidSelect() {
            if (this.cellModel != null) {
                this.cellModel.performCellClick();
            }
        }
    }

    public BBSSectionsCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    private LayoutInflater inflater;
    private Activity activity;
}
