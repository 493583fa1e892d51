/*
 * Checks the two tab bars with three tabs built by TabBtnGroup from TabBtnData, where tab i
 * belongs to fragment i. TabFragmentBar swaps fragments in a container, and TabViewPagerBar stays
 * in step with a ViewPager both ways. Each PageFragment counts its onFragmentShow and
 * onFragmentHide calls. After every click or page change, the main looper is idled so posted work
 * runs. The tests then assert those counts, the hidden state, and the title colors: af_font_3 on
 * the selected tab and af_font_9 on the others.
 */
package com.talnera.anfinal.widget.tabb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.talnera.anfinal.R;
import com.talnera.anfinal.base.AnFinalFragment;
import com.talnera.anfinal.utils.ScreenUtils;
import com.talnera.anfinal.utils.Utils;
import com.talnera.anfinal.widget.other.LazyFragmentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

    /**
     * A page that only counts the show and hide callbacks on top of the base class's own handling.
     */
    public static class PageFragment extends AnFinalFragment {
        int shows;
        int hides;

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        protected void initView(View rootView) {
        }

        @Override
        public void onFragmentShow() {
            super.onFragmentShow();
            shows++;
        }

        @Override
        public void onFragmentHide() {
            super.onFragmentHide();
            hides++;
        }
    }

    private FragmentActivity activity;
    private LinearLayout root;
    private final List<PageFragment> fragments = new ArrayList<>();
    private final List<TabBtnData> datas = new ArrayList<>();

    @Before
    public void setUp() {
        // Each test gets its own FragmentActivity, and Utils.init is given it before any tab is
        // built. The fragments and datas lists are filled in the same order, so index i pairs tab
        // i with fragment i.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Utils.init(activity);
        root = new LinearLayout(activity);
        activity.setContentView(root);
        for (String title : new String[]{"首页", "搜券", "我的"}) {
            fragments.add(new PageFragment());
            datas.add(TabBtnData.createDefault(title));
        }
    }

    /**
     * A tab may be a layout holding a tv_title child or the title TextView itself, and either way
     * this reads the title's current text color.
     */
    private static int color(View tab) {
        TextView title = tab instanceof TextView ? (TextView) tab : tab.findViewById(R.id.tv_title);
        return title.getCurrentTextColor();
    }

    /**
     * Runs the work the bars post on the main looper, such as fragment transactions, so it is done
     * before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabFragmentBarSwitchesFragmentsUnlessTheTabHasItsOwnListener() {
        FrameLayout container = new FrameLayout(activity);
        // The container gets a generated id because TabFragmentBar is given only that id to place
        // its fragments.
        container.setId(View.generateViewId());
        LinearLayout bottom = new LinearLayout(activity);
        root.addView(container);
        root.addView(bottom);
        TabBtnGroup group = new TabBtnGroup();
        group.buildBottomTabBtn(activity, datas, bottom, false);
        TabFragmentBar bar = new TabFragmentBar(activity, group, fragments, container.getId());
        List<Integer> ownClicks = new ArrayList<>();
        // Tab 2 gets its own listener. As the assertions after its click show, the tap only
        // reaches this listener: fragment 2 is never added, fragment 1 stays shown, and tab 1
        // keeps the selected color.
        bar.setSelfClickListener(2, (oldIndex, nowIndex, tabBtn) -> ownClicks.add(nowIndex));

        bar.setCurrent(0);
        idle();
        assertEquals(1, fragments.get(0).shows);
        assertEquals(ScreenUtils.getColor(R.color.af_font_3), color(bottom.getChildAt(0)));

        // Switching to tab 1 hides fragment 0 rather than removing it, so isHidden is true. Each
        // fragment's counter moves by one, and the two titles swap colors.
        bottom.getChildAt(1).performClick();
        idle();
        assertTrue(fragments.get(0).isHidden());
        assertEquals(1, fragments.get(0).hides);
        assertEquals(1, fragments.get(1).shows);
        assertEquals(ScreenUtils.getColor(R.color.af_font_9), color(bottom.getChildAt(0)));
        assertEquals(ScreenUtils.getColor(R.color.af_font_3), color(bottom.getChildAt(1)));

        bottom.getChildAt(2).performClick();
        idle();
        assertEquals(List.of(2), ownClicks);
        assertFalse(fragments.get(2).isAdded());
        assertFalse(fragments.get(1).isHidden());
        assertEquals(ScreenUtils.getColor(R.color.af_font_3), color(bottom.getChildAt(1)));
        assertEquals(ScreenUtils.getColor(R.color.af_font_9), color(bottom.getChildAt(2)));
    }

    @Test
    public void tabViewPagerBarFollowsTabClicksAndPageSwipes() {
        TabViewPagerBar tabBar = new TabViewPagerBar(activity);
        ViewPager viewPager = new ViewPager(activity);
        viewPager.setId(View.generateViewId());
        root.addView(tabBar);
        root.addView(viewPager);
        TabBtnGroup group = new TabBtnGroup();
        group.buildTabTxt(activity, datas, null, tabBar, 10);
        viewPager.setAdapter(new LazyFragmentAdapter(activity.getSupportFragmentManager(), fragments));
        // Binds the tab bar to the pager before setCurrent(0), which shows fragment 0 through the
        // LazyFragmentAdapter.
        tabBar.init(viewPager, group, true);
        tabBar.setCurrent(0);
        idle();
        assertEquals(1, fragments.get(0).shows);

        // A tab click moves the pager to item 2, hides fragment 0, shows fragment 2 and selects
        // tab 2's color.
        tabBar.getChildAt(2).performClick();
        idle();
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(1, fragments.get(0).hides);
        assertEquals(1, fragments.get(2).shows);
        assertEquals(ScreenUtils.getColor(R.color.af_font_3), color(tabBar.getChildAt(2)));

        // A page change made on the pager flows back to the tabs: fragment 1 shows, fragment 2
        // hides, and tab 1 takes the selected color.
        viewPager.setCurrentItem(1);
        idle();
        assertEquals(1, fragments.get(1).shows);
        assertEquals(1, fragments.get(2).hides);
        assertEquals(ScreenUtils.getColor(R.color.af_font_9), color(tabBar.getChildAt(2)));
        assertEquals(ScreenUtils.getColor(R.color.af_font_3), color(tabBar.getChildAt(1)));
    }

    @Test
    public void aTextTabBuiltWithoutItsTextViewGetsItsViewLater() {
        DefaultTabBtn btn = new DefaultTabBtn();
        // The button is built from its data without any context. getView(activity) later creates
        // the view with the title already set from that data.
        btn.buildTabTxtBtn(0, 10, datas.get(0));
        TextView title = btn.getView(activity).findViewById(R.id.tv_title);
        assertEquals("首页", title.getText().toString());
    }
}
