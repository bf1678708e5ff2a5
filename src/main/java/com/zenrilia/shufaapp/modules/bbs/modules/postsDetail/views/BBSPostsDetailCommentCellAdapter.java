/*
 * Renders one comment row: the author's face and nickname, the post time, the text, a vertical
 * stack of attached images and a list of reply views. The delegate picks positions that hold a
 * BBSPostsDetailCommentCellModel and binds them through the nested Cell. The Cell rebuilds the
 * image and reply views on every bind, because a holder is reused for different comments. Taps on
 * the author, an image, the text or a reply all go to the listener of the bound model, and each
 * tap handler does nothing when that listener is null.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsImageModel;
import com.zenrilia.shufaapp.global.models.bbs.BBSUserModel;
import com.zenrilia.shufaapp.global.requests.bbs.BBSPostsCommentListRequest;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;
import com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views.subCommentTextview.BBSPostsDetailSubCommentTextView;

import java.util.ArrayList;
import java.util.List;

public class BBSPostsDetailCommentCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    /**
     * Each Cell uses this to create image and reply views at bind time and to read the screen
     * width and dimension resources.
     */
    private Activity activity;

    public BBSPostsDetailCommentCellAdapter(@NonNull Activity activity) {
        super();
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        return items.get(position) instanceof BBSPostsDetailCommentCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        return new BBSPostsDetailCommentCellAdapter.Cell(inflater.inflate(R.layout.bbs_posts_detail_comment_cell, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((BBSPostsDetailCommentCellAdapter.Cell)holder).configureCell((BBSPostsDetailCommentCellModel)items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        private TouchableOpacity userFaceButton;
        private SimpleDraweeView userFaceImageView;
        private TouchableOpacity userNicknameButton;
        private TextView userNicknameTextView;
        private TextView addTimeTextView;
        private TextView contentTextView;
        private FrameLayout imagesContainer;
        private LinearLayout subCommentsContainer;

        /**
         * Assigned at the end of configureCell. The click helpers below read it for the listener
         * and the comment's ids.
         */
        private BBSPostsDetailCommentCellModel cellModel;
        private Activity activity;

        public Cell(@NonNull View itemView, @NonNull Activity activity) {
            super(itemView);
            this.activity = activity;

            imageViews = new ArrayList<>();
            subCommentTextViews = new ArrayList<>();

            userFaceButton = (TouchableOpacity)itemView.findViewById(R.id.user_face_button);
            userFaceImageView = (SimpleDraweeView)itemView.findViewById(R.id.user_face_view);
            userNicknameButton = (TouchableOpacity)itemView.findViewById(R.id.user_nickname_button);
            userNicknameTextView = (TextView)itemView.findViewById(R.id.user_nickname_text_view);
            addTimeTextView = (TextView)itemView.findViewById(R.id.add_time_text_view);
            contentTextView = (TextView)itemView.findViewById(R.id.content_text_view);
            imagesContainer = (FrameLayout)itemView.findViewById(R.id.images_container);
            subCommentsContainer = (LinearLayout)itemView.findViewById(R.id.sub_comments_container);

            // The face button and the nickname button both report the comment's author through
            // commentUserClick.
            userFaceButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    commentUserClick();
                }
            });

            userNicknameButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    commentUserClick();
                }
            });

            // Tapping the comment text starts a reply to the top-level comment; see replyComment.
            contentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    replyComment();
                }
            });
        }

        /**
         * Holds the image views created by the latest bind. It is emptied together with
         * imagesContainer's children at the start of each bind.
         */
        private ArrayList<SimpleDraweeView> imageViews;

        /**
         * Holds the reply views of the latest bind. It is reset the same way before new replies
         * are added.
         */
        private ArrayList<BBSPostsDetailSubCommentTextView> subCommentTextViews;

        @Override
        public void configureCell(@NonNull CellModelProtocol cellModelProtocol) {
            // A reused holder still carries the previous comment's images. They are removed first
            // so the images of earlier rows do not pile up under this one.
            imageViews.clear();
            imagesContainer.removeAllViews();

            BBSPostsDetailCommentCellModel cellModel = (BBSPostsDetailCommentCellModel)cellModelProtocol;

            Uri userFaceUri = Uri.parse(cellModel.getUserFaceUrl());
            userFaceImageView.setImageURI(userFaceUri);
            userNicknameTextView.setText(cellModel.getUserNickname());
            addTimeTextView.setText(cellModel.getAddTime());
            contentTextView.setText(cellModel.getContentText());

            float leftMargin = 0;
            float topMargin = 0;
            // Image width is the screen width minus the list's left and right padding, the author
            // face size and a 10dp gap. For example, with screen width 1080, padding 30, face 80
            // and density 2, this gives 1080 - 60 - 80 - 20 = 920.
            float cellWidth = AppUtility.screenWidth(activity) - activity.getResources().getDimension(R.dimen.bbs_list_left_right_padding) * 2 - activity.getResources().getDimension(R.dimen.bbs_posts_cell_user_face_wh) - 10 * AppTheme.screenDensity();
            float cellHeight;

            // With no images the loop below does not run, so topMargin stays 0 and the container's
            // height is later set to 0.
            imagesContainer.setVisibility(cellModel.getContentImages().size() > 0 ? View.VISIBLE : View.INVISIBLE);
            int photoIndex = 0;
            for (BBSPostsImageModel singleImage : cellModel.getContentImages()) {
                // each image is preceded by a 10dp gap
                topMargin += 10 * AppTheme.screenDensity();

                float initialHeight = 100;
                float width = 0;
                float height = 0;
                // When both dimensions are known, the image keeps its aspect ratio at the full
                // cell width: 800 by 600 at width 920 gives height 690. If either is zero or
                // negative, a fixed 100dp is used instead, which is 200 at density 2.
                if (singleImage.getWidth() > 0 && singleImage.getHeight() > 0) {
                    width = singleImage.getWidth();
                    height = singleImage.getHeight();
                    cellHeight = cellWidth * ((float) height / (float) width);
                } else {
                    cellHeight = initialHeight * AppTheme.screenDensity();
                }

                SimpleDraweeView imageView = new SimpleDraweeView(activity);
                // A per-image copy, because the anonymous listener can capture only an effectively
                // final local and must report this image's position, not the running counter.
                int index = photoIndex;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        imageClick(cellModel.getContentImages(), index);
                    }
                });

                // Each image gets its own Fresco hierarchy, which fades in over 300 ms and shows
                // the placeholder drawable until loading finishes.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(activity.getResources())
                        .setFadeDuration(300)
                        .setPlaceholderImage(R.drawable.image_placeholder)
                        .build();
                imageView.setHierarchy(hierarchy);
                imageView.setImageURI(Uri.parse(AppUtility.safeString(singleImage.getUrl())));

                imagesContainer.addView(imageView);
                imageViews.add(imageView);

                // addView gives a view that has no params the container's default FrameLayout
                // params. Reading them before adding the view would return null, so this order is
                // required.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
                // FrameLayout puts its children at the top-left, so margins position each image.
                // leftMargin stays 0 and topMargin carries the running height: with a 20 gap and
                // heights 690 and 200, the images start at 20 and 730.
                params.leftMargin = (int)leftMargin;
                params.topMargin = (int)topMargin;
                params.width = (int)cellWidth;
                params.height = (int)cellHeight;
                imageView.setLayoutParams(params);

                // After that example loop topMargin ends at 930, which is the total height
                // including every gap.
                topMargin += cellHeight;
                photoIndex += 1;
            }

            {
                // The container is given the stacked total, since its margin-placed children would
                // not size it by themselves. The cast requires imagesContainer to sit in a
                // LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imagesContainer.getLayoutParams();
                params.height = (int)topMargin;
                imagesContainer.setLayoutParams(params);
            }

            // Reply views from the previous bind are dropped for the same reason as the images.
            subCommentTextViews.clear();
            subCommentsContainer.removeAllViews();
            // A null list and an empty list are treated alike and both take the else branch.
            if (cellModel.getSubComments() != null && cellModel.getSubComments().size() > 0) {
                int ii = 0;
                for (BBSPostsCommentListRequest.Response.SubCommentItem subComment : cellModel.getSubComments()) {

                {BBSPostsDetailSubCommentTextView subCommentTextView = new BBSPostsDetailSubCommentTextView(activity);
                // Tapping a reply's user reports that user's id. Tapping its content starts a
                // reply to that reply's author.
                subCommentTextView.setListener(new BBSPostsDetailSubCommentTextView.Listener() {
                    @Override
                    public void userClick(int userId) {
                        subCommentUserClick(userId);
                    }

                    @Override
                    public void contentClick(BBSUserModel user, int subCommentId) {
                        replySubComment(user, subCommentId);
                    }
                });
                // Text size 15 is in scaled pixels, the unit TextView.setTextSize(float) uses, and
                // line height is 1.4 times normal.
                subCommentTextView.setTextSize(15.0f);
                subCommentTextView.setLineSpacing(0, 1.4f);

                subCommentTextView.configureData(subComment);

                subCommentsContainer.addView(subCommentTextView);
                subCommentTextViews.add(subCommentTextView);

                // The params exist only after addView above and are LinearLayout params because
                // the container is a LinearLayout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)subCommentTextView.getLayoutParams();
                // Only the first reply gets a 10dp top margin, and every reply gets a 10dp bottom
                // margin, so two adjacent replies are 10dp apart.
                if (ii == 0) {
                    layoutParams.topMargin = (int)(10 * AppTheme.screenDensity());
                }
                layoutParams.bottomMargin = (int)(10 * AppTheme.screenDensity());
                subCommentTextView.setLayoutParams(layoutParams);
                
                ii += 1;
            }}

            {
                // When replies exist, the container gets a 10dp bottom margin and is shown. The
                // else branch sets that margin to 0 and makes the container invisible.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)subCommentsContainer.getLayoutParams();
                params.bottomMargin = (int)(10 * AppTheme.screenDensity());
                subCommentsContainer.setLayoutParams(params);

                subCommentsContainer.setVisibility(View.VISIBLE);
            }
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)subCommentsContainer.getLayoutParams();
                params.bottomMargin = (int)(0);
                subCommentsContainer.setLayoutParams(params);

                subCommentsContainer.setVisibility(View.INVISIBLE);
            }

            // The click helpers read this field. The image listeners created above captured the
            // local model directly.
            this.cellModel = cellModel;
        }

        /**
         * The index set at bind time is passed on together with the whole image list of the
         * comment.
         */
        private void imageClick(ArrayList<BBSPostsImageModel> photos, int index) {
            if (cellModel.getListener() != null) {
                cellModel.getListener().imageClick(photos, index);
            }
        }

        private void commentUserClick() {
            if (cellModel.getListener() != null) {
                cellModel.getListener().userClick(cellModel.getUserId());
            }
        }

        private void subCommentUserClick(int userId) {
            if (cellModel.getListener() != null) {
                cellModel.getListener().userClick(userId);
            }
        }

        /**
         * A tap on the comment text replies to its author, with this comment's id and
         * parentCommentId 0.
         */
        private void replyComment() {
            if (cellModel.getListener() != null) {
                cellModel.getListener().replyComment(cellModel.getUserId(), cellModel.getUserNickname(), cellModel.getId(), 0);
            }
        }

        /**
         * A tap on a reply addresses that reply's author. This comment's id goes in as
         * replyCommentId and the reply's own id as parentCommentId.
         */
        private void replySubComment(BBSUserModel subCommentUser, int parentCommentId) {
            if (cellModel.getListener() != null) {
                cellModel.getListener().replyComment(subCommentUser.getId(), subCommentUser.getNick_name(), cellModel.getId(), parentCommentId);
            }
        }
    }
}
