/*
 * Binds the recommended sections list from cell models built elsewhere, registering four row kinds
 * at construction. The section row delegate is shared with the publish flow's section picker, and
 * the spacer delegate with several other lists.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.sectionsList;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellAdapter;
import com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.sectionsList.views.BBSIndexRecSectionsAllCellAdapter;
import com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.sectionsList.views.BBSIndexRecSectionsTitleCellAdapter;
import com.zenrilia.shufaapp.modules.bbs.views.BBSSectionsCellAdapter;

import java.util.ArrayList;

/**
 * Adapter for section lists: group headings, section rows, spacers and the "all sections" row.
 */
public class BBSIndexRecSectionsRecyclerViewAdapter extends AppRecyclerViewAdapter {
    public BBSIndexRecSectionsRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        // The list may mix all four row kinds because its element type is the shared
        // CellModelProtocol.
        addDelegate(new CommonSpaceCellAdapter(activity));
        addDelegate(new BBSIndexRecSectionsTitleCellAdapter(activity));
        addDelegate(new BBSSectionsCellAdapter(activity));
        addDelegate(new BBSIndexRecSectionsAllCellAdapter(activity));
    }
}
