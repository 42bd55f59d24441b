/*
 * ExitManager calls onExit on the first such entry, only when isCanExit returns true.
 */
package com.valtano.exit;

/**
 * 渠道退出
 */
public interface IExitable {
    void onExit(IExitListener listener);

    boolean isCanExit();
}
