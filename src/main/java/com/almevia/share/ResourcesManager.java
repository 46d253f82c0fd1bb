/*
 * Resolves resource names to ids at run time through Resources.getIdentifier, using the caller's
 * own package name, so no compile-time resource reference is needed. Every public lookup passes
 * through getResourcesIdentifier with a fixed type string.
 */
package com.almevia.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public class ResourcesManager {
	public static int getViewId(Context context, String name) {
		return getResourcesIdentifier(context, name, "id");
	}

	public static View getViewTypeId(Context context, String viewName) {
		int viewId = getViewId(context, viewName);
		// The context must be an Activity, or the cast throws. An unknown name gives id 0, which
		// is passed to findViewById unchanged.
		return ((Activity) context).findViewById(viewId);
	}

	public static int getLayoutId(Context context, String name) {
		return getResourcesIdentifier(context, name, "layout");
	}

	public static int getAnimId(Context context, String name) {
		return getResourcesIdentifier(context, name, "anim");
	}

	public static int getStyleId(Context context, String name) {
		return getResourcesIdentifier(context, name, "style");
	}

	public static int getStringId(Context context, String name) {
		return getResourcesIdentifier(context, name, "string");
	}

	public static String getString(Context context, String name) {
		// An unknown name resolves to 0, and getString then throws Resources.NotFoundException.
		return context.getString(getStringId(context, name));
	}

	public static int getDrawableId(Context context, String name) {
		return getResourcesIdentifier(context, name, "drawable");
	}

	private static int getResourcesIdentifier(Context context, String name,
			String type) {
		Resources resources = context.getResources();
		String packageName = context.getPackageName();
		return resources.getIdentifier(name, type, packageName);
	}

}
