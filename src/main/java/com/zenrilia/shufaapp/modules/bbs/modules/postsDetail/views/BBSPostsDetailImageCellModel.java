/*
 * Carries one image's size, URL and position for an image row, and turns a tap into a callback
 * with that position. Width and height are cast to int when the model is built. performImageClick
 * does nothing until setListener has supplied a listener.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.postsDetail.views;

import com.zenrilia.shufaapp.global.models.bbs.BBSPostsImageModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class BBSPostsDetailImageCellModel implements CellModelProtocol {

    private int width;
    private int height;
    private String imageUrl;

    /**
     * This is the position given by the caller at construction. Listener.imageClick receives it
     * unchanged.
     */
    private int index;

    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }
    public String getImageUrl() {
        return imageUrl;
    }

    public interface Listener {
        void imageClick(int index);
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public BBSPostsDetailImageCellModel(BBSPostsImageModel imageModel, int index) {
        this.index = index;

        this.width = (int)imageModel.getWidth();
        this.height = (int)imageModel.getHeight();
        this.imageUrl = imageModel.getUrl();
    }

    public void performImageClick() {
        if (this.listener != null) {
            this.listener.imageClick(this.index);
        }
    }
}
