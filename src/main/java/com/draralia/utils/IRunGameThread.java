package com.draralia.utils;

/**
 * Runs work on the Android UI thread or on the game's thread.
 */
public interface IRunGameThread {
    void RunAndroidThread(Runnable runnable, long delayMillis);

    void RunGameThread(Runnable runnable);
}
