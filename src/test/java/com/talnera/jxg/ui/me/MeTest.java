/*
 * Writes a stored login for account 1001 before each test, then logs out from the “我的” tab. It
 * checks that the login offer shows, that the stored login reads back account 0, and that after a
 * relaunch there is still no login user.
 */
package com.talnera.jxg.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnera.jxg.AppDriver;
import com.talnera.jxg.response.LoginDataJson;
import com.talnera.jxg.util.Jxg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** “我的”：登录用户 1001 退出登录（收益的显示在 LoginTest） */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void storedLogin() {
        LoginDataJson login = new LoginDataJson();
        login.setAccountId(1001);
        login.setToken("tk1001");
        // Written before the app starts, so its launch sees a logged-in user.
        login.write();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void logoutShowsTheLoginOfferAndIsKept() {
        app.toMain().tap("我的").tap("退出登录");
        assertNull(Jxg.getLoginUser());
        assertTrue(app.screen(), app.screen().contains("登录后查看收益\n登录\n"));
        LoginDataJson stored = new LoginDataJson();
        stored.read();
        // 0 is what the stored login reads back once logout has cleared it.
        assertEquals(0, stored.getAccountId());

        app.close();
        // Closing and launching again rebuilds the app from its stored state, showing the logout
        // survived a restart.
        app.launch().settle(5000).tap("我的");
        assertNull(Jxg.getLoginUser());
        assertTrue(app.screen(), app.screen().contains("登录后查看收益"));
    }
}
