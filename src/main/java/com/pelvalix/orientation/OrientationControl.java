/*
 * Process-wide singleton that turns raw sensor angles into four coarse orientations and notifies a
 * listener only on direct flips between the two landscape sides. Call init with an activity to
 * build the sensor listener, then register to enable it, and unregister to stop it; register does
 * nothing before init, when detection is unavailable, or when control is off.
 */
package com.pelvalix.orientation;

import android.app.Activity;
import android.view.OrientationEventListener;

/*
 * 手机方向监听控制帮助类
 */
public class OrientationControl {
    /**
     * Eagerly created, so all callers share one sensor listener, state and callback.
     */
    private final static OrientationControl instance = new OrientationControl();

    private OrientationControl() {

    }

    private static final String TAG = "OrientationControl";

    //方向
    public enum OrientationState {
        UP, DOWN, LEFT, RIGHT
    }

    //方向改变监听回调
    public interface OrientationChangeListener {
        void orientationChange(OrientationState state);
    }

    //方向变化监听
    private OrientationEventListener orientationEventListener;


    //方向变化主动通知回调
    private OrientationChangeListener orientationChangeListener;

    //当前方向
    private OrientationState orientationState = OrientationState.LEFT;

    //是否开启控制
    private boolean isControl = true;

    public static OrientationControl getInstance() {
        return instance;
    }

    //初始化
    public OrientationControl init(final Activity activity) {
        //注册方向监听
        orientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {

                // Each band is ±10 degrees with exclusive bounds, e.g. 350 or 45 match nothing and
                // leave the state unchanged.
                if (orientation == ORIENTATION_UNKNOWN) {
                    // 手机平放时，检测不到有效的角度
                    return;
                    //这里只检测四个方向
                } else if (orientation > 350 || orientation < 10) {
                    //接近0度

                    orientationState = OrientationState.UP;
                } else if (orientation > 80 && orientation < 100) {
                    //接近90度

                    if (orientationState == OrientationState.LEFT) {
                        // Fires only when the previous state was LEFT: from the initial LEFT, a
                        // reading of 90 reports RIGHT, but LEFT then 0 then 90 passes through UP
                        // and reports nothing.
                        if (orientationChangeListener != null)
                            orientationChangeListener.orientationChange(OrientationState.RIGHT);
                    }
                    orientationState = OrientationState.RIGHT;

                } else if (orientation > 170 && orientation < 190) {
                    //接近180度


                    orientationState = OrientationState.DOWN;

                } else if (orientation > 260 && orientation < 280) {
                    //接近270度

                    if (orientationState == OrientationState.RIGHT) {
                        // Mirror of the RIGHT case: only a direct RIGHT to LEFT change is
                        // reported, so repeated readings of 270 notify once.
                        if (orientationChangeListener != null)
                            orientationChangeListener.orientationChange(OrientationState.LEFT);
                    }
                    orientationState = OrientationState.LEFT;

                }
            }
        };
        return this;
    }

    /**
     * 设置是否开启控制
     *
     * @param control 是否控制
     */
    public OrientationControl setControl(boolean control) {
        // Read only by register, so changing it after the listener is enabled has no effect until
        // the next register.
        isControl = control;
        return this;
    }

    //开启检测
    public OrientationControl register(Activity activity) {
        if (orientationEventListener != null && orientationEventListener.canDetectOrientation() && isControl) {
            orientationEventListener.enable();
        }
        return this;
    }

    //关闭检测
    public OrientationControl unregister(Activity activity) {
        // Disables whatever setControl says now, so a listener that register enabled is always
        // stopped.
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        return this;
    }

    /**
     * 设置方向改变监听回调
     *
     * @param listener 回调
     */
    public OrientationControl setOrientationChangeListener(OrientationChangeListener listener) {
        this.orientationChangeListener = listener;
        return this;
    }

    /**
     * 获得当前方向
     *
     * @return 当前方向
     */
    public OrientationState getState() {
        // Also updated for UP and DOWN readings, which never notify the listener.
        return this.orientationState;
    }

}
