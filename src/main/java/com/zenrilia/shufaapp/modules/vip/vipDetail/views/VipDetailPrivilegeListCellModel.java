/*
 * Carries the full privilege list and a listener for the privilege grid cell.
 * VipDetailPrivilegeListCellAdapter shows up to four of the entries, looks up tapped entries in
 * the full list, and uses its size to decide whether the more button appears.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views;

import com.zenrilia.shufaapp.global.requests.vip.VipDetailRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class VipDetailPrivilegeListCellModel implements CellModelProtocol {
    public interface Listener {
        void privilegesClick(VipDetailRequest.Response.VIPPrivilege privilege);
        void moreButtonClick();
    }

    /**
     * May be null or empty, and the cell then shows an empty grid with the more button hidden.
     */
    private ArrayList<VipDetailRequest.Response.VIPPrivilege> privileges;
    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    public ArrayList<VipDetailRequest.Response.VIPPrivilege> getPrivileges() {
        return privileges;
    }

    public VipDetailPrivilegeListCellModel(ArrayList<VipDetailRequest.Response.VIPPrivilege> privileges,
                                           Listener listener) {
        this.privileges = privileges;
        this.listener = listener;
    }
}
