/*
 * Holds a tab type that Jxg.clickAd posts on EventBus to ask for a tab switch.
 */
package com.talnera.jxg.util;

public class JumpTabEvent {
    private int tab;

    public JumpTabEvent(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
