/*
 * Read-only list entry holding an id, cn_char, url and an integer index. It declares getters only
 * and no constructor, so nothing shown here assigns its fields.
 */
package com.zenrilia.shufaapp.global.requests.copybook.models;

public class SingleCopybookImageListItem {
    private int id;
    private String cn_char;
    private String url;
    private int index;

    public int getId() {
        return this.id;
    }

    public String getCn_char() {
        return this.cn_char;
    }

    public String getUrl() {
        return this.url;
    }

    public int getIndex() {
        return this.index;
    }

}
