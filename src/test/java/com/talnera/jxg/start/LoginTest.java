/*
 * Drives the phone-number login from the "我的" tab: toPhoneLogin walks the main screen, the login
 * type page and the phone login page, and each test goes on from there. The first test requests a
 * code, reads it back from the server with smsCode, logs in and checks the earnings, the in-memory
 * user and the stored login, then relaunches to show that the stored login is used. The second
 * runs through the refused inputs, the countdown, a wrong code and the Taobao option. Toasts are
 * checked through ShadowToast right after the action that raises them.
 */
package com.talnera.jxg.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.talnera.jxg.AppDriver;
import com.talnera.jxg.MainActivity;
import com.talnera.jxg.response.LoginDataJson;
import com.talnera.jxg.server.JxgServer;
import com.talnera.jxg.util.Jxg;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 从“我的”进登录方式页、手机号登录：验证码、登录、保存的登录在下次启动时带上 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.close();
        JxgServer.start(8080).reset();
    }

    private AppDriver toPhoneLogin() {
        app.toMain().tap("我的").tap("登录").tap("手机号登录");
        // The screen dump is the failure message, so a wrong page shows what was on screen.
        assertTrue(app.screen(), app.current() instanceof PhoneLoginActivity);
        return app;
    }

    private static void assertToast(String text) {
        // Only the most recent toast is compared, so each check has to follow the action that
        // should raise it, before any other toast.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsLoginShowsEarningsAndIsKeptOverARestart() {
        toPhoneLogin().type("#et_phone", "13800000001").tap("获取验证码");
        assertToast("验证码已发送");
        // The code is whatever the server issued for this number, so the test never depends on a
        // fixed value.
        String code = JxgServer.start(8080).smsCode("13800000001");
        app.type("#et_code", code).tap("#tv_login");

        // 登录方式页和登录页都关了，回到“我的”，显示收益
        assertTrue(app.screen(), app.current() instanceof MainActivity);
        assertEquals(1001, Jxg.getLoginUser().getId());
        LoginDataJson stored = new LoginDataJson();
        stored.read();
        assertEquals(1001, stored.getAccountId());
        assertEquals(Jxg.getLoginUser().getToken(), stored.getToken());
        // The screen dump puts each text on its own line, so the four labels must appear in
        // exactly this order.
        assertTrue(app.screen(), app.screen().contains("¥16.3\n今日收益\n¥9.9\n昨日收益"));

        // 再次启动：initApp 带 accountId/token 回来仍是登录的，mePage 靠 qid/qtk 认出用户
        app.close();
        // Clearing the in-memory user before the relaunch means a user id of 1001 afterwards can
        // only come from the stored login.
        Jxg.setLoginUser(null);
        app.launch().settle(5000);
        assertTrue(app.screen(), app.current() instanceof MainActivity);
        assertEquals(1001, Jxg.getLoginUser().getId());
        app.tap("我的");
        assertTrue(app.screen(), app.screen().contains("¥16.3\n今日收益"));
    }

    @Test
    public void refusedPhoneNumbersWrongCodeAndTaobao() {
        toPhoneLogin().tap("获取验证码");
        assertToast("请输入手机号");
        // Seven digits is too short for a phone number and is refused with a different toast than
        // the empty field.
        app.type("#et_phone", "1380000").tap("获取验证码");
        assertToast("请输入正确手机号");
        // 号码不对时不倒计时
        assertEquals("获取验证码", ((TextView) app.find("#tv_code")).getText().toString());
        // With the number still wrong, login is refused on the number before the code is checked.
        app.tap("#tv_login");
        assertToast("手机号错误，请重新输入");

        app.type("#et_phone", "13900000003").tap("获取验证码");
        assertTrue(app.screen(), app.screen().contains("重新获取("));
        // 倒计时中再点不发新码，59 秒后可以再取
        String code = JxgServer.start(8080).smsCode("13900000003");
        // A tap during the countdown must not request a new code, which the unchanged code from
        // smsCode shows.
        app.tap("#tv_code");
        assertEquals(code, JxgServer.start(8080).smsCode("13900000003"));
        // 59000 ms of the app's time runs the countdown out and brings the button label back.
        app.settle(59000);
        assertEquals("获取验证码", ((TextView) app.find("#tv_code")).getText().toString());
        app.tap("#tv_login");
        assertToast("请输入验证码");
        // "000000" differs from the code just issued, so login is refused and no user is set.
        app.type("#et_code", "000000").tap("#tv_login");
        assertToast("验证码错误");
        assertTrue(app.current() instanceof PhoneLoginActivity);
        assertNull(Jxg.getLoginUser());

        // "返回" leads back to SelectLoginTypeActivity, where the Taobao option only shows a toast
        // and stays on that page.
        app.tap("返回").tap("淘宝登录");
        assertTrue(app.current() instanceof SelectLoginTypeActivity);
        assertToast("淘宝登录在此不可用");
    }
}
