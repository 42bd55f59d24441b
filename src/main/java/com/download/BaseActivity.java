/*
 * Abstract Android activity base: onCreate asks the subclass for a tag and a root view, sets that
 * view as the content, then calls initView, so subclasses build their widgets in initView after
 * getMainView has returned. getViewById resolves ids by resource name inside that root view. Other
 * helpers show long toasts, read the app label, and set system UI flags for immersive full-screen
 * display.
 */
package com.download;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {

    protected View mainView;
    protected String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: TAG is set before getMainView and initView run, and mainView is assigned
        // before initView, because getViewById searches mainView.
        TAG=setTag();
        mainView = getMainView();
        this.setContentView(mainView);
        initView();

    }

    public String getTAG() {
        return TAG;
    }

    protected abstract View getMainView();

    protected abstract void initView();
    protected abstract String setTag();


    /**
     * Looks the id up by resource name. The view type is unchecked, so a wrong one fails at the
     * caller's assignment with a ClassCastException.
     */
    protected <T extends View> T getViewById(String viewName) {
        return mainView.findViewById(ResourceUtil.getId(this, viewName));
    }

    protected void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_LONG).show();
    }


    /**
     * 获取App名称
     */
    public String getAppName() {
        try {
            return String.valueOf(getPackageManager().getApplicationLabel(getApplicationInfo()));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Any failure while reading the label yields an empty string rather than null.
        return "";
    }

    /**
     * 隐藏底部虚拟按键
     */
    public void hideBottomUI() {
        int uiOption = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // Immersive sticky exists only from KITKAT, so older versions get low-profile dimming
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        }  else {
            uiOption |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOption);
    }

    /**
     * 开启全屏沉侵模式
     */
    public void openFullScreenModel() {
        // Only API 28 and up is handled; earlier versions leave the window unchanged. Short-edges
        // mode lets content extend into the display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
            // The current visibility flags are ORed in, so flags already set by hideBottomUI are
            // kept.
            int option = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }
    }

}
