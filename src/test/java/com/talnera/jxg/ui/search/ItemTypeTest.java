/*
 * Drives the app through AppDriver and checks the category pages by the text they put on screen,
 * while the tests configure the server that JxgServer.start(8080) returns. Each test builds its
 * own AppDriver. close() runs after every test, so failures set with setFailure and edited advert
 * groups meet a reset before the next test starts. Two tests first empty a static category cache
 * by reflection, so the screen has to ask getItemTypes instead of reusing categories an earlier
 * test left behind. Screen checks match newline-joined labels, so they fix both which labels
 * appear and their order.
 */
package com.talnera.jxg.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.talnera.jxg.AppDriver;
import com.talnera.jxg.MainActivity;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.response.entity.ItemTypeCache;
import com.talnera.jxg.server.JxgServer;
import com.talnera.jxg.ui.item.ItemActivity;
import com.talnera.jxg.ui.item.ItemTypeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Categories through ItemTypePageWidget: in the search tab's "分类" sub-tab and in ItemTypeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemTypeTest {
    private AppDriver app;

    @After
    public void close() {
        app.close();
        JxgServer.start(8080).reset();
    }

    @Test
    public void selectedTypeShowsItsChildrenAndAChildOpensItsItems() throws Exception {
        // The five first-level names come before the selected type's block, and 女装 starts
        // selected, so its 热门子分类 heading and children follow right after 家居.
        app = new AppDriver().toMain().tap("搜券").tap("分类");
        assertTrue(app.screen().contains("女装\n美妆\n食品\n数码\n家居\n女装 热门子分类\n连衣裙\nT恤\n半身裙\n"));

        // Tapping another first-level type replaces the child block, so 美妆's heading and children
        // are what the next check expects.
        app.tap("美妆");
        assertTrue(app.screen().contains("美妆 热门子分类\n面膜\n口红\n护肤\n"));

        app.tap("口红");
        // The cast throws ClassCastException if the child tap did not leave ItemActivity current.
        ItemActivity items = (ItemActivity) app.current();
        assertTrue(app.screen().contains("口红"));
        List<Long> ids = new ArrayList<>();
        // SearchInputTest.rows reads the list by reflection, so ItemActivity must declare a field
        // named itemRefreshWidget itself.
        for (Item item : SearchInputTest.rows(items)) ids.add(item.getId());
        // Arrays.asList is compared element by element, so this checks the order of the ids (here
        // descending) as well as which items were found.
        assertEquals(Arrays.asList(30L, 27L, 24L), ids);
    }

    @Test
    public void failedCategoryLoadsShowTheirMessage() throws Exception {
        // a fresh start: no categories cached yet
        Field cache = ItemTypeCache.class.getDeclaredField("itemTypePageDataMap");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        JxgServer server = JxgServer.start(8080);
        // From here getItemTypes answers with this message as its error, and the screen is
        // expected to show that same text.
        server.setFailure("getItemTypes", "分类加载失败");
        app = new AppDriver().toMain().tap("搜券").tap("分类");
        assertTrue(app.screen(), app.screen().contains("分类加载失败"));

        // Passing null removes the failure, so the retry below is answered normally.
        server.setFailure("getItemTypes", null);
        app.tap("分类加载失败"); // a tap retries
        assertTrue(app.screen().contains("女装 热门子分类\n连衣裙\n"));

        // The failure is set again before a new type is picked. This checks that a failed child
        // load leaves neither 女装's old block nor its heading on screen.
        server.setFailure("getItemTypes", "分类加载失败");
        app.tap("美妆");
        assertFalse(app.screen(), app.screen().contains("女装 热门子分类"));
        assertTrue(app.screen().contains("没有更多分类"));
    }

    @Test
    public void aTypeTappedWhileAnotherLoadsStillShowsItsChildren() throws Exception {
        Field cache = ItemTypeCache.class.getDeclaredField("itemTypePageDataMap");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        app = new AppDriver().toMain().tap("搜券").tap("分类");
        // AppDriver.click is used here instead of tap, so 食品 is tapped while 美妆's request is still
        // pending. The check then shows that 食品's children still reach the screen.
        AppDriver.click(app.find("美妆")); // its children are still on their way
        app.tap("食品");
        assertTrue(app.screen(), app.screen().contains("食品 热门子分类\n零食\n"));
    }

    @Test
    public void itemTypeActivityShowsTheSameCategoriesAndGoesBack() {
        app = new AppDriver().toMain();
        // The activity is started directly with an empty Intent. settle() lets its category load
        // finish before 食品 is tapped.
        app.start(ItemTypeActivity.class, new Intent());
        app.settle().tap("食品");
        assertTrue(app.screen().contains("食品 热门子分类\n零食\n饮品\n坚果\n"));

        app.tap("#iv_back");
        assertTrue(app.current() instanceof MainActivity);
    }

    @Test
    public void aCategoryBottomTabHasItsOwnPage_andHomeJumpsToIt() {
        // the init data may give the category page (type 9) a bottom tab of its own instead of search
        for (Object group : JxgServer.start(8080).advertGroups()) {
            // Only the group whose showStyle is 111 is changed. Its second advert (index 1) is
            // replaced by one with handlerType 9, the type that the comment above gives to the
            // category page.
            if (((JSONObject) group).getIntValue("showStyle") == 111) {
                ((JSONObject) group).getJSONArray("adverts").set(1, JSONObject.parseObject("{title:'分类',imgUrl:'11,12',handlerType:9}"));
            }
        }
        // After the tap on #ll_many, the same five first-level names are expected, with 女装
        // selected, as on the search tab's 分类 sub-tab.
        app = new AppDriver().toMain().tap("#ll_many");
        assertTrue(app.screen(), app.screen().contains("女装\n美妆\n食品\n数码\n家居\n女装 热门子分类\n"));
        app.tap("数码");
        assertTrue(app.screen(), app.screen().contains("数码 热门子分类\n"));
    }
}
