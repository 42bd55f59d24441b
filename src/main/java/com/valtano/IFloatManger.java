/*
 * Shows or hides the floating ball; every implementation gets each call.
 */
package com.valtano;

/**
 * 悬浮球显示控制
 */
public interface IFloatManger {
    void isShowFloat(boolean isShow);
}
