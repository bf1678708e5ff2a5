/*
 * Data for one grid cell of the character browser: id, display index, character, remote URL, local
 * image path and tap listener. All are set once in the constructor and read by
 * SingleCopybookImageListCell.
 */
package com.zenrilia.shufaapp.modules.copybook.modules.singleCopybookBrowser;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class SingleCopybookImageListCellModel implements CellModelProtocol {
    public interface Listener {
        public void imageClick(SingleCopybookImageListCellModel cellModel);
    };

    private int id;
    private String index;
    private String cnChar;
    private String url;
    private String imagePath;
    private Listener listener;

    public int getId() { return id; }
    public String getIndex() { return this.index; }
    public String getCnChar() {
        return this.cnChar;
    }
    public String getUrl() { return this.url; }
    public String getImagePath() { return this.imagePath; }
    public Listener getListener() { return this.listener; }

    public SingleCopybookImageListCellModel(int id, int index, String cnChar, String url, String imagePath, Listener listener) {
        this.id = id;
        // Stored as text so the cell can pass it straight to TextView.setText. For example, index
        // 12 becomes "12".
        this.index = String.valueOf(index);
        this.cnChar = cnChar;
        this.url = url;
        this.imagePath = imagePath;
        this.listener = listener;
    }
}
