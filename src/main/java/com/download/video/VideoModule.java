package com.download.video;

import android.app.Activity;

/**
 * Follows the resource screen's lifecycle with its video view.
 */
public class VideoModule {
    private JzvdStdAssert mVideo;

    public static VideoModule create(Activity activity) {
        return new VideoModule();
    }

    public void init(JzvdStdAssert video) {
        mVideo = video;
    }

    public void onResume(Activity activity) {
        if (mVideo != null) {
            mVideo.resume();
        }
    }

    public void onPause(Activity activity) {
        if (mVideo != null) {
            mVideo.pause();
        }
    }

    public void onDestroy(Activity activity) {
        if (mVideo != null) {
            mVideo.stopPlayback();
        }
    }

    /**
     * The update screen stays while resources update: back is not handed on.
     */
    public void onBackPress(Activity activity) {
    }
}
