package com.zenrilia.shufaapp.modules.copybook.modules.index.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

/**
 * The "+" cell at the end of the library grid. It holds no data, only the tap callback.
 */
public class CopybookIndexAddCellModel implements CellModelProtocol {

    private Listener listener;

    public interface Listener {
        void onClick();
    }

    public CopybookIndexAddCellModel() {
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
