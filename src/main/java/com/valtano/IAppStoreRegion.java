/*
 * Gives the store region; only the first implementation is asked.
 */
package com.valtano;

/**
 * 应用商店地区
 */
public interface IAppStoreRegion {
    String getAppStoreRegion();
}
