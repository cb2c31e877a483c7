/*
 * Resolves Android resource ids by name and type at runtime through Resources.getIdentifier,
 * against the package of the given context. Most methods differ only in the resource type string
 * they pass. The view helpers build on getId and getLayoutId. getIdentifier returns 0 when no
 * resource matches, so callers receive 0 instead of an exception from every id lookup. getColor is
 * the one method that goes on to fetch a value.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

public class AFResourceUtil {

	/**
	 * 包名
	 */
	public static final String PACKAGE_NAME = "com.zenvono.pay.h5";

	/**
	 * 获取Resources
	 * @param context
	 * @return Resources
	 */
	public static Resources getResources(Context context) {
		return context.getResources();
	}

	/**
	 * Every lookup uses the context's own package, so the resources must be packaged in the host
	 * app.
	 */
	private static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 获取layout资源
	 * @param context
	 * @param resName
	 * @return
	 */
	public static int getLayoutId(Context context, String resName) {
		return getResources(context).getIdentifier(resName, "layout", getPackageName(context));
	}

	/**
	 * 获取string资源
	 * @param context
	 * @param resName
	 * @return
	 */
	public static int getStringId(Context context, String resName) {
		return getResources(context).getIdentifier(resName, "string", getPackageName(context));
	}

	public static int getBoolId(Context context, String resName) {
		return getResources(context).getIdentifier(resName, "bool", getPackageName(context));
	}

	public static int getColor(Context context, String resName) {
		// Resolves the id, then fetches the color value. An unknown name yields id 0, and getColor
		// then throws Resources.NotFoundException.
		return getResources(context).getColor(getResources(context).getIdentifier(resName, "color", getPackageName(context)));
	}

	/**
	 * 获取drawable的资源
	 * @param context
	 * @param resName
	 * @return
	 */
	public static int getDrawableId(Context context, String resName) {
		return getResources(context).getIdentifier(resName, "drawable", getPackageName(context));
	}
	
	public static int getStyleId(Context context, String resName) {
		return getResources(context).getIdentifier(resName, "style", getPackageName(context));
	}
	
	public static int getId(Context context, String resName) {
		return getResources(context).getIdentifier(resName, "id", getPackageName(context));
	}
	public static int getColorId(Context context, String resName) {
		// Unlike getColor, this returns only the id, not the color value.
		return getResources(context).getIdentifier(resName, "color", getPackageName(context));
	}

	public static int getArrayId(Context context, String resName) {
		return getResources(context).getIdentifier(resName, "array", getPackageName(context));
	}

	public static int getAnimId(Context context, String resName) {
		return getResources(context).getIdentifier(resName, "anim", getPackageName(context));
	}

	public static int getDimenId(Context context, String resName) {
		return getResources(context).getIdentifier(resName, "dimen", getPackageName(context));
	}

	public static int getAttrsId(Context context, String resName) {
		return getResources(context).getIdentifier(resName, "attr", getPackageName(context));
	}

	public static int getStyleableId(Context context, String resName) {
		return getResources(context).getIdentifier(resName, "styleable", getPackageName(context));
	}

	public static View findViewByName(Context context, View v, String resName) {
		// The id is resolved by name in the context's package and then searched for only within
		// v's hierarchy.
		return v.findViewById(getId(context, resName));
	}
	
	public static View inflateViewByXML(Context context, String resName){
		// With a null root the inflated view comes back unattached, and the layout params of its
		// XML root are ignored.
		return View.inflate(context, getLayoutId(context, resName), null);
	}
	
	public static View inflateViewByXML(Context context, String resName, ViewGroup viewGroup){
		// A non-null viewGroup gets the inflated layout attached, and the returned view is then
		// viewGroup itself, not the new child.
		return View.inflate(context, getLayoutId(context, resName), viewGroup);
	}
}
