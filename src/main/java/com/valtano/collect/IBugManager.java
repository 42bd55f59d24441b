/*
 * Contract for crash and log collection. initSdk takes a context, an application id and a debug
 * flag. The print methods log at info, debug, warn and error levels, and postException reports a
 * throwable.
 */
package com.valtano.collect;

import android.content.Context;

/**
 * 崩溃与日志收集
 */
public interface IBugManager {
    void initSdk(Context context, String applicationId, boolean debug);

    void enableBuyCollect(boolean enable);

    void printInfo(String info);

    void printDebug(String info);

    void printWarn(String info);

    void printError(String info);

    void printError(String exType, String reason, String stackTrace);

    void postException(Throwable ex);
}
