/*
 * Row model for one recommended copybook. The constructor copies the cover URL, name and author
 * from a copybook list item and starts unselected. It also keeps the item itself, so selected rows
 * can be mapped back to their source data. Only selected changes after construction; the cell
 * toggles it on tap.
 */
package com.zenrilia.shufaapp.modules.newUserRecBooks.views;

import com.zenrilia.shufaapp.global.requests.copybook.CopybookListRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class NewUserRecBookCellModel implements CellModelProtocol {
    private String albumUrl;
    private String name;
    private String author;
    /**
     * Boxed Boolean that starts as false. A null passed to setSelected would fail when the cell
     * unboxes it.
     */
    private Boolean selected;
    private CopybookListRequest.Response.CopybookListItem listItem;

    public String getAlbumUrl() {
        return albumUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getName() {
        return name;
    }

    public Boolean getSelected(){ return  selected; }

    public void setSelected(Boolean selected){
        this.selected = selected;
    }

    public CopybookListRequest.Response.CopybookListItem getListItem() {
        return listItem;
    }

    public NewUserRecBookCellModel(CopybookListRequest.Response.CopybookListItem copybookListItem){
        this.albumUrl = copybookListItem.getAlbum_url();
        this.name = copybookListItem.getName();
        this.author = copybookListItem.getAuthor();
        this.selected = false;
        this.listItem = copybookListItem;
    }
}
