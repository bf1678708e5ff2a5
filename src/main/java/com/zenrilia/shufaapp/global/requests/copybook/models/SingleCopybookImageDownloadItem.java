/*
 * Read-only holder of an id and cn_char; it has getters but no setters or constructor.
 */
package com.zenrilia.shufaapp.global.requests.copybook.models;

public class SingleCopybookImageDownloadItem {
    private int id;
    private String cn_char;

    public int getId() {
        return this.id;
    }

    public String getCn_char() {
        return this.cn_char;
    }
}
