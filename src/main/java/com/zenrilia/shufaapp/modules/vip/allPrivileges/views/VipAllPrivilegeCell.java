/*
 * Grid cell that shows one privilege's icon and title and turns a tap into a call to its model's
 * listener with the detail URL. The click handler is set once in the constructor, while
 * configureCell stores whichever model was bound last, so a recycled cell always reports the URL
 * of the row it currently shows. configureCell also sizes the cell as a square, one third of the
 * screen width left after the side and cell padding.
 */
package com.zenrilia.shufaapp.modules.vip.allPrivileges.views;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CellProtocol;

public class VipAllPrivilegeCell extends RecyclerView.ViewHolder implements CellProtocol {

    private Activity activity;
    private TouchableOpacity contentView;
    private SimpleDraweeView iconView;
    private TextView titleTextView;

    private VipAllPrivilegeCellModel cellModel;

    public VipAllPrivilegeCell(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;

        // views
        {
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon_image_view);
            titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);

            // The inflated layout's root must be a TouchableOpacity; any other root view makes
            // this cast throw.
            contentView = (TouchableOpacity) itemView;
            contentView.setOnClickListener(new TouchableOpacity.OnClickListener() {
                @Override
                public void onClick(TouchableOpacity view) { VipAllPrivilegeCell.this.cellDidSelect(); }
            });
        }
    }

    @Override
    public void configureCell(CellModelProtocol cellModel) {
        // Only VipAllPrivilegeCellModel reaches here because the adapter delegate's isForViewType
        // filters positions by that type.
        VipAllPrivilegeCellModel recentUpdateCellModel = (VipAllPrivilegeCellModel)cellModel;
        this.cellModel = recentUpdateCellModel;

        titleTextView.setText(recentUpdateCellModel.getTitle());

        // icon
        {
            Uri uri = Uri.parse(recentUpdateCellModel.getIconUrl());
            iconView.setImageURI(uri);
        }

        // contentView
        {
            float density = AppTheme.screenDensity();
            float content_padding = 4.0f * density;

            int screenWidth = AppUtility.screenWidth(activity);
            float side_padding = (15.0f * density) * 2;
            // Example with density 2 and a 720px screen: side padding 60, cell padding 16, so (720
            // - 60 - 16) / 3 = 214.67, truncated to a 214px square.
            int cellLength = (int) ((screenWidth - side_padding - (content_padding * 2)) / 3.0f);

            // The cast holds because the cell is inflated against a RecyclerView whose layout
            // manager is a GridLayoutManager.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) contentView.getLayoutParams();
            params.width = cellLength;
            params.height = cellLength;
            // Only the top margin is set; horizontal spacing comes solely from the width
            // subtracted above.
            params.topMargin = (int)(content_padding);

            contentView.setLayoutParams(params);
        }
    }

    // Actions

    private void cellDidSelect() {
        // Read once into a local; taps that arrive before any model is bound, or on a model
        // without a listener, are ignored.
        VipAllPrivilegeCellModel cellModel = this.cellModel;
        if ( cellModel == null ) return;
        if ( cellModel.getListener() == null ) return;

        cellModel.getListener().privilegeCellDidSelected(cellModel.getDetailUrl());
    }
}
