/*
 * Binds the rows of the dialog for moving a copybook to another category; one delegate from the
 * same package draws every row.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.index.views.copybookMoveDialog;

import android.content.Context;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

/**
 * Rows of CopybookMoveDialog: one CopybookMoveDialogCellModel per target category.
 */
public class CopybookMoveDialogRecyclerViewAdapter extends AppRecyclerViewAdapter {

    /**
     * Takes a plain Context rather than an Activity, unlike the other list adapters here, and
     * passes it on to the row delegate.
     */
    public CopybookMoveDialogRecyclerViewAdapter(Context context, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);
        addDelegate(new CopybookMoveDialogCellAdapter(context));
    }
}
