/*
 * Asks the system app-ops service whether this app may perform one operation and maps the raw mode
 * to a PermissionState value. checkOp finds a method named checkOp(int, int, String) on the
 * AppOpsManager class or its superclasses through ReflectUtils.findMethod, and calls it for the
 * calling uid and this package. Any exception, an unknown mode, or a platform older than KitKat
 * yields UNCHECKED.
 */
package com.iflytek.phoneshow.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

import java.lang.reflect.Method;

public final class AppOpsUtils {
	private static final String CHECK_OP_NO_THROW = "checkOp";

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static int checkOp(Context context, int version) {
		int result = PermissionState.UNCHECKED;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			AppOpsManager manager = (AppOpsManager) context
					.getSystemService(Context.APP_OPS_SERVICE);
			try {
				Class<?>[] classes = new Class<?>[] { int.class, int.class,
						String.class };
				// The version argument is passed as the operation code; Binder.getCallingUid gives
				// this process's own uid when no binder call is in progress.
				Object[] args = new Object[] { version, Binder.getCallingUid(),
						context.getPackageName() };

				Method method = ReflectUtils.findMethod(manager.getClass(),
						CHECK_OP_NO_THROW, classes);
				method.setAccessible(true);
				int invoke = (Integer) method.invoke(manager, args);
				System.out.println("op :" + invoke);
				switch (invoke) {
				case AppOpsManager.MODE_ALLOWED:
					result = PermissionState.ALLOWED;
					break;
				case AppOpsManager.MODE_IGNORED:
					result = PermissionState.IGNORED;
					break;
				case AppOpsManager.MODE_DEFAULT:
					result = PermissionState.DEFAULT;
					break;
				default:
					result = PermissionState.UNCHECKED;
				}
			} catch (Exception e) {

			}

		}
		return result;
	}
}
