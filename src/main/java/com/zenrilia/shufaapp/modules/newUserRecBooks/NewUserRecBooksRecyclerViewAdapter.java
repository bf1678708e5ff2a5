/*
 * Pairs the base list adapter with two delegates: the shared AppTipsCellAdapter from the global
 * cells and this module's own NewUserRecBookCellAdapter.
 */
package com.zenrilia.shufaapp.modules.newUserRecBooks;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.AppTipsCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.newUserRecBooks.views.NewUserRecBookCellAdapter;

import java.util.ArrayList;

/**
 * New-user recommended books: a tips row followed by one selectable row per book.
 */
public class NewUserRecBooksRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public NewUserRecBooksRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        // The model list goes to the base adapter first. Each delegate is then built with the
        // activity, which the base adapter never receives.
        super(cellModels);
        addDelegate(new AppTipsCellAdapter(activity));
        addDelegate(new NewUserRecBookCellAdapter(activity));
    }
}
