package com.talnera.jxg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app from its launcher under Robolectric against the
 * server stand-in and prints each screen; then, for each input in -Dinput (separated by "|"), does
 * it and prints the screen: "tap:文字" or "tap:#id", "type:#id=文字", "back", "scroll" or "scroll:#id",
 * "pull" or "pull:#id", "restart" (close the app and start it again; its stored data stays).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() {
        // each screen gets five seconds of the app's time, enough for the splash and the ad countdown
        AppDriver app = new AppDriver().echo().launch().settle(5000);
        app.show();
        String input = System.getProperty("input", "");
        for (String step : input.isEmpty() ? new String[0] : input.split("\\|")) {
            System.out.println(">> " + step);
            if (step.startsWith("tap:")) {
                app.tap(step.substring(4));
            } else if (step.startsWith("type:")) {
                String[] field = step.substring(5).split("=", 2);
                app.type(field[0], field[1]);
            } else if (step.equals("back")) {
                app.back();
            } else if (step.equals("restart")) {
                app.close();
                app.launch();
            } else if (step.startsWith("scroll")) {
                app.scroll(step.startsWith("scroll:") ? step.substring(7) : null);
            } else if (step.startsWith("pull")) {
                app.pull(step.startsWith("pull:") ? step.substring(5) : null);
            } else {
                throw new IllegalArgumentException("unknown input " + step);
            }
            app.settle(5000).show();
        }
        app.close();
    }
}
