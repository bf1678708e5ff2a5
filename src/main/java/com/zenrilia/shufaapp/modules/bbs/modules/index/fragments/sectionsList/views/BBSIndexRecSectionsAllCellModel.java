/*
 * Row model for the all-sections entry. It holds an optional listener, and performCellClick calls
 * it or does nothing when no listener is set.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.index.fragments.sectionsList.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class BBSIndexRecSectionsAllCellModel implements CellModelProtocol {
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void performCellClick() {
        if (listener != null) {
            listener.onCellClick();
        }
    }

    public static interface Listener {
        void onCellClick();
    }
}
