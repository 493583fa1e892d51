/*
 * Robolectric tests for TipDialog's buttons. The show helper builds a dialog with a title,
 * content, two buttons and a listener that appends each click's isLeft flag to clicks. The first
 * test covers the back key, closing on click, and setClickClose(false); the second checks that
 * hiding the left button also hides the divider.
 */
package com.talnera.anfinal.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.talnera.anfinal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {
    private final List<Boolean> clicks = new ArrayList<>();

    private TipDialog show(Activity activity) {
        TipDialog dialog = new TipDialog(activity).setTitle("提示").setContent("确定退出吗？")
                .setLeftBtn("取消").setRightBtn("退出应用").setTipListener(isLeft -> clicks.add(isLeft));
        dialog.show();
        return dialog;
    }

    @Test
    public void buttonsReportTheirSideAndCloseTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TipDialog dialog = show(activity);
        assertEquals("退出应用", dialog.getRightBtn().getText().toString());
        // 返回键被拦截，对话框不关闭
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        // A left click reports true and, by default, closes the dialog.
        dialog.getLeftBtn().performClick();
        assertFalse(dialog.isShowing());

        dialog = show(activity).setClickClose(false);
        dialog.getRightBtn().performClick();
        assertTrue(dialog.isShowing());
        // clicks spans both dialogs: true from the left tap, then false from the right tap, which
        // fired even though the dialog stayed open.
        assertEquals(List.of(true, false), clicks);
    }

    @Test
    public void hiddenLeftButtonTakesTheDividerWithIt() {
        TipDialog dialog = show(Robolectric.buildActivity(Activity.class).setup().get()).hideLeftBtn();
        assertEquals(View.GONE, dialog.getLeftBtn().getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_g).getVisibility());
        assertEquals(View.VISIBLE, dialog.getRightBtn().getVisibility());
    }
}
