/*
 * Finds resource ids by name and type in the given context's package through
 * Resources.getIdentifier, which returns 0 when no resource matches. The typed getters only change
 * the type string, so each one resolves in the same way. Helpers built on them read a color or
 * dimension, find a child view and inflate a layout, all by name.
 */
package com.download;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * 资源ID获取工具类
 */

public class ResourceUtil {
    public static Resources getResources(Context context) {
        return context.getResources();
    }

    /**
     * Lookups use the running app's package, so names resolve against the resources merged into
     * that app.
     */
    private static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getLayoutId(Context context, String name) {
        return getResources(context).getIdentifier(name, "layout", getPackageName(context));
    }

    public static int getStringId(Context context, String name) {
        return getResources(context).getIdentifier(name, "string", getPackageName(context));
    }

    public static int getBoolId(Context context, String name) {
        return getResources(context).getIdentifier(name, "bool", getPackageName(context));
    }

    public static int getDrawableId(Context context, String name) {
        return getResources(context).getIdentifier(name, "drawable", getPackageName(context));
    }

    public static int getStyleId(Context context, String name) {
        return getResources(context).getIdentifier(name, "style", getPackageName(context));
    }

    public static int getId(Context context, String name) {
        return getResources(context).getIdentifier(name, "id", getPackageName(context));
    }

    public static int getColorId(Context context, String name) {
        return getResources(context).getIdentifier(name, "color", getPackageName(context));
    }

    /**
     * Resolves the id and reads the color in one step; a name that resolves to 0 makes Resources
     * throw NotFoundException.
     */
    public static int getColor(Context context, String name) {
        return getResources(context).getColor(getResources(context).getIdentifier(name, "color", getPackageName(context)));
    }

    public static int getArrayId(Context context, String name) {
        return getResources(context).getIdentifier(name, "array", getPackageName(context));
    }

    public static int getAnimId(Context context, String name) {
        return getResources(context).getIdentifier(name, "anim", getPackageName(context));
    }

    public static int getDimenId(Context context, String name) {
        return getResources(context).getIdentifier(name, "dimen", getPackageName(context));
    }

    public static int getAttrsId(Context context, String name) {
        return getResources(context).getIdentifier(name, "attr", getPackageName(context));
    }

    public static int getStyleableId(Context context, String name) {
        return getResources(context).getIdentifier(name, "styleable", getPackageName(context));
    }

    /**
     * getDimension returns pixels as a float and the cast truncates it, e.g. 12.7 gives 12.
     */
    public static int getDimen(Context context, String name) {
        return (int) getResources(context).getDimension(getDimenId(context, name));
    }

    /**
     * 通过view和字符串找子控件
     *
     * @param context 上下文
     * @param v       子控件的父容器
     * @param id      字符串格式的id值
     */
    public static View findViewByName(Context context, View v, String id) {
        return v.findViewById(ResourceUtil.getId(context, id));
    }

    /**
     * With a null root the inflated view is not attached and gets no layout params from a parent.
     */
    public static View inflateViewByXML(Context context, String layoutXMLId) {
        return View.inflate(context, getLayoutId(context, layoutXMLId), null);
    }

    /**
     * With a non-null root, View.inflate attaches the layout to root and returns root, not the
     * inflated child.
     */
    public static View inflateViewByXML(Context context, String layoutXMLId,
                                        ViewGroup root) {
        return View.inflate(context, getLayoutId(context, layoutXMLId), root);
    }

}
