/*
 * Binds the list of sections to pick from when publishing. It uses the same section row as the
 * forum's recommended sections list, plus the shared spacer row.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.publishSelectSection;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellAdapter;
import com.zenrilia.shufaapp.modules.bbs.views.BBSSectionsCellAdapter;

import java.util.ArrayList;

/**
 * Adapter for the joined-sections list: a spacer, then one row per section.
 */
public class BBSPublishSelectSectionRecyclerViewAdapter extends AppRecyclerViewAdapter {
    public BBSPublishSelectSectionRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        addDelegate(new CommonSpaceCellAdapter(activity));
        // A change to this shared section row also changes the recommended sections list.
        addDelegate(new BBSSectionsCellAdapter(activity));
    }
}
