/*
 * Drives the mall tab of MainActivity against the stub server and inspects the home list: the
 * banner and menu cells at the top, then recommended goods loaded page by page. openMallTab marks
 * the terms as agreed and the new-user book prompt as shown, starts MainActivity, switches to the
 * mall tab and waits for the first goods. goodsIds flattens the two-column goods rows into ids in
 * display order, which the tests compare with the pages the stub server serves.
 */
package com.zenrilia.shufaapp.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenrilia.shufaapp.MainActivity;
import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.mall.common.views.MallGoodsListCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.goodsDetail.MallGoodsDetailActivity;
import com.zenrilia.shufaapp.modules.mall.modules.index.views.MallIndexBannerCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.index.views.MallIndexMenuCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.MallSearchResultActivity;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 16: the mall tab's home (MallIndexFragment) against the stub server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MallIndexTest {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private AppHost host;

    private RecyclerView openMallTab() {
        Server.fresh();
        AppShare.shareInstance().appTermsDialogHasAgreed();
        AppShare.shareInstance().newUserRecBooksHasShowed();
        host = new AppHost(new PrintStream(out, true));
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.tap("navigation_mall", 1);
        RecyclerView list = (RecyclerView) host.find("recycler_view", 1);
        // The list is looked up once and then polled until its adapter holds at least one goods
        // id.
        Server.await(() -> goodsIds(list).size() > 0);
        return list;
    }

    private static List<CellModelProtocol> items(RecyclerView list) {
        return ((AppRecyclerViewAdapter) list.getAdapter()).getItems();
    }

    private static List<String> goodsIds(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (CellModelProtocol item : items(list)) {
            if (item instanceof MallGoodsListCellModel) {
                // Each goods row pairs a left and a right item; left is read first, so ids follow
                // the grid's reading order.
                for (MallGoodsListItem goods : Arrays.asList(((MallGoodsListCellModel) item).getLeftItem(), ((MallGoodsListCellModel) item).getRightItem())) {
                    // A row's slot may be null and is skipped, so a half-filled row adds a single
                    // id.
                    if (goods != null) {
                        ids.add(goods.getItem_id());
                    }
                }
            }
        }
        return ids;
    }

    @Test
    public void homeShowsBannersMenusAndTheRecommendedGoodsPageByPage() {
        RecyclerView list = openMallTab();

        // Row 0 must be the banner cell and row 1 the menu cell; the casts fail if that order
        // changes.
        assertEquals(2, ((MallIndexBannerCellModel) items(list).get(0)).getBanners().size());
        assertEquals(6, ((MallIndexMenuCellModel) items(list).get(1)).getMenuItems().size());
        assertEquals(Arrays.asList("1001", "1003", "1006", "1007"), goodsIds(list));

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) host.find("refresh_layout", 1);
        // autoLoadMore returns true when it starts loading the next page. The first page held four
        // goods and the second adds one more, making five.
        assertTrue(refreshLayout.autoLoadMore());
        Server.await(() -> goodsIds(list).size() == 5);
        assertEquals("1009", goodsIds(list).get(4));
        // the last page said has_next false: no further page is asked for
        assertFalse(refreshLayout.autoLoadMore());
    }

    @Test
    public void aMenuSearchesItsTitleAndBannersOpenTheirLinkOrGoods() {
        openMallTab();

        // A menu item is tapped by its title, which becomes the keyword extra of the search
        // screen.
        host.tap("毛毡", 1);
        assertEquals(MallSearchResultActivity.class, host.top().getClass());
        assertEquals("毛毡", host.top().getIntent().getStringExtra(MallSearchResultActivity.KEYWORDS_KEY));
        // Back returns to the mall tab so the banner can be tapped next.
        host.back();

        // The first image_view is the banner's current page. This one opens an outside link, which
        // the host logs as handed to the system.
        host.tap("image_view", 1);
        assertTrue(out.toString().contains("handed to the system: android.intent.action.VIEW https://shop.example/activity/new-term"));

        // Scrolling moves the banner to its next page, whose entry opens a goods detail instead of
        // a link.
        host.scroll("banner", 1);
        // the banner takes no second tap within a second
        host.waitFor(1100);
        host.tap("image_view", 1);
        assertEquals(MallGoodsDetailActivity.class, host.top().getClass());
        MallGoodsListItem goods = (MallGoodsListItem) host.top().getIntent().getSerializableExtra(MallGoodsDetailActivity.GOODS_LIST_ITEM_KEY);
        // The goods item travels as a serializable extra, so its id is read back from the intent.
        assertEquals("1007", goods.getItem_id());
    }
}
