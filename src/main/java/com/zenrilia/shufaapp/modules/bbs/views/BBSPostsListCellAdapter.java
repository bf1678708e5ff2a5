/*
 * Builds and binds RecyclerView rows for forum post lists, acting as one adapter delegate among
 * others that share a List<CellModelProtocol>. The delegate claims positions that hold a
 * BBSPostsListCellModel, inflates the row layout and passes each bind to Cell.configureCell. That
 * method fills in the author, title, time and reply count, then places up to nine content images
 * by absolute margins inside a FrameLayout. Image positions come from imageFrame and the container
 * height from imageContainerHeight; both use the same width, spacing and 0.75 ratio, so they must
 * change together. Taps go to the bound model, which calls its listener.
 */
package com.zenrilia.shufaapp.modules.bbs.views;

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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.bbs.BBSPostsImageModel;
import com.zenrilia.shufaapp.global.models.bbs.BBSUserModel;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.ArrayList;
import java.util.List;

public class BBSPostsListCellAdapter
        extends AdapterDelegate<List<CellModelProtocol>> {

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Rows holding any other model type are left for the other delegates in the same list.
        return items.get(position) instanceof BBSPostsListCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The row is inflated with attachToRoot false so RecyclerView can attach it itself; its
        // root must be a TouchableOpacity because Cell casts it.
        return new Cell(activity, inflater.inflate(R.layout.bbs_posts_list_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast holds because this delegate's onCreateViewHolder only creates Cell holders;
        // payloads are not read, so every bind redraws the whole row.
        Cell cell = (Cell) holder;
        cell.configureCell(items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        Activity activity;
        TouchableOpacity contentView;
        SimpleDraweeView userFaceView;
        TouchableOpacity userFaceButton;
        TextView userNicknameTextView;
        TextView titleTextView;
        FrameLayout imagesContainer;
        TextView timeTextView;
        TextView commentCountTextView;

        /**
         * Set on each configureCell call and read by the click handlers, so taps act on the model
         * the holder was last bound to; it is null until the first bind.
         */
        BBSPostsListCellModel cellModel;

        /**
         * Holds the image views created for the current bind; it is cleared and refilled together
         * with the container's children.
         */
        ArrayList<SimpleDraweeView> contentImages;

        public Cell(Activity activity, @NonNull View itemView) {
            super(itemView);
            this.activity = activity;
            this.contentImages = new ArrayList<>();

            this.contentView = (TouchableOpacity) itemView;

            this.userFaceView = this.contentView.findViewById(R.id.user_face_view);
            this.userFaceButton = this.contentView.findViewById(R.id.user_face_button);
            this.userNicknameTextView = this.contentView.findViewById(R.id.user_nickname_text_view);
            this.titleTextView = this.contentView.findViewById(R.id.title_text_view);
            this.imagesContainer = this.contentView.findViewById(R.id.images_container);
            this.timeTextView = this.contentView.findViewById(R.id.time_text_view);
            this.commentCountTextView = this.contentView.findViewById(R.id.comment_count_text_view);


            // Listeners are attached once per holder and read cellModel only when tapped, so they
            // stay valid across recycling.
            this.contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity opacity) {
                    cellClick();
                }
            });

            this.userFaceButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity opacity) {
                    userClick();
                }
            });
        }

        @Override
        public void configureCell(CellModelProtocol cellModel) {
            this.cellModel = (BBSPostsListCellModel) cellModel;


            // These defaults keep the face and nickname empty when the post has no user;
            // safeString is applied to each field that is read.
            String faceUrl = "", nickname = "";
            BBSUserModel user = this.cellModel.getUser();
            if (user != null) {
                faceUrl = AppUtility.safeString(user.getFace_url());
                nickname = AppUtility.safeString(user.getNick_name());
            }

            Uri imageUri = Uri.parse(faceUrl);
            this.userFaceView.setImageURI(imageUri);

            this.userNicknameTextView.setText(nickname);

            this.titleTextView.setText(this.cellModel.getTitle());

            // 图片
            this.imagesContainer.removeAllViews();
            // A recycled holder still carries the previous post's image views, so both the
            // children and this list are cleared before rebuilding.
            this.contentImages.clear();
            // The cast assumes the container's parent is a LinearLayout; these params receive the
            // height and top margin set below.
            LinearLayout.LayoutParams imagesContainerParams =
                    (LinearLayout.LayoutParams) this.imagesContainer.getLayoutParams();
            int contentImagesCount = this.cellModel.getContentImages().size();
            if (contentImagesCount > 0) {
                this.imagesContainer.setVisibility(View.VISIBLE);
                // The cast comes after multiplying, so a density of 2.75 gives a 27 px margin.
                imagesContainerParams.topMargin = (int) (AppTheme.screenDensity() * 10);
                // The usable width is the screen width minus the list padding on both sides; every
                // frame and the container height derive from it.
                float frameWidth = AppUtility.screenWidth((Activity) this.activity) -
                        this.activity.getResources().getDimension(R.dimen.bbs_list_left_right_padding) * 2.0f;
                int imageCount = this.cellModel.getContentImages().size();
                int imageIndex = 0;
                for (BBSPostsImageModel imageModel : this.cellModel.getContentImages()) {
                    Rect contentImageFrame = this.imageFrame(frameWidth, imageCount, imageIndex);
                    SimpleDraweeView imageView = new SimpleDraweeView((Activity) this.activity);
                    // Each image gets a fresh view with a 300 ms fade and a placeholder shown
                    // until loading completes.
                    imageView.setHierarchy(
                            new GenericDraweeHierarchyBuilder(this.activity.getResources())
                            .setFadeDuration(300)
                            .setPlaceholderImage(R.drawable.image_placeholder)
                            .build());

                    // Images are decoded at 80% of their on-screen frame; for example, a 329x247
                    // frame requests 263x197.
                    int resizeWidth = (int) (contentImageFrame.width * 0.8f);
                    int resizeHeight = (int) (contentImageFrame.height * 0.8f);
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(
                            Uri.parse(AppUtility.safeString(imageModel.getUrl()))
                    ).setResizeOptions(new ResizeOptions(resizeWidth, resizeHeight))
                            .build();
                    DraweeController controller =
                            Fresco.newDraweeControllerBuilder()
                            .setOldController(imageView.getController())
                            .setImageRequest(imageRequest)
                            .build();

                    imageView.setController(controller);

                    // The view is added before its params are read because addView without params
                    // gives it FrameLayout default params; a new view has none before that, so the
                    // cast would fail.
                    this.imagesContainer.addView(imageView);
                    this.contentImages.add(imageView);
                    FrameLayout.LayoutParams param =
                            (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    param.leftMargin = contentImageFrame.x;
                    param.topMargin = contentImageFrame.y;
                    param.width = contentImageFrame.width;
                    param.height = contentImageFrame.height;
                    imageView.setLayoutParams(param);

                    imageIndex += 1;
                }

                // The height is set explicitly because the children are placed by margins; six
                // images on a 1000 px width at density 3 give two rows of 247 plus one 6 px gap,
                // which is 500 px.
                imagesContainerParams.height = this.imageContainerHeight(frameWidth, imageCount);
                this.imagesContainer.setLayoutParams(imagesContainerParams);
            } else {
                // INVISIBLE still reserves layout space, so the height and margin are zeroed to
                // collapse the container when there are no images.
                imagesContainerParams.height = 0;
                imagesContainerParams.topMargin = 0;
                this.imagesContainer.setLayoutParams(imagesContainerParams);

                this.imagesContainer.setVisibility(View.INVISIBLE);
            }

            this.timeTextView.setText(this.cellModel.getAddTimeString());
            this.commentCountTextView.setText(this.cellModel.getCommentCountString());
        }

        /**
         * Returns one image's pixel frame, with the grid chosen by count: one full-width image;
         * two columns for 2 or 4; three columns for 3 and 6 to 9; and, for 5, two large images
         * over three small ones. Spacing is 2 dp times the screen density. With width 1000 and
         * density 3 (spacing 6), four images are each 497x372.75, so index 3 lands at x 503, y 378
         * after truncation. A count of 0 or above 9 gets an empty frame.
         */
        private Rect imageFrame(float imageContentWidth, int imageCount, int imageIndex) {
            float spacing = AppTheme.screenDensity() * contentImageSpace;
            switch (imageCount) {
                case 1: {
                    return new Rect(0, 0, (int) imageContentWidth, (int) (imageContentWidth * imageHeightWidthR));
                }
                case 2:
                case 4: {
                    float imageWidth = (imageContentWidth - spacing) / 2.0f;
                    float imageHeight = imageWidth * imageHeightWidthR;
                    float x = (float) (imageIndex % 2) * (imageWidth + spacing);
                    float y = (float) (imageIndex / 2) * (imageHeight + spacing);

                    return new Rect((int) x, (int) y, (int) imageWidth, (int) imageHeight);
                }
                case 3:
                case 6:
                case 7:
                case 8:
                case 9: {
                    float imageWidth = (imageContentWidth - 2 * spacing) / 3.0f;
                    float imageHeight = imageWidth * imageHeightWidthR;
                    float x = (float) (imageIndex % 3) * (imageWidth + spacing);
                    float y = (float) (imageIndex / 3) * (imageHeight + spacing);

                    return new Rect((int) x, (int) y, (int) imageWidth, (int) imageHeight);
                }
                // Indexes 0 and 1 fill the top row at half width, and indexes 2 to 4 sit in a
                // three-column row below; at width 1000 with spacing 6, index 3 is small index 1
                // at x 335, y 378, sized 329x247.
                case 5: {
                    float imageWidth = (imageContentWidth - spacing) / 2.0f;
                    float imageHeight = imageWidth * imageHeightWidthR;

                    float imageSmallWidth = (imageContentWidth - 2 * spacing) / 3.0f;
                    float imageSmallHeight = imageSmallWidth * imageHeightWidthR;

                    if (imageIndex <= 1) {
                        float x = (float) imageIndex * (imageWidth + spacing);
                        float y = 0;

                        return new Rect((int) x, (int) y, (int) imageWidth, (int) imageHeight);
                    } else {
                        int smallImageIndex = imageIndex - 2;
                        float x = (float) smallImageIndex * (imageSmallWidth + spacing);
                        float y = imageHeight + spacing;

                        return new Rect((int) x, (int) y, (int) imageSmallWidth, (int) imageSmallHeight);
                    }
                }
                default: {
                    return new Rect(0, 0, 0, 0);
                }
            }
        }

        /**
         * Computes the container height for the same layouts imageFrame produces: rows times row
         * height plus one spacing between each pair of rows, truncated to int. For five images it
         * is the large row, plus spacing, plus the small row, for example 372.75 + 6 + 247 = 625
         * on a 1000 px width at density 3. Counts that imageFrame leaves empty give 0.
         */
        private int imageContainerHeight(float imageContentWidth, int imageCount) {
            float spacing = AppTheme.screenDensity() * contentImageSpace;
            float height = 0.0f;
            switch (imageCount) {
                case 1: {
                    height = imageContentWidth * imageHeightWidthR;
                    break;
                }
                case 2:
                case 4: {
                    float onImageHeight = (imageContentWidth - spacing) / 2.0f * imageHeightWidthR;
                    int count = (int) Math.ceil(imageCount / 2.0);
                    height = ((float) count) * onImageHeight + ((float) count - 1.0f) * spacing;
                    break;
                }
                case 3:
                case 6:
                case 7:
                case 8:
                case 9: {
                    float onImageHeight = (imageContentWidth - 2 * spacing) / 3.0f * imageHeightWidthR;
                    // For 7 or 8 images this rounds up to a third, partly filled row.
                    int count = (int) Math.ceil(imageCount / 3.0);
                    height = ((float) count) * onImageHeight + ((float) count - 1.0f) * spacing;
                    break;
                }
                case 5: {
                    float imageHeight = (imageContentWidth - spacing) / 2.0f * imageHeightWidthR;
                    float imageSmallHeight = (imageContentWidth - 2 * spacing) / 3.0f * imageHeightWidthR;
                    height = imageHeight + spacing + imageSmallHeight;
                    break;
                }
                default: {
                    height = 0;
                }
            }

            return (int) height;
        }

        /**
         * The null check covers a tap that arrives before the holder is first bound; the model
         * also checks for a listener and a user.
         */
        private void userClick() {
            if (this.cellModel != null) {
                this.cellModel.performUserClick();
            }
        }

        /**
         * Forwards row taps to the bound post model and does nothing before the first bind.
         */
        private void cellClick() {
            if (this.cellModel != null) {
                this.cellModel.performPostsClick();
            }
        }


        /**
         * An integer frame in container pixels, where x and y become the left and top margins and
         * width and height become the view size.
         */
        private class Rect {
            private int x;
            private int y;
            private int width;
            private int height;

            Rect(int x, int y, int width, int height) {
                this.x = x;
                this.y = y;
                this.width = width;
                this.height = height;
            }
        }



        /**
         * The height-to-width ratio of every image frame, giving 4:3 landscape images;
         * contentImageSpace is the gap in dp and is multiplied by screen density wherever it is
         * used.
         */
        private final static float imageHeightWidthR = 0.75f;
        private final static float contentImageSpace = 2.0f;
    }

    /**
     * The inflater and activity are shared by every holder this delegate creates.
     */
    public BBSPostsListCellAdapter(Activity activity) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    private LayoutInflater inflater;
    private Activity activity;
}
