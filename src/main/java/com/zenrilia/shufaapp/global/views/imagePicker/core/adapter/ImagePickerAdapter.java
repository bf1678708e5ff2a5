package com.zenrilia.shufaapp.global.views.imagePicker.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.imagePicker.core.data.MediaFile;
import com.zenrilia.shufaapp.global.views.imagePicker.core.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of images with a check mark on each. Selection is kept as a list of paths, in the order
 * the user picked them.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ItemHolder> {

    public interface OnItemClickListener {
        void onItemClick(MediaFile mediaFile, int position);
    }

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<MediaFile> mediaFiles = new ArrayList<>();
    private ArrayList<String> selectedPaths;
    private OnItemClickListener listener;

    public ImagePickerAdapter(Context context, ImageLoader imageLoader, ArrayList<String> selectedPaths) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.selectedPaths = selectedPaths;
    }

    public void setMediaFiles(List<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles != null ? mediaFiles : new ArrayList<MediaFile>();
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.app_core_image_picker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        final MediaFile mediaFile = mediaFiles.get(position);
        final int index = position;
        if (imageLoader != null) {
            imageLoader.loadImage(holder.imageView, mediaFile.getPath());
        }
        holder.checkView.setImageResource(selectedPaths.contains(mediaFile.getPath())
                ? R.drawable.app_core_image_picker_checked : R.drawable.app_core_image_picker_check);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(mediaFile, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaFiles.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView checkView;

        ItemHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_image);
            checkView = itemView.findViewById(R.id.iv_item_check);
        }
    }
}
