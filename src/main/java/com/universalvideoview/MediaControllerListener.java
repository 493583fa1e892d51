/*
 * Callback that receives a flag saying whether the shown controller is active.
 */
package com.universalvideoview;

public interface MediaControllerListener {
    void onShow(boolean isActive);
}
