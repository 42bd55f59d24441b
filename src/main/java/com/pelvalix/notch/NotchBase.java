/*
 * Common base for notch detection: the constructor stores the activity and callback, then runs the
 * subclass init at once, which records notch presence and height through the package-private
 * setters. Height stays 0 and hasNotch false unless init sets them.
 */
package com.pelvalix.notch;

import android.app.Activity;

/**
 * 刘海基类
 */
public abstract class NotchBase {
    Activity mActivity;
    private int statusBarHeight;
    private boolean hasNotch;
    public interface INotchInitOK{
        public void initOk(boolean hasNotch, int statusBarHeight);
    }
    INotchInitOK iNotchInitOK;
    int getStatusBarHeight() {
        return statusBarHeight;
    }

    void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    boolean isHasNotch() {
        return hasNotch;
    }

    void setHasNotch(boolean hasNotch) {
        this.hasNotch = hasNotch;
    }

    NotchBase(Activity activity, INotchInitOK iNotchInitOK){
        mActivity = activity;
        this.iNotchInitOK = iNotchInitOK;
        init();
    }

    abstract void init();
}
