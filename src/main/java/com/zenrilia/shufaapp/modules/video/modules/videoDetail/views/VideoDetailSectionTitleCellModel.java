/*
 * Holds a section heading string, set once in the constructor and read by the section title cell.
 */
package com.zenrilia.shufaapp.modules.video.modules.videoDetail.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VideoDetailSectionTitleCellModel implements CellModelProtocol {

    private String title;

    public String getTitle() {
        return title;
    }

    public VideoDetailSectionTitleCellModel(String title) {
        this.title = title;
    }

}
