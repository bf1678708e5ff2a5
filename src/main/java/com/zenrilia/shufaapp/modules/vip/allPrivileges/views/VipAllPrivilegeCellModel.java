/*
 * Holds one privilege's detail URL, icon URL and title, copied from the response object when
 * constructed, together with the listener the cell calls on tap. No setters exist, so the values
 * stay as read at construction.
 */
package com.zenrilia.shufaapp.modules.vip.allPrivileges.views;

import com.zenrilia.shufaapp.global.requests.vip.VipDetailRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VipAllPrivilegeCellModel implements CellModelProtocol {

    public Listener getListener() { return listener; }
    /**
     * May be null; the cell checks for that before calling it.
     */
    private Listener listener;

    public String getDetailUrl() { return detailUrl; }
    private String detailUrl;

    public String getIconUrl() { return iconUrl; }
    private String iconUrl;

    public String getTitle() { return title; }
    private String title;

    public VipAllPrivilegeCellModel(VipDetailRequest.Response.VIPPrivilege vipPrivilege, Listener listener) {
        this.listener = listener;

        this.detailUrl = vipPrivilege.getDetail_url();
        this.iconUrl = vipPrivilege.getIcon_url();
        this.title = vipPrivilege.getTitle();
    }

    /**
     * Receives the detail URL of the tapped cell; the all-privileges activity implements it to
     * open that URL in a web page.
     */
    public interface Listener {
        void privilegeCellDidSelected(String url);
    }
}
