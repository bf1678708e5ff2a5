/*
 * Wraps the base adapter around the category models, with VideoCategoryCellAdapter as its single
 * registered delegate.
 */
package com.zenrilia.shufaapp.modules.video.modules.categoryList;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.video.modules.categoryList.views.VideoCategoryCellAdapter;

import java.util.ArrayList;

/**
 * Video categories: one cell per category.
 */
public class VideoCategoryListRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public VideoCategoryListRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        // The activity reaches only the delegate; the base adapter gets just the models.
        super(cellModels);
        addDelegate(new VideoCategoryCellAdapter(activity));
    }
}
