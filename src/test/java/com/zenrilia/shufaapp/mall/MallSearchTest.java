/*
 * Exercises the mall search flow from the input screen to the result list, with the stub server
 * serving hot keywords and matching goods. openSearchInput clears the stored history before
 * starting MallSearchInputActivity, so history checks begin from an empty list. resultIds reads
 * goods ids from both coupon and plain result cells in list order. awaitResults settles the host
 * on each poll until the top screen is the result activity and those ids equal the expected
 * sequence. emptyMessage returns the text of a lone empty-state cell, or null.
 */
package com.zenrilia.shufaapp.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.global.AppRecyclerViewAdapter;
import com.zenrilia.shufaapp.global.views.cells.AppEmptyCellModel;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.MallSearchInputActivity;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.common.MallSearchKeysManager;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.MallSearchResultActivity;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.MallSearchResultListCouponCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.searchResult.views.MallSearchResultListNormalCellModel;
import com.zenrilia.shufaapp.session.AppHost;
import com.zenrilia.shufaapp.support.AppTestRunner;
import com.zenrilia.shufaapp.support.Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 17: searching goods (input screen, results with sort and filters) against the stub server. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MallSearchTest {

    private AppHost host;

    private void openSearchInput() {
        Server.fresh();
        MallSearchKeysManager.clearSearchHistoryKeys();
        // Output goes straight to System.out because these tests never inspect what the host
        // prints.
        host = new AppHost(System.out);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MallSearchInputActivity.class));
    }

    private List<CellModelProtocol> results() {
        RecyclerView list = (RecyclerView) host.find("recycler_view", 1);
        return ((AppRecyclerViewAdapter) list.getAdapter()).getItems();
    }

    private List<String> resultIds() {
        List<String> ids = new ArrayList<>();
        for (CellModelProtocol item : results()) {
            if (item instanceof MallSearchResultListCouponCellModel) {
                ids.add(((MallSearchResultListCouponCellModel) item).getGoodsListItem().getItem_id());
            } else if (item instanceof MallSearchResultListNormalCellModel) {
                ids.add(((MallSearchResultListNormalCellModel) item).getGoodsListItem().getItem_id());
            }
        }
        return ids;
    }

    private void awaitResults(String... ids) {
        Server.await(() -> {
            host.settle();
            // Exact list equality makes order count, which the sort checks rely on.
            return host.top() instanceof MallSearchResultActivity && resultIds().equals(Arrays.asList(ids));
        });
    }

    private String emptyMessage() {
        // Only a list made of exactly one AppEmptyCellModel counts as empty; anything else gives
        // null, which keeps a wait polling.
        return results().size() == 1 && results().get(0) instanceof AppEmptyCellModel
                ? ((AppEmptyCellModel) results().get(0)).getMessage() : null;
    }

    @Test
    public void searchThenSortAndFilterTheResults() {
        openSearchInput();
        // Hot keywords load asynchronously; one known keyword appearing on screen means the list
        // has been shown.
        Server.await(() -> host.find("米字格", 1) != null);
        assertEquals(Arrays.asList("狼毫小楷", "宣纸", "墨汁", "砚台", "米字格", "镇纸"), MallSearchKeysManager.getMallSearchHotKeywordsList());

        host.type("edit_text", "毛笔");
        host.tap("搜索", 1);
        awaitResults("1001", "1002", "1003");
        // A submitted keyword is stored in the search history.
        assertEquals(Arrays.asList("毛笔"), MallSearchKeysManager.getMallSearchHistoryKeywordsList());

        // Each option is chosen from the menu the sort button opens. The expected orders follow
        // from the three stub goods: 1002 is cheapest and 1003 dearest, while 1001 sells most.
        host.tap("sort_button", 1);
        host.tap("价格从低到高", 1);
        awaitResults("1002", "1001", "1003");
        host.tap("sort_button", 1);
        host.tap("销量从高到低", 1);
        awaitResults("1001", "1002", "1003");
        host.tap("sort_button", 1);
        host.tap("价格从高到低", 1);
        awaitResults("1003", "1001", "1002");

        // The coupon toggle drops 1002 but keeps the price-descending order, so sort and filter
        // combine.
        host.tap("coupon_button", 1);
        awaitResults("1003", "1001");

        // The platform and price-range choices apply only once ok_button is tapped, narrowing the
        // results to 1001.
        host.tap("filter_button", 1);
        host.tap("天猫", 1);
        host.tap("20-50元", 1);
        host.tap("ok_button", 1);
        awaitResults("1001");
    }

    @Test
    public void aSearchThatMatchesNothingSaysSoAlsoWithTheCouponFilter() {
        openSearchInput();
        host.type("edit_text", "钢笔");
        host.tap("搜索", 1);
        Server.await(() -> {
            host.settle();
            return host.top() instanceof MallSearchResultActivity && emptyMessage() != null;
        });
        // This is the message without the coupon filter; turning the filter on changes it, as
        // awaited next.
        assertEquals("没有搜索到相关商品", emptyMessage());

        host.tap("coupon_button", 1);
        Server.await(() -> "没有搜索到带优惠券的相关商品\n您可以取消优惠券再试试".equals(emptyMessage()));
    }

    @Test
    public void aBlankSearchUsesTheRecommendedKeywordAndHistoryCanBeDeletedAndCleared() {
        openSearchInput();
        // The recommended keyword is set after the screen opens, and a search with an empty
        // edit_text uses it.
        MallSearchKeysManager.setMallSearchRecKeywords("宣纸");
        host.tap("搜索", 1);
        awaitResults("1005", "1006");
        assertEquals("宣纸", host.top().getIntent().getStringExtra(MallSearchResultActivity.KEYWORDS_KEY));

        // search_button opens the input again so that a new keyword can be typed.
        host.tap("search_button", 1);
        host.type("edit_text", "砚台");
        host.tap("搜索", 1);
        awaitResults("1007");
        host.tap("search_button", 1);
        host.tap("宣纸", 2);
        awaitResults("1005", "1006");
        // a repeated keyword moves to the front instead of being listed twice
        assertEquals(Arrays.asList("宣纸", "砚台"), MallSearchKeysManager.getMallSearchHistoryKeywordsList());

        host.tap("search_button", 1);
        // close_button deletes the first history entry. The history [宣纸, 砚台] becomes [砚台].
        host.tap("close_button", 1);
        assertEquals(Arrays.asList("砚台"), MallSearchKeysManager.getMallSearchHistoryKeywordsList());
        assertNotNull(host.find("历史搜索", 1));
        // Clearing empties the stored history and removes the history heading from the screen.
        host.tap("清空历史搜索", 1);
        assertEquals(new ArrayList<String>(), MallSearchKeysManager.getMallSearchHistoryKeywordsList());
        assertNull(host.find("历史搜索", 1));
    }
}
