package com.draralia.utils;

/**
 * Hands a call from Java to the game's script.
 */
public interface IExecuteCB {
    void CallGameFunc(String funName, String params);
}
