/*
 * Starts SearchBrandInputActivity with a "key" extra and checks that each sort button re-runs the
 * search, leaving the 15 result rows in the expected order. Rows are read through
 * SearchInputTest.rows. A second test checks that suggestions recover after one failed request,
 * and that a search hides the suggestion list.
 */
package com.talnera.jxg.ui.item.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.talnera.jxg.AppDriver;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.server.JxgServer;
import com.talnera.jxg.ui.search.SearchInputTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.ToLongFunction;

/**
 * SearchBrandInputActivity, started as an activity would start it: its sort bar re-runs the search
 * in the chosen order.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchBrandInputTest {
    private AppDriver app;

    @After
    public void close() {
        app.close();
    }

    /**
     * Compares each row with the one before, so equal neighbours pass either way; e.g. prices 100,
     * 100, 80 pass as descending.
     */
    private void assertOrder(SearchBrandInputActivity search, ToLongFunction<Item> key, boolean up) throws Exception {
        List<Item> rows = SearchInputTest.rows(search);
        assertEquals(15, rows.size());
        for (int i = 1; i < rows.size(); i++) {
            long before = key.applyAsLong(rows.get(i - 1)), now = key.applyAsLong(rows.get(i));
            // The message names both titles, showing which adjacent pair broke the order.
            assertTrue(rows.get(i - 1).getTitle() + " / " + rows.get(i).getTitle(), up ? before <= now : before >= now);
        }
    }

    @Test
    public void sortBarReRunsTheSearchInTheChosenOrder() throws Exception {
        app = new AppDriver().toMain();
        SearchBrandInputActivity search = app.start(SearchBrandInputActivity.class, new Intent().putExtra("key", "裙"));
        app.settle();
        // The screen text lists the five sort buttons one per line, in this order.
        assertTrue(app.screen().contains("综合\n价格\n销量\n券额\n收益\n"));
        assertOrder(search, Item::getId, false); // newest first

        app.tap("价格");
        assertOrder(search, Item::getSrcPrice, false);
        app.tap("价格"); // the same button again turns the order round
        assertOrder(search, Item::getSrcPrice, true);
        app.tap("销量");
        assertOrder(search, Item::getSaleCount, false);
        app.tap("销量");
        assertOrder(search, Item::getSaleCount, true);
        app.tap("券额");
        // Coupon amount is only checked descending, after a single tap.
        assertOrder(search, Item::getDiscountPrice, false);
        app.tap("收益");
        assertOrder(search, Item::getCommissionPrice, false);
        app.tap("收益");
        assertOrder(search, Item::getCommissionPrice, true);
        // Going back to the first button restores the newest-first order by id.
        app.tap("综合");
        assertOrder(search, Item::getId, false);
    }

    @Test
    public void suggestionsGoOnAfterAFailedOneAndASearchDropsOneStillPending() {
        app = new AppDriver().toMain();
        SearchBrandInputActivity search = app.start(SearchBrandInputActivity.class, new Intent());
        // The next suggestion request fails with this message; it is cleared before the second
        // typing, which must still bring the list up.
        JxgServer.start(8080).setFailure("searchSuggestion", "网络不给力");
        app.type("#et_key", "裙");
        JxgServer.start(8080).setFailure("searchSuggestion", null);
        app.type("#et_key", "连衣裙");
        assertEquals(View.VISIBLE, search.search_key_listview.getVisibility());

        search.et_key.setText("面膜"); // its suggestions are still on their way
        // The results area must show and the suggestions hide, even though an answer for "面膜" may
        // come after the tap.
        app.tap("#tv_search");
        assertEquals(View.VISIBLE, search.ll_ptr.getVisibility());
        assertEquals(View.GONE, search.search_key_listview.getVisibility());
    }
}
