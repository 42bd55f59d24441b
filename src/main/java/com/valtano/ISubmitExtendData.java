/*
 * Contract for submitting extension data and a first-event token, both strings.
 */
package com.valtano;

/**
 * 提交扩展信息
 */
public interface ISubmitExtendData {
    void submitExtendData(String params);
    /**
     * 提交首次事件
     */

    void submitFirstEvent(String token);
}
