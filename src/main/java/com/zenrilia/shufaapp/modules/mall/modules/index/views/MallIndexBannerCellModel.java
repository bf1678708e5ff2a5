/*
 * Carries the banner list for one banner row and an optional listener, which the banner cell calls
 * with the tapped banner.
 */
package com.zenrilia.shufaapp.modules.mall.modules.index.views;

import com.zenrilia.shufaapp.global.requests.mall.MallIndexRequest;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;

import java.util.ArrayList;

public class MallIndexBannerCellModel implements CellModelProtocol {

    public interface Listener {
        void onJump(MallIndexRequest.Response.Banner banner);
    }
    private Listener listener;

    /**
     * Returned as is by getBanners and given straight to the BGABanner, so later changes to this
     * list show up only on the next bind.
     */
    private ArrayList<MallIndexRequest.Response.Banner> banners;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    public ArrayList<MallIndexRequest.Response.Banner> getBanners() {
        return banners;
    }

    /**
     * The listener is not a constructor argument; the owner must call setListener before taps can
     * be reported.
     */
    public MallIndexBannerCellModel(ArrayList<MallIndexRequest.Response.Banner> banners) {
        this.banners = banners;
    }
}
