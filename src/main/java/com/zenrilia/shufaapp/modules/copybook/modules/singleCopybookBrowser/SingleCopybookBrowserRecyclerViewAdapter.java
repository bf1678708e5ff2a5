/*
 * Binds the character tile grid of one single-character copybook.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.singleCopybookBrowser;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

/**
 * Single-character copybook page: a grid of character tiles.
 */
public class SingleCopybookBrowserRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public SingleCopybookBrowserRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);
        // The tile delegate lives in this same package, which is why it needs no import.
        addDelegate(new SingleCopybookImageListCellAdapter(activity));
    }
}
