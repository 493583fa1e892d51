// Stand-in for the UniversalVideoView library's media controller, which no registry here serves:
// a play/pause button that shows and hides, telling its MediaControllerListener each time.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class UniversalMediaController extends FrameLayout {
    private static final int HIDE_DELAY = 3000;

    private final ImageView playButton;
    private UniversalVideoView videoView;
    private MediaControllerListener mediaControllerListener;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a centred play/pause image is built here. The library's controller also has a seek
        // bar, play-time labels and a full-screen switch, none of which this stub has.
        playButton = new ImageView(context);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    show(false);
                } else {
                    videoView.start();
                }
            }
        });
        setVisibility(INVISIBLE);
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }

    public void setMediaControllerListener(MediaControllerListener mediaControllerListener) {
        this.mediaControllerListener = mediaControllerListener;
    }

    boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Shows pause while playing (or about to), else play; while playing it hides again after 3 s.
     */
    void show(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        setVisibility(VISIBLE);
        if (mediaControllerListener != null) mediaControllerListener.onShow(true);
        removeCallbacks(hideRunnable);
        if (playing) postDelayed(hideRunnable, HIDE_DELAY);
    }

    void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(INVISIBLE);
        if (mediaControllerListener != null) mediaControllerListener.onShow(false);
    }
}
