/*
 * Holds two process-wide boolean flags, both false until code sets them.
 */
package com.base;

public class GlobalConfig {

    public static boolean mbFullScene = false;

    public static boolean sensorCallGame = false;
}
