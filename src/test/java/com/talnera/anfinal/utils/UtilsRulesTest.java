/*
 * Pins the rules of four utilities against concrete values: SpUtils preferences kept per file
 * name, JsonUtils parsing and merging, EncryptUtils MD5 text, and Utils price formatting from
 * cents. Robolectric supplies the application Context that the preferences need.
 */
package com.talnera.anfinal.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.talnera.anfinal.refresh.vlayout.AdapterHelperSkin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 存储、json、签名和价格的规则
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    /**
     * Target type for loadJson. Its field names match the stored JSON keys accountId and token.
     */
    static class Login {
        long accountId;
        String token;
    }

    @Test
    public void spGivesEmptyTextWhenUnsetAndSavesOnlyOnCommit() {
        Context context = RuntimeEnvironment.getApplication();
        SpUtils sp = new SpUtils(context, "jxg_hotkey");
        // An unset key reads as an empty string rather than null, while loadJson on an unset key
        // gives null.
        assertEquals("", sp.loadValue("history"));
        assertNull(sp.loadJson("login_data", Login.class));

        // saveValue alone leaves the value unread, since loadValue still gives "". Only the commit
        // on what saveValue returns writes it, and a second SpUtils on the same name then reads
        // the committed values.
        sp.saveValue("history", "a,b");
        assertEquals("", sp.loadValue("history"));
        sp.saveValue("history", "a,b").commit();
        sp.saveValue("login_data", "{\"accountId\":7,\"token\":\"t\"}").commit();

        SpUtils again = new SpUtils(context, "jxg_hotkey");
        assertEquals("a,b", again.loadValue("history"));
        assertEquals("t", again.loadJson("login_data", Login.class).token);
    }

    @Test
    public void jsonParsesSkinsAndCopyKeepsTheTargetsOwnKeys() throws Exception {
        AdapterHelperSkin skin = JsonUtils.fromJson("{\"height\":150,\"paddingLeft\":10,\"bgColor\":\"#FFFFFF\"}",
                AdapterHelperSkin.class);
        assertEquals(150, skin.getHeight());
        assertEquals(10, skin.getPaddingLeft());
        assertEquals("#FFFFFF", skin.getBgColor());
        // Empty input gives null instead of throwing.
        assertNull(JsonUtils.fromJson("", AdapterHelperSkin.class));

        JSONObject advert = new JSONObject("{\"fontColor\":\"#333333\"}");
        // copy adds only the keys the target lacks. The target keeps its own fontColor #333333 and
        // gains fontSize 11, and a null source leaves its two keys unchanged.
        JsonUtils.copy(advert, new JSONObject("{\"fontColor\":\"#999999\",\"fontSize\":11}"));
        assertEquals("#333333", advert.getString("fontColor"));
        assertEquals(11, advert.getInt("fontSize"));
        JsonUtils.copy(advert, null);
        assertEquals(2, advert.length());
    }

    @Test
    public void md5IsUpperCaseHex() {
        // The expected digest is 32 uppercase hex characters, computed from a number joined to a
        // string.
        assertEquals("19C364D643497401740D97B0D0F508AB", EncryptUtils.encryptMD5ToString(1599481319892L + "" + "qxj"));
    }

    @Test
    public void pricesAreCentsShownAsYuan() {
        // Prices are given in cents and shown in yuan: 1250 becomes "12.5" with no trailing zero,
        // and 5 becomes "0.05". toPrices splits 1205 into yuan and two-digit cents, "12" and "05",
        // and drops the cents part when it is zero, as for 1200.
        assertEquals("12.5", Utils.toPrice(1250));
        assertEquals("0.05", Utils.toPrice(5));
        assertArrayEquals(new String[]{"12", "05"}, Utils.toPrices(1205));
        assertArrayEquals(new String[]{"12"}, Utils.toPrices(1200));
    }
}
