/*
 * Carries only the Listener that MemberCenterGooglePlayVIPCell calls on a tap. It is fixed at
 * construction and has no setter, so changing the handler needs a new model.
 */
package com.zenrilia.shufaapp.modules.memberCenter.modules.index.views;

import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class MemberCenterGooglePlayVIPCellModel implements CellModelProtocol {

    private Listener listener;
    public Listener getListener() {
        return this.listener;
    }

    public MemberCenterGooglePlayVIPCellModel(Listener listener) {
        this.listener = listener;
    }

    //Listener
    public interface Listener {
        void didSelectCell();
    }
}
