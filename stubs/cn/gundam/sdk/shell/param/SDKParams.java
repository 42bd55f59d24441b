package cn.gundam.sdk.shell.param;

import java.util.LinkedHashMap;

/**
 * Stand-in for the UC SDK's call parameters.
 */
public class SDKParams extends LinkedHashMap<String, Object> {
}
