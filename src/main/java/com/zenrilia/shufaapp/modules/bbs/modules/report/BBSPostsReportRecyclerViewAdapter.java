/*
 * Binds the list of report reasons with a single row kind, the report cell from this module's
 * views package.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.report;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.bbs.modules.report.views.BBSPostsReportCellAdapter;

import java.util.ArrayList;

/**
 * Adapter for the report reason rows.
 */
public class BBSPostsReportRecyclerViewAdapter extends AppRecyclerViewAdapter {
    public BBSPostsReportRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        // No spacer or header delegate is registered, so the list holds only reason rows.
        addDelegate(new BBSPostsReportCellAdapter(activity));
    }
}
