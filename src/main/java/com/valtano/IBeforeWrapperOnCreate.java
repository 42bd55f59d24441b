package com.valtano;

import com.base.GameActivityBase;

/**
 * 在所有 Wrapper onCreate 之前调用
 */
public interface IBeforeWrapperOnCreate {
    void beforeWrapperOnCreate(GameActivityBase gameActivityBase);
}
