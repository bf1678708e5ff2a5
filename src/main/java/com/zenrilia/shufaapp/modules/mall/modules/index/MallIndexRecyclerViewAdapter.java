/*
 * Binds the mall home list: a banner row, the category menu row and goods rows. The goods rows are
 * drawn by the goods cell from the mall's common views.
 */
package com.zenrilia.shufaapp.modules.mall.modules.index;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.mall.common.views.MallGoodsListCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.index.views.MallIndexBannerCellAdapter;
import com.zenrilia.shufaapp.modules.mall.modules.index.views.MallIndexMenuCellAdapter;

import java.util.ArrayList;

/**
 * Mall home list: banner, category menu and goods rows.
 */
public class MallIndexRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public MallIndexRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        this.addDelegate(new MallIndexBannerCellAdapter(activity));
        this.addDelegate(new MallIndexMenuCellAdapter(activity));
        // The banner and menu delegates are specific to this screen and come from its own views
        // package.
        this.addDelegate(new MallGoodsListCellAdapter(activity));
    }
}
