/*
 * Broadcasts crash-reporting calls (SDK setup, the on/off switch, log lines and exceptions) to
 * every entry that ThirdPartyManager.getAllThirdPartys() returns, each cast to IBugManager. Each
 * static method fetches the registry again and loops over it by index. Each entry gets its own
 * try/catch, so a failing entry only prints its stack trace and the loop moves on to the next one.
 */
package com.valtano.collect;

import android.content.Context;
import android.util.SparseArray;

import com.valtano.ThirdPartyManager;

/**
 * bug 管理者
 */
public class BugCollectManager {
    public static final String TAG = "BugCollectManager";

    /**
     * 日志输出的类目
     */
    public enum LogType {
        /**
         * The chosen constant decides which of the four IBugManager print methods print calls for
         * each entry.
         */
        Info, Debug, Warning, Error
    }

    public static void initSdk(Context context, String applicationId, boolean debug) {
        SparseArray bugManagers = ThirdPartyManager.getAllThirdPartys();
        // The size is read once before the loop; with an empty registry the call does nothing.
        for (int i = 0, size = bugManagers.size(); i < size; i++) {
            try {
                IBugManager bugManager = (IBugManager) bugManagers.valueAt(i);
                bugManager.initSdk(context, applicationId, debug);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void enableBuyCollect(boolean enable) {
        SparseArray bugManagers = ThirdPartyManager.getAllThirdPartys();
        for (int i = 0, size = bugManagers.size(); i < size; i++) {
            try {
                IBugManager bugManager = (IBugManager) bugManagers.valueAt(i);
                bugManager.enableBuyCollect(enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void print(LogType type, String info) {
        SparseArray bugManagers = ThirdPartyManager.getAllThirdPartys();
        for (int i = 0, size = bugManagers.size(); i < size; i++) {
            try {
                IBugManager bugManager = (IBugManager) bugManagers.valueAt(i);
                // A null type makes this switch throw NullPointerException, which the catch below
                // swallows, so nothing is printed for any entry.
                switch (type) {
                    case Info:
                        bugManager.printInfo(info);
                        break;
                    case Debug:
                        bugManager.printDebug(info);
                        break;
                    case Warning:
                        bugManager.printWarn(info);
                        break;
                    case Error:
                        bugManager.printError(info);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The three strings are forwarded to the three-argument printError, not to postException.
     */
    public static void postException(String exType, String reason, String stackTrace) {
        SparseArray bugManagers = ThirdPartyManager.getAllThirdPartys();
        for (int i = 0, size = bugManagers.size(); i < size; i++) {
            try {
                IBugManager bugManager = (IBugManager) bugManagers.valueAt(i);
                bugManager.printError(exType, reason, stackTrace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void postException(Throwable ex) {
        SparseArray bugManagers = ThirdPartyManager.getAllThirdPartys();
        for (int i = 0, size = bugManagers.size(); i < size; i++) {
            try {
                IBugManager bugManager = (IBugManager) bugManagers.valueAt(i);
                bugManager.postException(ex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
