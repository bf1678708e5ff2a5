/*
 * Renders message rows in a RecyclerView of mixed cell models as one adapter delegate. It claims
 * each position whose model is a MessageCellModel, inflates the message_cell layout into a Cell
 * holder, and binds the model's avatar, nickname, time, text and origin post. The Cell keeps the
 * model it was last bound to, so the click listener set at creation acts on the current row. A
 * click marks that model read, hides the unread dot at once and hands the underlying message item
 * to the model's listener.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.messageList.views;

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

public class MessageCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public MessageCellAdapter(Activity activity) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items,
                                    int position) {
        // The casts in onBindViewHolder depend on this check, because the adapter routes a
        // position here only when its item is a MessageCellModel.
        return items.get(position) instanceof MessageCellModel;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself; the layout
        // root must be a TouchableOpacity, since Cell casts itemView to it.
        return new MessageCellAdapter.Cell(activity, inflater.inflate(R.layout.message_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items,
                                 int position,
                                 @NonNull RecyclerView.ViewHolder holder,
                                 @NonNull List<Object> payloads) {
        ((MessageCellAdapter.Cell) holder).configureCell((MessageCellModel) items.get(position));
    }

    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        private TouchableOpacity contentView;
        private SimpleDraweeView userFaceImageView;
        private TextView userNicknameTextView;
        private TextView timeTextView;
        private TextView messageTextView;
        private TextView originTextView;
        private View dotView;

        /**
         * Model from the latest configureCell; it is null until the first bind, and until then
         * cellClick does nothing.
         */
        MessageCellModel cellModel;

        public Cell(Activity activity, View itemView) {
            super(itemView);

            contentView = (TouchableOpacity) itemView;

            userFaceImageView = contentView.findViewById(R.id.user_face_image_view);
            userNicknameTextView = contentView.findViewById(R.id.user_nickname_text_view);
            timeTextView = contentView.findViewById(R.id.time_text_view);
            messageTextView = contentView.findViewById(R.id.message_text_view);
            originTextView = contentView.findViewById(R.id.origin_text_view);

            // Set once per holder; cellClick reads the cellModel field, so a recycled holder acts
            // on whatever model it was bound to last.
            contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    cellClick();
                }
            });

            dotView = contentView.findViewById(R.id.dot_view);
        }

        @Override
        public void configureCell(CellModelProtocol c) {
            cellModel = (MessageCellModel) c;

            if (cellModel.getFaceUrl() != null) {
                Uri imgUri = Uri.parse(cellModel.getFaceUrl());
                userFaceImageView.setImageURI(imgUri);
            }

            userNicknameTextView.setText(cellModel.getNickname());
            timeTextView.setText(cellModel.getTime());
            messageTextView.setText(cellModel.getMessage());
            originTextView.setText(cellModel.getOriginPost());

            refreshDotView();
        }

        private void refreshDotView() {
            // Unread rows show the dot, and read rows use INVISIBLE rather than GONE so the layout
            // space stays reserved; getRead is unboxed here, so the model must hold a non-null
            // value.
            dotView.setVisibility(cellModel.getRead() ? View.INVISIBLE : View.VISIBLE);
        }

        private void cellClick() {
            if (cellModel != null && cellModel.getListener() != null) {
                cellModel.setRead(true);
                refreshDotView();

                cellModel.getListener().onClickMessage(cellModel.getMessageItem());
            }
        }
    }
}
