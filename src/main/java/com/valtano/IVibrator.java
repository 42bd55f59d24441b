package com.valtano;

/**
 * Implementations decide how the text maps to a vibration pattern.
 */
public interface IVibrator {
    /**
     * @param text 控制震动模式
     */
    void vibrator(String text);
}
