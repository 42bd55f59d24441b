/*
 * Holds resource names as strings so that ResourceUtil can resolve them by name at run time rather
 * than through generated constants.
 */
package com.download;

import android.content.Context;
import android.view.View;

public class ResId {

    private <T extends View> T getViewById(Context context, View mainView, String id) {
        return mainView.findViewById(ResourceUtil.getId(context, id));
    }

    public static class Layout {
        /**
         * Package-private, so layout names are reachable only from this package.
         */
        static final String game_res_update_activity = "game_res_update_activity";
        static final String game_dialog_update = "game_dialog_update";
    }

    public static class Id {
        public static final String game_jz_video = "game_jz_video";
        public static final String game_sun_icon = "game_sun_icon";
        public static final String game_title = "game_title";
        public static final String jhyy_video = "jhyy_video";
        public static final String game_progressBar = "game_progressBar";
        public static final String game_tv_progress = "game_tv_progress";
        public static final String game_ll_main = "game_ll_main";
        public static final String game_btn_install = "game_btn_install";
        public static final String game_btn_retry = "game_btn_retry";
        /**
         * The constant's name differs from the resource name it holds; callers resolve it as a
         * drawable.
         */
        public static final String game_app_icon = "jhyy_game_app_icon";
        public static final String game_tv_speed = "game_tv_speed";
    }
}
