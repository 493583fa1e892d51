package com.talnera.jxg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.talnera.anfinal.http.Http;
import com.talnera.jxg.server.JxgServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part for the app under Robolectric, as a person would use it: starts the server
 * stand-in and the app from its manifest's launcher activity, runs the main looper while requests
 * answer, follows each activity the app starts or finishes, taps, types, goes back, scrolls lists to
 * their end, and reads what the screen and its dialogs show.
 */
public class AppDriver {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private android.widget.Toast lastToast;
    private boolean echo;
    private String shown;

    public AppDriver() {
        JxgServer.start(8080);
    }

    /** Prints every screen the app shows from now on. */
    public AppDriver echo() {
        echo = true;
        return this;
    }

    public AppDriver launch() {
        Context app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return settle();
    }

    /** Starts the app, agrees to the first-run agreement and waits for the main screen. */
    public AppDriver toMain() {
        launch().tap("同意").settle(5000);
        if (!(current() instanceof MainActivity)) throw new AssertionError("not on the main screen:\n" + screen());
        return this;
    }

    public <T extends Activity> T start(Class<T> activity, Intent intent) {
        start(intent.setClass(RuntimeEnvironment.getApplication(), activity));
        settle();
        return activity.cast(current());
    }

    private void start(Intent intent) {
        if (!stack.isEmpty()) top().pause().stop();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(type, intent).setup());
            shadowOf(Looper.getMainLooper()).idle();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        printScreen();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs the main looper and its clock for at least a second and until no request is open. */
    public AppDriver settle() {
        return settle(1000);
    }

    public AppDriver settle(long millis) {
        long until = System.currentTimeMillis() + 10000;
        for (long run = 0; run < millis || (pendingRequests() && System.currentTimeMillis() < until); run += 100) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            runLooper(100);
            if (current() != null) computeScrolls(current().getWindow().getDecorView());
            follow();
        }
        return this;
    }

    /**
     * Runs the main looper for the given time of its clock, a millisecond at a time with the tasks then due (at most 50,
     * as a device runs on while tasks take their time), so a task that posts itself again at once (the pull-to-refresh
     * header's scroll) sees the clock move on instead of running forever at one instant.
     */
    private static void runLooper(long millis) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        for (long i = 0; i < millis; i++) {
            for (int task = 0; task < 50 && !queue.isIdle(); task++) shadowOf(Looper.getMainLooper()).runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /** Does a drawn frame's part that Robolectric leaves out: each view's running scroll, e.g. a ViewPager's page change. */
    private static void computeScrolls(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) computeScrolls(group.getChildAt(i));
        }
    }

    private static boolean pendingRequests() {
        try {
            java.lang.reflect.Field requests = Http.class.getDeclaredField("REQUESTS");
            requests.setAccessible(true);
            return !((List<?>) requests.get(null)).isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void follow() {
        for (int i = 0; i < stack.size(); i++) {
            Intent next = shadowOf(stack.get(i).get()).getNextStartedActivity();
            if (next == null) continue;
            if (next.getComponent() == null) {
                print("(打开 " + next.getAction() + " " + next.getDataString() + ")");
            } else {
                start(next);
            }
        }
        boolean popped = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                controller.pause().stop().destroy();
                popped = true;
            }
        }
        if (popped && !stack.isEmpty()) {
            top().restart().resume();
            printScreen();
        } else if (popped) {
            print("(应用已退出)");
        }
    }

    /** Rebuilds the current activity from its saved state, as the system does after a configuration change. */
    public AppDriver recreate() {
        top().recreate();
        return settle();
    }

    /** Scrolls the list to its end while the server stand-in fails the endpoint, then taps the error footer to load that page again. */
    public AppDriver retryFailedPage(String endpoint) {
        JxgServer.start(8080).setFailure(endpoint, "网络不给力");
        scroll(null);
        JxgServer.start(8080).setFailure(endpoint, null);
        return tap("网络不给力");
    }

    /** Taps the view that shows the given text, or has the given id as "#id". */
    public AppDriver tap(String target) {
        View view = find(target);
        if (view == null) throw new AssertionError("no view " + target + " on\n" + screen());
        click(view);
        return settle();
    }

    public static void click(View view) {
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (v.hasOnClickListeners() || v.isClickable()) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        throw new AssertionError("nothing to tap at " + view);
    }

    /** Types the text into the field given as "#id" or by its hint. */
    public AppDriver type(String field, String text) {
        View view = find(field);
        if (!(view instanceof EditText)) throw new AssertionError("no field " + field + " on\n" + screen());
        ((EditText) view).setText(text);
        return settle();
    }

    public AppDriver back() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else {
            current().onBackPressed();
        }
        return settle();
    }

    /**
     * Scrolls the first list on the screen, or the one given as "#id", to its end. A swipe first
     * collapses a header that covers the list.
     */
    public AppDriver scroll(String list) {
        View root = current().getWindow().getDecorView();
        View view = list == null ? null : find(list);
        if (view == null) view = firstList(root);
        AppBarLayout header = view == null ? (AppBarLayout) firstShown(root, AppBarLayout.class) : null;
        if (header != null) {
            header.setExpanded(false, false);
            settle();
            view = firstList(root);
        }
        if (view instanceof RecyclerView) {
            // flings as a person would, so the list's scroll listeners see it; stops when it loads more at its end
            RecyclerView recycler = (RecyclerView) view;
            int count = recycler.getAdapter().getItemCount();
            for (int i = 0; i < 20 && recycler.canScrollVertically(1) && !pendingRequests()
                    && recycler.getAdapter().getItemCount() == count; i++) {
                recycler.fling(0, Integer.MAX_VALUE);
                runLooper(2000);
            }
        } else if (view instanceof AbsListView) {
            AbsListView absList = (AbsListView) view;
            absList.setSelection(absList.getCount() - 1);
        } else {
            throw new AssertionError("no list on\n" + screen());
        }
        return settle();
    }

    /** Pulls the first list on the screen, or the one given as "#id", down from its top as a finger does to refresh it. */
    public AppDriver pull(String list) {
        View view = list == null ? firstList(current().getWindow().getDecorView()) : find(list);
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(0);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).setSelection(0);
        } else {
            throw new AssertionError("no list on\n" + screen());
        }
        settle(100);
        ViewGroup layout = (ViewGroup) view.getParent();
        long time = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, x, 10 + i * 30, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 336, MotionEvent.ACTION_UP, x, 610, 0));
        if (layout instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) layout).isRefreshing()) {
            settle(500);
            // Robolectric draws no frame, so the spinner's animation never tells the spinner its end, where the refresh starts
            try {
                java.lang.reflect.Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
                onAnimationEnd.setAccessible(true);
                for (int i = 0; i < layout.getChildCount(); i++) {
                    if (layout.getChildAt(i) != view) onAnimationEnd.invoke(layout.getChildAt(i));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return settle();
    }


    /** The first list shown outside a header. */
    private static View firstList(View view) {
        return firstShown(view, RecyclerView.class, AbsListView.class);
    }

    private static View firstShown(View view, Class<?>... types) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return null;
        for (Class<?> type : types) {
            if (type.isInstance(view)) return view;
        }
        if (view instanceof ViewGroup && !(view instanceof AppBarLayout)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstShown(group.getChildAt(i), types);
                if (found != null) return found;
            }
        }
        return null;
    }

    public View find(String target) {
        List<View> roots = new ArrayList<>();
        Dialog dialog = topDialog();
        if (dialog != null) roots.add(dialog.getWindow().getDecorView());
        roots.add(current().getWindow().getDecorView());
        for (View root : roots) {
            View found;
            if (target.startsWith("#")) {
                int id = root.getResources().getIdentifier(target.substring(1), "id", root.getContext().getPackageName());
                found = id == 0 ? null : findShownById(root, id);
            } else {
                found = findByText(root, target);
            }
            if (found != null) return found;
        }
        return null;
    }

    private static View findShownById(View view, int id) {
        if (!visible(view)) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShownById(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findByText(View view, String text) {
        if (!visible(view)) return null;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (text.equals(textView.getText().toString().trim())
                    || (textView.getText().length() == 0 && textView.getHint() != null && text.equals(textView.getHint().toString()))) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE && (view.getWidth() == 0 || view.getGlobalVisibleRect(new Rect()));
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = dialogs();
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    /** The dialogs showing over the current activity. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
            if (dialog.isShowing() && context == current()) shown.add(dialog);
        }
        return shown;
    }

    /** What the screen shows: the activity's visible texts, then each open dialog's, then a new toast. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        if (activity == null) return "(应用已退出)\n";
        out.append("== ").append(activity.getClass().getSimpleName()).append(" ==\n");
        texts(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : dialogs()) {
            out.append("-- ").append(dialog.getClass().getSimpleName()).append(" --\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.append("(提示) ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!visible(view)) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text.length() > 0) {
                out.append(text.toString().trim().replace('\n', ' ')).append('\n');
            } else if (view instanceof EditText && textView.getHint() != null) {
                out.append('[').append(textView.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    private void printScreen() {
        if (echo) show();
    }

    /** Prints what the screen shows, unless it is what was printed last. */
    public void show() {
        String screen = screen();
        if (!screen.equals(shown)) print(screen);
        shown = screen;
    }

    private void print(String text) {
        if (echo) System.out.println(text);
    }

    /** The texts shown in a view and its children, each followed by " | ". */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText().toString().trim()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The text of the current activity's TextView with that id. */
    public String text(int id) {
        return ((TextView) current().findViewById(id)).getText().toString();
    }

    public void assertShows(String... texts) {
        String screen = screen();
        for (String text : texts) {
            if (!screen.contains(text)) throw new AssertionError(text + " not on\n" + screen);
        }
    }

    /** Ends every activity still open, so nothing of this run reaches the next. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).pause().stop().destroy();
        stack.clear();
    }
}
