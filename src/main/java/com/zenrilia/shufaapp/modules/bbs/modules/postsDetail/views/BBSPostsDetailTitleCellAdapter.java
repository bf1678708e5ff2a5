/*
 * Shows the post header row: the title, the author's face and nickname, the section name and the
 * body text, all read from a BBSPostsDetailTitleCellModel. The delegate matches positions that
 * hold that model and binds them through the nested Cell. The Cell keeps the bound model and
 * forwards taps on the user button and the section button to performUserClick and
 * performSectionClick. What a tap actually does is therefore left to the title cell model and
 * whatever it holds.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class BBSPostsDetailTitleCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;

    public BBSPostsDetailTitleCellAdapter(@NonNull Activity activity) {
        super();
        inflater = activity.getLayoutInflater();
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {
        // Only title models match here, which is what makes the cast in onBindViewHolder safe to
        // perform.
        return items.get(position) instanceof BBSPostsDetailTitleCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // The row is inflated unattached, because RecyclerView attaches it when the holder is
        // used.
        return new Cell(inflater.inflate(R.layout.bbs_posts_detail_title_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell)holder).configureCell((BBSPostsDetailTitleCellModel)items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        private TextView titleTextView;
        private TouchableOpacity userButton;
        private SimpleDraweeView userFaceImageView;
        private TextView userNicknameTextView;
        private TouchableOpacity sectionButton;
        private TextView sectionTextView;
        private TextView contentTextView;

        /**
         * Package-private. It is set at the start of configureCell, before any view is filled, and
         * both click helpers read it.
         */
        BBSPostsDetailTitleCellModel cellModel;

        public Cell(@NonNull View itemView) {
            super(itemView);

            titleTextView = (TextView)itemView.findViewById(R.id.title_text_view);
            userButton = (TouchableOpacity)itemView.findViewById(R.id.user_button);
            userFaceImageView = (SimpleDraweeView)itemView.findViewById(R.id.user_face_view);
            userNicknameTextView = (TextView)itemView.findViewById(R.id.user_nickname_text_view);
            sectionButton = (TouchableOpacity)itemView.findViewById(R.id.section_button);
            sectionTextView = (TextView)itemView.findViewById(R.id.section_name_text_view);
            contentTextView = (TextView)itemView.findViewById(R.id.content_text_view);

            // One button covers the face and the nickname together, so a tap on either reaches
            // userFaceButtonClick.
            userButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    userFaceButtonClick();
                }
            });

            // The section button has its own handler, so the section name and the author can be
            // tapped separately.
            sectionButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    sectionButtonClick();
                }
            });
        }

        @Override
        public void configureCell(@NonNull CellModelProtocol cellModelProtocol) {
            BBSPostsDetailTitleCellModel cellModel = (BBSPostsDetailTitleCellModel)cellModelProtocol;
            // The model is stored before the views are filled, so it is in place by the time this
            // bind finishes.
            this.cellModel = cellModel;

            titleTextView.setText(cellModel.getTitle());
            // The face URL string is parsed as it is, and the Fresco view loads from the resulting
            // Uri.
            Uri userFaceUri = Uri.parse(cellModel.getFaceUrl());
            userFaceImageView.setImageURI(userFaceUri);
            userNicknameTextView.setText(cellModel.getNickname());
            sectionTextView.setText(cellModel.getSectionName());
            contentTextView.setText(cellModel.getContent());
        }

        private void userFaceButtonClick() {
            // Guards taps that arrive before the first bind, when no model is stored yet.
            if (this.cellModel != null) {
                this.cellModel.performUserClick();
            }
        }

        private void sectionButtonClick() {
            // The same guard applies to the section button, and the model decides what a section
            // tap does.
            if (this.cellModel != null) {
                this.cellModel.performSectionClick();
            }
        }
    }
}
