/*
 * Checks SwipeLoader set up the way a list screen uses it. A SwipeRefreshLayout holding a
 * RecyclerView sits in a FrameLayout root, a DefaultRefreshLoadingUi covers the whole-screen
 * states, and a VLayoutDelegate supplies the load-more footer. Each load request the loader makes
 * is recorded in loads as its Boolean argument. Across the tests, showLoading and taps on the
 * state view record false, and taps on the footer or reaching the list's end record true. Each
 * test calls showLoading before refreshComplete, then drives taps and reads the message TextView
 * by its id.
 */
package com.talnera.anfinal.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnera.anfinal.R;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.refresh.list.MultipViewListAdapter;
import com.talnera.anfinal.refresh.recycler.WrapRecyclerView;
import com.talnera.anfinal.refresh.vlayout.VLayoutDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 和 app 的列表页一样：SwipeLoader + 默认加载界面 + VLayoutDelegate 的加载更多
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshLoaderTest {
    /**
     * Records every Boolean the loader passes to its load callback, in call order. JUnit builds a
     * fresh test instance per test, so each test starts with this list empty.
     */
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
        // The delegate is built on the same RecyclerView the swipe layout holds, and only its
        // load-more UI is handed on to the loader.
        VLayoutDelegate delegate = new VLayoutDelegate(context, recyclerView);
        loadingUi = new DefaultRefreshLoadingUi(context);
        // Passing loads::add as the callback means load requests are only recorded, so each test
        // can assert the exact sequence of calls.
        loader = new SwipeLoader(root, swipe, loads::add, loadingUi, delegate.getLoadMoreUi());
    }

    /**
     * The state view and the footer both show their message under af_refresh_msg, which lets this
     * one helper serve both.
     */
    private static String text(View ui) {
        return ((TextView) ui.findViewById(R.id.af_refresh_msg)).getText().toString();
    }

    @Test
    public void loadingThenErrorRetriesOnTapThenEmptyThenContent() {
        // The state view starts GONE. showLoading makes it and its progress bar visible and hides
        // the swipe layout, so in this test the list and the state view are not shown at the same
        // time.
        View ui = loadingUi.getView();
        assertEquals(View.GONE, ui.getVisibility());

        loader.showLoading();
        assertEquals(View.VISIBLE, ui.getVisibility());
        assertEquals(View.VISIBLE, ui.findViewById(R.id.af_refresh_progress).getVisibility());
        assertEquals(View.GONE, swipe.getVisibility());

        // A failed refresh with a message shows that message and hides the progress bar. Tapping
        // the state view then asks for the first page again, so loads holds the false from
        // showLoading followed by a second false from the tap.
        loader.refreshComplete(false, true, true, "网络不给力，请稍后重试");
        assertEquals("网络不给力，请稍后重试", text(ui));
        assertEquals(View.GONE, ui.findViewById(R.id.af_refresh_progress).getVisibility());
        ui.performClick();
        assertEquals(List.of(false, false), loads);

        // The same failure without a message, and with its last flag false, shows the empty-data
        // text instead.
        loader.refreshComplete(false, true, false);
        assertEquals("暂无数据", text(ui));

        // The empty state reloads on tap too. refreshComplete(true, false, false) then hides the
        // state view and shows the swipe layout again.
        ui.performClick();
        loader.refreshComplete(true, false, false);
        assertEquals(View.GONE, ui.getVisibility());
        assertEquals(View.VISIBLE, swipe.getVisibility());
    }

    @Test
    public void loadMoreRunsUntilThereIsNoMore() {
        // After a successful first page, the footer offers to load more when tapped.
        View footer = loader.getLoadmoreView().getView();
        loader.showLoading();
        loader.refreshComplete(true, false, false);
        assertEquals("点击加载更多", text(footer));

        // The tap records true, the load-more request, and the footer switches to its loading
        // label.
        footer.performClick();
        assertEquals(List.of(false, true), loads);
        assertEquals("加载中...", text(footer));

        // After this call the footer reads no-more-data. Idling the looper lets any posted work
        // run, yet the tap records no new load and the text stays, so a finished footer ignores
        // taps.
        loader.refreshComplete(false, false, false);
        assertEquals("没有更多数据了", text(footer));
        footer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false, true), loads);
        assertEquals("没有更多数据了", text(footer));
    }

    @Test
    public void oneSpanStaggeredGridLoadsMoreAtItsEnd() {
        // A real Activity window attaches the RecyclerView, so it is measured and laid out and a
        // fling can actually move it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        SwipeRefreshLayout swipe = new SwipeRefreshLayout(activity);
        WrapRecyclerView recycler = new WrapRecyclerView(activity);
        // A one-span staggered grid of 20 rows, each 100 px high, must still report reaching its
        // end.
        recycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("第" + position + "件");
            }

            public int getItemCount() {
                return 20;
            }
        });
        swipe.addView(recycler);
        root.addView(swipe);
        activity.setContentView(root);
        // Only the root, the swipe layout and the callback are given here. The load at the grid's
        // end still arrives as true without a footer UI passed in.
        SwipeLoader grid = new SwipeLoader(root, swipe, loads::add);
        grid.showLoading();
        grid.refreshComplete(true, false, false);
        shadowOf(Looper.getMainLooper()).idle();

        // A 20000 px/s fling followed by three seconds of looper clock runs the scroll to the
        // bottom. That adds true after the false from showLoading.
        recycler.fling(0, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of(false, true), loads);
    }

    @Test
    public void aListWithAHeaderRowPicksEachRowsViewFromTheItemItShows() {
        Context context = RuntimeEnvironment.getApplication();
        // Two items of different kinds get two AdapterView entries, each matching one kind by
        // equality. Both use the same layout, so only the choice of view type is tested.
        MultipViewListAdapter<String> adapter = new MultipViewListAdapter<>(context, new ArrayList<>(List.of("券", "店")));
        for (String kind : new String[]{"券", "店"}) {
            adapter.addAdapterItemView(new AdapterView<String>() {
                public int getItemViewLayoutId() {
                    return R.layout.widget_null_layout;
                }

                public boolean isThisView(String data, int position) {
                    return kind.equals(data);
                }

                public void convert(ViewHolder holder, String data, int position) {
                }
            });
        }
        adapter.haveHeadView();
        // 有头部时第 1 行显示第 0 项（券），它的类型也取自这一项
        assertEquals("券", adapter.getItem(1));
        // Type 0 belongs to the first AdapterView added, whose isThisView matches "券". A type
        // taken from the unshifted item 1, "店", would come from the other entry instead.
        assertEquals(0, adapter.getItemViewType(1));
    }
}
