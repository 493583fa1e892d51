package com.talnera.jxg.ui.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnera.jxg.AppDriver;
import com.talnera.jxg.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A list screen inflates its layouts and binds its rows from the server's data through the app's
 * own adapters.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemListScreenTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void itemActivityBindsVerticalRowsFromTheSearch() {
        app.toMain();
        ItemActivity screen = app.start(ItemActivity.class,
                new Intent().putExtra("handlerParams", "{title:'9块9',searchType:40,adapterType:1}"));
        assertEquals("9块9", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_item_name);
            if (name != null) names.append(name.getText().toString().trim()).append('|');
        }
        // the four 9块9 items, newest first
        assertEquals("桌面收纳盒 抽屉式|透明手机壳 防摔硅胶软壳|海苔脆片 儿童零食|网红辣条大礼包 怀旧零食|", names.toString());
        assertTrue(app.screen().contains("19."));
    }
}
