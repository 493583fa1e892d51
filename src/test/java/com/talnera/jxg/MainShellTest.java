/*
 * Checks the main screen reached through AppDriver.toMain: that each bottom tab label brings up
 * its fragment, that a recreated MainActivity survives with a later home sub-tab selected, that a
 * JumpTabEvent on the EventBus switches tabs, and that a LoginEvent writes or clears the stored
 * login and toggles the header's message icon. The private shown() finds the visible fragment for
 * the tab assertions. tearDown closes the app, then clears Jxg's login user and resets the server
 * on port 8080, so no test leaves a logged-in user or changed server state for the next one.
 */
package com.talnera.jxg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talnera.jxg.response.LoginDataJson;
import com.talnera.jxg.response.entity.User;
import com.talnera.jxg.server.JxgServer;
import com.talnera.jxg.ui.flow.FlowTabFragment;
import com.talnera.jxg.ui.home.NewHomeFragment;
import com.talnera.jxg.ui.item.ranking.RankingFragment;
import com.talnera.jxg.ui.me.NewMeFragment;
import com.talnera.jxg.ui.search.ItemTypeSingleFragment;
import com.talnera.jxg.ui.search.SearchAndTypeFragment;
import com.talnera.jxg.util.EventBusObj;
import com.talnera.jxg.util.JumpTabEvent;
import com.talnera.jxg.util.Jxg;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen: bottom tabs from the init data, tab jumps and the stored login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    /**
     * JUnit builds a new instance for each test, so each test drives its own AppDriver.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.close();
        // The login user is held outside the driver, so closing the app alone would leave it set
        // for the next test.
        Jxg.setLoginUser(null);
        JxgServer.start(8080).reset();
    }

    /**
     * Walks the MainActivity's fragments in the manager's order and returns the first that is not
     * hidden and whose view exists and is shown; returns null if none is, and the tab loop then
     * fails on getClass().
     */
    private Fragment shown() {
        for (Fragment fragment : ((MainActivity) app.current()).getSupportFragmentManager().getFragments()) {
            // Several tab fragments can be added at once with only one on screen, so isShown,
            // which also checks the ancestors, picks out the visible one.
            if (!fragment.isHidden() && fragment.getView() != null && fragment.getView().isShown()) return fragment;
        }
        return null;
    }

    @Test
    public void eachBottomTabShowsItsFragment() {
        app.toMain();
        assertTrue(shown() instanceof NewHomeFragment);
        // Each row pairs a bottom tab label with the fragment class expected after tapping it; the
        // last row taps "首页" again, so the loop also checks returning to the first tab.
        Object[][] tabs = {{"搜券", SearchAndTypeFragment.class}, {"类目", ItemTypeSingleFragment.class}, {"排行", RankingFragment.class},
                {"发圈", FlowTabFragment.class}, {"我的", NewMeFragment.class}, {"首页", NewHomeFragment.class}};
        for (Object[] tab : tabs) {
            app.tap((String) tab[0]);
            // Compares exact classes, so a subclass of the expected fragment would fail here,
            // unlike the instanceof check above.
            assertEquals(tab[1], shown().getClass());
        }
    }

    @Test
    public void theHomeTabsSurviveTheSystemRecreatingTheMainScreen() {
        app.toMain();
        // the shop tab: its list and the brand and category lists beside it are built, as are the first two tabs'
        ((ViewPager) app.current().findViewById(R.id.view_pager)).setCurrentItem(3);
        // settle lets the switch to item 3 finish before recreate, so the rebuilt activity has to
        // restore that state.
        app.settle().recreate();
        assertTrue(app.screen(), app.current() instanceof MainActivity);
    }

    @Test
    public void aJumpTabEventSwitchesToTheRankingTab() {
        app.toMain();
        EventBus.getDefault().post(new JumpTabEvent(2));
        app.settle();
        assertTrue(shown() instanceof RankingFragment);
        // the jump to the category sub-tab ("分类" on home) is in HomeFeedTest
    }

    @Test
    public void aLoginEventIsStoredAndTheHomeHeaderFollowsIt() {
        app.toMain();
        // The view is looked up once and read again after each event, so the header has to change
        // this same view's visibility rather than replace it.
        View messages = app.current().findViewById(R.id.rl_msg);
        assertEquals(View.GONE, messages.getVisibility());

        User user = new User();
        user.setId(1001);
        user.setToken("tk1001");
        // No settle follows the post, so the stored login and the header must already be updated
        // when post returns.
        EventBus.getDefault().post(new EventBusObj.LoginEvent(user));
        LoginDataJson stored = new LoginDataJson();
        stored.read();
        assertEquals(1001, stored.getAccountId());
        assertEquals("tk1001", stored.getToken());
        assertEquals(View.VISIBLE, messages.getVisibility());

        // A null user logs out: the stored account id reads back as 0 and the icon is hidden
        // again.
        EventBus.getDefault().post(new EventBusObj.LoginEvent(null));
        stored.read();
        assertEquals(0, stored.getAccountId());
        assertEquals(View.GONE, messages.getVisibility());
    }
}
