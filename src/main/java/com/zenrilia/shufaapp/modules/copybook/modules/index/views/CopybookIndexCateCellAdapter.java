/*
 * Delegate for category tiles in the copybook index list. It claims positions holding a
 * CopybookIndexCateCellModel and inflates the tile layout into the nested Cell. On bind, the cell
 * shows the cover image, the name and the count text, then sets its height. A tap on the tile is
 * passed back to the model, which calls its own listener with the category id and name.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.index.views;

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
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

import java.util.List;

public class CopybookIndexCateCellAdapter extends AdapterDelegate<List<CellModelProtocol>> {

    private LayoutInflater inflater;
    private Activity activity;

    public CopybookIndexCateCellAdapter(Activity activity){
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
    }

    @Override
    protected boolean isForViewType(@NonNull List<CellModelProtocol> items, int position) {

        CellModelProtocol theClass = items.get(position);

        if (theClass instanceof CopybookIndexCateCellModel){
            return true;
        }else {
            return false;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.copybook_index_cate_cell, parent, false);

        // The activity passed here is used only for the screen width when the cell sets its
        // height.
        RecyclerView.ViewHolder viewHolder = new Cell(view, this.activity);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull List<CellModelProtocol> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ((Cell)holder).configureCell((CopybookIndexCateCellModel)items.get(position));
    }

    /**
     * Finds its child views once, in the constructor, then reuses them for every model it is bound
     * to. The layout must have a TouchableOpacity as its root and must contain the three ids
     * looked up below.
     */
    static class Cell extends RecyclerView.ViewHolder implements CellProtocol {

        TouchableOpacity contentView;
        SimpleDraweeView cateAlbumImageView;
        TextView cateNameTextView;
        TextView copybookCountTextView;
        CopybookIndexCateCellModel cellModel;
        Activity activity;

        public Cell(View itemView, Activity activity) {
            super(itemView);

            this.activity = activity;
            contentView = (TouchableOpacity)itemView;
            cateAlbumImageView = (SimpleDraweeView) itemView.findViewById(R.id.cate_album_imageview);
            cateNameTextView = (TextView) itemView.findViewById(R.id.cate_name_textview);
            copybookCountTextView = (TextView) itemView.findViewById(R.id.copybook_count_textview);

            contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) {
                    buttonClick();
                }
            });
        }

        public void configureCell(CellModelProtocol cellModel){

            // Keeps the model so that later taps go to whichever category is bound now, not to one
            // bound earlier.
            this.cellModel = (CopybookIndexCateCellModel)cellModel;

            String imageUrl = this.cellModel.getAlbumUrl();
            // A null URL shows the bundled default cover. Any non-null string is parsed as a URI
            // and handed to the image view to load.
            if (imageUrl == null){
                cateAlbumImageView.setImageResource(R.drawable.cate_default_album);
            }else {
                Uri imageUri = Uri.parse(imageUrl);
                cateAlbumImageView.setImageURI(imageUri);
            }

            cateNameTextView.setText(this.cellModel.getName());
            copybookCountTextView.setText(this.cellModel.getCopybookCountStr());

            // Same sizing formula as CopybookIndexAddCell, so category and add tiles get the same
            // height in one grid. For example, width 720 px at density 2 gives 720 − 30 = 690,
            // 345, × 0.562 = 193, plus 60, so 253 px.
            int width = AppUtility.screenWidth(this.activity);
            int widthNoPadding = (int)((float)width - 15 * 2);
            int cellWidth = (int)((float)widthNoPadding / 2);
            int cellHeight = (int)(cellWidth * 0.562f);
            cellHeight += (int)(AppTheme.screenDensity() * 30.0);

            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.height = cellHeight;
            contentView.setLayoutParams(params);
        }

        /**
         * Does nothing before the first bind. After that, the model decides whether any listener
         * is called.
         */
        private void buttonClick(){
            if (cellModel != null) {
                cellModel.performOnClick();
            }
        }

    }
}
