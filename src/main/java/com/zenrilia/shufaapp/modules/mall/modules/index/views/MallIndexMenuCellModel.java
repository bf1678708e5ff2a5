/*
 * Carries the menu entries for one grid row and an optional listener, which the grid cell calls
 * with the tapped entry.
 */
package com.zenrilia.shufaapp.modules.mall.modules.index.views;

import com.zenrilia.shufaapp.global.requests.mall.MallIndexRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class MallIndexMenuCellModel implements CellModelProtocol {
    public interface Listener {
        void onJump(MallIndexRequest.Response.MenuItem menuItem);
    }

    /**
     * Read by the grid cell for both its item adapter and its click bounds check, so both see the
     * same list instance.
     */
    private ArrayList<MallIndexRequest.Response.MenuItem> menuItems;
    private Listener listener;

    public ArrayList<MallIndexRequest.Response.MenuItem> getMenuItems() {
        return menuItems;
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * Must be set by the owner for taps to be reported, since the constructor takes only the
     * items.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public MallIndexMenuCellModel(ArrayList<MallIndexRequest.Response.MenuItem> menuItems) {
        this.menuItems = menuItems;
    }
}
