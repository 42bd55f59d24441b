/*
 * ThirdPartyManager.GameDataStatistics sends each event to every implementation.
 */
package com.valtano;

/**
 * 数据统计事件上报
 */
public interface IDataStatistics {
    void postEvent(String event);
}
