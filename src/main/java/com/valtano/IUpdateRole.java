/*
 * Contract for reporting role data as JSON strings, either once or every time.
 */
package com.valtano;

public interface IUpdateRole {
    /**
     * 设置公共属性
     */
    void setSuperProperties(String json);
    /**
     * 只上报一次
     */
    void updateRoleOnce(String json);
    /**
     * 每次都会上报
     */
    void updateRole(String json);
}
