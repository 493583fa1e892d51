// Stand-in for the UniversalVideoView library's video view, which no registry here serves:
// Android's own VideoView, driving a UniversalMediaController.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private UniversalMediaController mediaController;

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController mediaController) {
        this.mediaController = mediaController;
        mediaController.setVideoView(this);
    }

    /**
     * Starting shows the controls, which hide again after a while.
     */
    @Override
    public void start() {
        super.start();
        if (mediaController != null) mediaController.show(true);
    }

    /**
     * A tap on the video shows or hides the controls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mediaController != null) {
            if (mediaController.isShowing()) mediaController.hide();
            else mediaController.show(isPlaying());
        }
        return true;
    }

    public void closePlayer() {
        stopPlayback();
    }
}
