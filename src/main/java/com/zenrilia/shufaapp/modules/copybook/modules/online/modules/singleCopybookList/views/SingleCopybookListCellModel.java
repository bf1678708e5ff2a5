/*
 * Describes one two-tile row: the left and right copybook models, the tap listener, and pixel
 * sizes precomputed for SingleCopybookListCell. All sizes are fixed at construction, and both
 * tiles are sized from the left model alone.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.online.modules.singleCopybookList.views;

import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.copybook.modules.online.common.views.CopybookListCellModel;

public class SingleCopybookListCellModel implements CellModelProtocol {
    private CopybookListCellModel leftCellModel;
    private CopybookListCellModel rightCellModel;
    private Listener listener;

    public interface Listener {
        public void copybookDidClick(CopybookListCellModel cellModel);
    }


    /**
     * Pixel sizes for both tiles. Width and height stay 0 unless a left model is given; the space
     * is always set.
     */
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int cellSpace = 0;

    public SingleCopybookListCellModel(CopybookListCellModel leftCellModel, CopybookListCellModel rightCellModel, Listener listener) {
        this.leftCellModel = leftCellModel;
        this.rightCellModel = rightCellModel;
        this.listener = listener;

        float screenDensity = AppTheme.screenDensity();
        // Reserves 30dp under the album image for the title. At density 3.0 this is 90 px, so an
        // album 300 px tall gives a cell height of 390.
        int titleHeight = (int) (30.0 * screenDensity);

        // The right model's album size is never read, so the right tile simply matches the left.
        if (leftCellModel != null) {
            this.cellWidth = leftCellModel.getAlbumWidth();
            this.cellHeight = leftCellModel.getAlbumHeight() + titleHeight;
        }

        // A 10dp gap, such as 30 px at density 3.0. The int cast truncates fractions: 10 × 1.33
        // gives 13.
        this.cellSpace = (int) (10 * screenDensity);
    }


    public Listener getListener() {
        return this.listener;
    }

    public CopybookListCellModel getLeftCellModel() {
        return this.leftCellModel;
    }

    public CopybookListCellModel getRightCellModel() {
        return this.rightCellModel;
    }

    public int getCellWidth() {
        return this.cellWidth;
    }

    public int getCellHeight() {
        return this.cellHeight;
    }

    public int getCellSpace() {
        return this.cellSpace;
    }
}
