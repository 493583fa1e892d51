package com.talnera.anfinal.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnera.anfinal.R;
import com.talnera.anfinal.refresh.vlayout.VLayoutDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 和 app 的列表页一样：SwipeLoader + 默认加载界面 + VLayoutDelegate 的加载更多
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshLoaderTest {
    private final List<Boolean> loads = new ArrayList<>();
    private SwipeRefreshLayout swipe;
    private DefaultRefreshLoadingUi loadingUi;
    private SwipeLoader loader;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        swipe = new SwipeRefreshLayout(context);
        RecyclerView recyclerView = new RecyclerView(context);
        swipe.addView(recyclerView);
        root.addView(swipe);
        VLayoutDelegate delegate = new VLayoutDelegate(context, recyclerView);
        loadingUi = new DefaultRefreshLoadingUi(context);
        loader = new SwipeLoader(root, swipe, loads::add, loadingUi, delegate.getLoadMoreUi());
    }

    private static String text(View ui) {
        return ((TextView) ui.findViewById(R.id.af_refresh_msg)).getText().toString();
    }

    @Test
    public void loadingThenErrorRetriesOnTapThenEmptyThenContent() {
        View ui = loadingUi.getView();
        assertEquals(View.GONE, ui.getVisibility());

        loader.showLoading();
        assertEquals(View.VISIBLE, ui.getVisibility());
        assertEquals(View.VISIBLE, ui.findViewById(R.id.af_refresh_progress).getVisibility());
        assertEquals(View.GONE, swipe.getVisibility());

        loader.refreshComplete(false, true, true, "网络不给力，请稍后重试");
        assertEquals("网络不给力，请稍后重试", text(ui));
        assertEquals(View.GONE, ui.findViewById(R.id.af_refresh_progress).getVisibility());
        ui.performClick();
        assertEquals(List.of(false, false), loads);

        loader.refreshComplete(false, true, false);
        assertEquals("暂无数据", text(ui));

        ui.performClick();
        loader.refreshComplete(true, false, false);
        assertEquals(View.GONE, ui.getVisibility());
        assertEquals(View.VISIBLE, swipe.getVisibility());
    }

    @Test
    public void loadMoreRunsUntilThereIsNoMore() {
        View footer = loader.getLoadmoreView().getView();
        loader.showLoading();
        loader.refreshComplete(true, false, false);
        assertEquals("点击加载更多", text(footer));

        footer.performClick();
        assertEquals(List.of(false, true), loads);
        assertEquals("加载中...", text(footer));

        loader.refreshComplete(false, false, false);
        assertEquals("没有更多数据了", text(footer));
        footer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false, true), loads);
        assertEquals("没有更多数据了", text(footer));
    }
}
