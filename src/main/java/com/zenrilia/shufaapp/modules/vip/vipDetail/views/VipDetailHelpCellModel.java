/*
 * Pairs the Help section of the VIP detail response with a listener, so VipDetailHelpCellAdapter
 * can find the path that a tapped button passes on.
 */
package com.zenrilia.shufaapp.modules.vip.vipDetail.views;

import com.zenrilia.shufaapp.global.requests.vip.VipDetailRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

public class VipDetailHelpCellModel implements CellModelProtocol {
    public interface Listener {
        void vipEulaClick(String path);
        void subscriptionRuleClick(String path);
    }

    private Listener listener;
    /**
     * May be null, and the cell then ignores taps on both buttons.
     */
    private VipDetailRequest.Response.Help help;

    public Listener getListener() {
        return listener;
    }

    public VipDetailRequest.Response.Help getHelp() {
        return help;
    }

    public VipDetailHelpCellModel(VipDetailRequest.Response.Help help,
                                  Listener listener) {
        this.listener = listener;
        this.help = help;
    }
}
