/*
 * Binds the message list with one row kind, the message cell from this module's views package.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.messageList;

import android.app.Activity;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.modules.memberCenter.modules.messageList.views.MessageCellAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

/**
 * No spacer or load-more delegate is registered here.
 */
public class MessageCenterRecyclerViewAdapter extends AppRecyclerViewAdapter {

    public MessageCenterRecyclerViewAdapter(Activity activity, ArrayList<CellModelProtocol> cellModels) {
        super(cellModels);

        addDelegate(new MessageCellAdapter(activity));
    }
}
