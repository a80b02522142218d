/*
 * Looks up methods by name and parameter types on a class or its superclasses, making them
 * accessible, and can call a static one given only the class name.
 */
package com.iflytek.phoneshow.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtils {

	public static Object invokeStaticMethod(String classname, String method,
			Class<?>[] pypes, Object[] args) throws ClassNotFoundException,
			NoSuchMethodException, InvocationTargetException {
		return invokeMethod(Class.forName(classname), method, pypes, args);
	}

	private static Object invokeMethod(Class<?> forName, String methodName,
			Class<?>[] pypes, Object[] args) throws NoSuchMethodException,
			InvocationTargetException {
		Object result = null;
		Method findMethod = findMethod(forName, methodName, pypes);
		try {
			findMethod.setAccessible(true);
			// The null receiver means only static methods can be called; an access failure is
			// printed and yields null.
			result = findMethod.invoke(null, args);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static Method findMethod(Class<?> forName, String methodName,
			Class<?>[] pypes) throws NoSuchMethodException {
		Method method = null;

		Class<?> cursor = forName;
		// getDeclaredMethod sees non-public members but only of one class, so the loop climbs
		// superclasses and returns the nearest declaration; interfaces are not searched.
		do {
			try {
				method = cursor.getDeclaredMethod(methodName, pypes);
			} catch (NoSuchMethodException catchIt) {
				// 检查superClass
			}
			if (method != null) {
				method.setAccessible(true);
				break;
			}
			cursor = cursor.getSuperclass();
		} while (cursor != null);

		if (method == null) {
			throw new NoSuchMethodException();
		}
		return method;
	}
}
