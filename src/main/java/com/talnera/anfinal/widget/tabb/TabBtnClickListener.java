/*
 * Called after a tab click with the previous index, which is -1 if nothing was selected, the new
 * index and the clicked button.
 */
package com.talnera.anfinal.widget.tabb;

public interface TabBtnClickListener {
    public void onClickCallback(int before,int now , TabBtn btn);
}
