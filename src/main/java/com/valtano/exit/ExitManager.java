package com.valtano.exit;

import android.app.Activity;
import android.util.SparseArray;

import com.base.GameActivityBase;
import com.valtano.IThirdParty;
import com.valtano.ThirdPartyManager;

/**
 * 退出管理: the first registered IExitable runs its exit flow; without one the game ends at once.
 */
public final class ExitManager {

    public static void onExit() {
        SparseArray<IThirdParty> allThirdPartys = ThirdPartyManager.getAllThirdPartys();
        for (int i = 0; i < allThirdPartys.size(); i++) {
            if (allThirdPartys.valueAt(i) instanceof IExitable) {
                IExitable exitable = (IExitable) allThirdPartys.valueAt(i);
                if (exitable.isCanExit()) {
                    exitable.onExit(new IExitListener() {
                    });
                }
                return;
            }
        }
        exit(GameActivityBase.getInstance());
    }

    /**
     * Finishes the activity and ends the process, as Common.restartApplication does.
     */
    public static void exit(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
