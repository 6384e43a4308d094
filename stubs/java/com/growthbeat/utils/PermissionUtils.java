// Stand-in for the Growth Push SDK, which no registry serves.
package com.growthbeat.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {

	public static boolean permitted(Context context, String permission) {
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
