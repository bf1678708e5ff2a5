package com.zenrilia.shufaapp.modules.video.modules.index.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

/**
 * Row model for the fixed menu row. It carries no data, only the listener for the three buttons.
 */
public class VideoIndexMenuCellModel implements CellModelProtocol {
    private VideoIndexMenuCellModel.Listener listener;

    public interface Listener {
        void onClickHotButton();
        void onClickNewButton();
        void onClickCategoryButton();
    }

    public VideoIndexMenuCellModel.Listener getListener() {
        return listener;
    }

    public void setListener(VideoIndexMenuCellModel.Listener listener) {
        this.listener = listener;
    }

    public VideoIndexMenuCellModel() {
    }
}
