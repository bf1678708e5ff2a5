/*
 * Binds the author list, which interleaves dynasty header rows with author rows in one flat list
 * of cell models.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorList;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorList.views.AuthorListCellAdapter;
import com.zenrilia.shufaapp.modules.copybook.modules.online.modules.authorList.views.AuthorListDynastyCellAdapter;

import java.util.ArrayList;

/**
 * Dynasty header rows and author rows in one list.
 */
public class AuthorListRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public AuthorListRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> items) {
        super(items);

        // Headers and authors sit in the same list, so grouping by dynasty depends on the order in
        // which the caller adds the models.
        addDelegate(new AuthorListDynastyCellAdapter(activity));
        addDelegate(new AuthorListCellAdapter(activity));
    }
}
