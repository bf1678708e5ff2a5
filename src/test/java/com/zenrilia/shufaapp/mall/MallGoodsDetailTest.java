/*
 * Opens the goods detail screen for several goods ids served by the stub server, then checks the
 * rows its list builds, the buy buttons and the error state. openDetail starts an AppHost whose
 * printed output goes into out, routes to the detail activity through AppPageManager, and returns
 * the server. rows() reads the adapter's cell models and rows(Class) filters them by type.
 * handedOut searches the captured output for the line the host prints when an intent goes to the
 * system, so a purchase link can be checked without opening it.
 */
package com.zenrilia.shufaapp.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.global.views.cells.CommonSpaceCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.MallGoodsDetailActivity;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailBannerCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailCouponCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailImageCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailInfo1CellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailInfo2CellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.views.MallGoodsDetailRecDescriptionCellModel;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.stubserver.StubServer;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Job 18: a goods' detail (server detail + the shop host's page of detail images) and buying outside the app. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MallGoodsDetailTest {

    /**
     * Holds everything the host prints. The PrintStream over it autoflushes, so each line is in
     * the buffer before handedOut reads it.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private AppHost host;

    private StubServer openDetail(String goodsId) {
        StubServer server = Server.fresh();
        host = new AppHost(new PrintStream(out, true));
        // The host starts from a plain Activity, and the detail screen opens on top of it with
        // host.top() as context.
        host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        AppPageManager.goToMallGoodsDetail(host.top(), goodsId, null);
        host.settle();
        // Confirms the navigation reached the detail activity before callers look at its views.
        assertEquals(MallGoodsDetailActivity.class, host.top().getClass());
        return server;
    }

    private List<CellModelProtocol> rows() {
        // Assumes the top screen holds a RecyclerView with an AppRecyclerViewAdapter; the casts
        // fail otherwise.
        RecyclerView list = (RecyclerView) host.top().findViewById(com.zenrilia.shufaapp.R.id.recycler_view);
        return ((AppRecyclerViewAdapter) list.getAdapter()).getItems();
    }

    /**
     * Rows keep adapter order, so get(0) below is the first row of that type.
     */
    private <T> List<T> rows(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (CellModelProtocol row : rows()) {
            if (type.isInstance(row)) {
                found.add(type.cast(row));
            }
        }
        return found;
    }

    private boolean handedOut(String url) {
        // contains also matches when the printed URL only begins with url.
        return out.toString().contains("handed to the system: android.intent.action.VIEW " + url);
    }

    @Test
    public void detailShowsTheGoodsWithItsPageImagesAndBuyingOpensTheCouponLink() {
        StubServer server = openDetail("1001");
        // The detail loads asynchronously; an empty row list means it has not been applied yet.
        Server.await(() -> !rows().isEmpty());

        assertEquals(3, rows(MallGoodsDetailBannerCellModel.class).get(0).getBanners().size());
        assertEquals("狼毫小楷毛笔 三支装", rows(MallGoodsDetailInfo1CellModel.class).get(0).getTitle());
        assertEquals("5元优惠券", rows(MallGoodsDetailCouponCellModel.class).get(0).getCouponAmount());
        assertEquals(1, rows(MallGoodsDetailRecDescriptionCellModel.class).size());
        List<MallGoodsDetailImageCellModel> images = rows(MallGoodsDetailImageCellModel.class);
        assertEquals(2, images.size());
        // The image URL is built on the stub server's base URL with w and h query values, and the
        // cell's height equals the h value of 900.
        assertEquals(server.baseUrl() + "/files/mall/detail/1001/1.png?w=750&h=900", images.get(0).getUrl());
        assertEquals(Integer.valueOf(900), images.get(0).getHeight());

        // Tapping the after-coupon price label buys through the coupon link rather than the goods'
        // own link.
        host.tap("券后价", 1);
        assertTrue(handedOut("https://shop.example/coupon?id=1001"));
    }

    @Test
    public void goodsWithoutCouponBuysAtItsOwnLinkAndAPageWithoutImagesAddsNoImageRows() {
        openDetail("1005");
        Server.await(() -> !rows().isEmpty());

        assertEquals(1, rows(MallGoodsDetailInfo2CellModel.class).size());
        assertTrue(rows(MallGoodsDetailCouponCellModel.class).isEmpty());
        assertTrue(rows(MallGoodsDetailImageCellModel.class).isEmpty());
        // Without images there is no spacer row either.
        assertTrue(rows(CommonSpaceCellModel.class).isEmpty());
        // The final-price buy button is hidden for goods without a coupon, so the other price
        // label is the one tapped below.
        assertEquals(View.INVISIBLE, host.top().findViewById(com.zenrilia.shufaapp.R.id.final_price_buy_button).getVisibility());

        host.tap("天猫价", 1);
        assertTrue(handedOut("https://shop.example/item?id=1005"));
    }

    @Test
    public void anUnknownGoodsShowsTheServerMessageAndTheErrorViewAndCannotBeBought() {
        openDetail("9999");
        // For an unknown id the server's error message is shown as a toast, and the wait keys on
        // that exact text.
        Server.await(() -> "商品不存在或已下架".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(rows().isEmpty());
        assertEquals(View.VISIBLE, host.top().findViewById(com.zenrilia.shufaapp.R.id.network_error_view).getVisibility());
        // The tap goes by view id. With no detail loaded, no line about handing an intent to the
        // system may be printed.
        host.tap("origin_price_buy_button", 1);
        assertFalse(out.toString().contains("handed to the system"));
    }
}
