/*
 * Holds one section heading's title, which is fixed at construction and read by the section title
 * cell when it binds.
 */
package com.zenrilia.shufaapp.modules.video.modules.index.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VideoIndexSectionTitleCellModel implements CellModelProtocol {
    private String title;

    public String getTitle() {
        return title;
    }

    public VideoIndexSectionTitleCellModel(String title) {
        this.title = title;
    }
}
