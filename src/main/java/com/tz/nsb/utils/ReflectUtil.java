/*
 * Reads and writes object properties through public getters and setters found by reflection.
 * getMethodName turns a property name into an accessor name, getGetMethod and getSetMethod find
 * the accessor, and the invoke methods call it on the target. Failures are printed and returned as
 * null or false instead of being thrown.
 */
package com.tz.nsb.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

	/**
	 * 初始化(get|set)方法名称
	 * 
	 * @param methodPrefix
	 *            ("get"|"set")
	 * @param parameterName
	 *            (字段名称)
	 * @return (get字段名称|set字段名称)
	 */
	private static String getMethodName(String methodPrefix,
			String parameterName) {
		String methodName = null;
		if (methodPrefix != null && parameterName != null
				&& !"".equals(methodPrefix) && !"".equals(parameterName)) {

			// Prefixes the upper-cased first letter, so ("get", "name") gives getName; null or
			// empty input gives null.
			String firstZM = parameterName.substring(0, 1);
			methodName = parameterName.replaceFirst(firstZM, methodPrefix
					+ firstZM.toUpperCase());
		}
		return methodName;
	}

	/**
	 * 获取方法
	 * 
	 * @param clazz
	 * @param methodName
	 * @param parameterTypes
	 */
	public static Method getMethod(Class clazz, String methodName,
			Class... parameterTypes) {
		Method method = null;
		if (clazz != null && methodName != null && !"".equals(methodName)) {
			try {
				// Finds public methods, inherited ones included; a missing or blocked method
				// prints a stack trace and yields null.
				method = clazz.getMethod(methodName, parameterTypes);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		return method;
	}

	/**
	 * 获取get方法
	 * 
	 * @param clazz
	 * @param paraName
	 */
	public static Method getGetMethod(Class clazz, String paraName) {
		Method method = null;
		if (clazz != null) {
			String methodName = getMethodName("get", paraName);

			// Looks only for a public getter that takes no parameters.
			method = getMethod(clazz, methodName);
		}
		return method;
	}

	/**
	 * 反射执行get方法获取内容返回
	 * 
	 * @param targtObj
	 * @param paraName
	 */
	public static Object invokeGetMethod(Object targtObj, String paraName) {
		Object obj = null;
		if (targtObj != null) {
			Method method = getGetMethod(targtObj.getClass(), paraName);
			if (method != null) {
				try {
					// A failing call, including an exception thrown by the getter itself, is
					// printed and returns null, the same result as a getter that returns null.
					obj = method.invoke(targtObj);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
		return obj;
	}

	/**
	 * 获取set方法
	 * 
	 * @param clazz
	 * @param paraName
	 */
	public static Method getSetMethod(Class clazz, String paraName) {
		Method method = null;
		if (clazz != null) {
			String methodName = getMethodName("set", paraName);
			if (methodName != null && !"".equals(methodName)) {
				Method[] methods = clazz.getMethods();

				if (methods != null && methods.length > 0) {
					// Matches by name only and ignores parameter types; with overloaded setters,
					// the first one in getMethods order wins, and that order is unspecified.
					for (Method mt : methods) {

						if (methodName.equals(mt.getName())) {
							method = mt;
							break;
						}

					}
				}

			}
		}
		return method;
	}

	/**
	 * 反射执行set方法
	 * 
	 * @param targtObj
	 * @param paraName
	 * @param content
	 */
	public static Boolean invokeSetMethod(Object targtObj, String paraName,
			Object content) {
		Boolean result = false;

		if (targtObj != null) {
			Method method = getSetMethod(targtObj.getClass(), paraName);

			if (method != null) {
				try {
					// content must fit the setter's parameter type; otherwise
					// IllegalArgumentException is caught and false is returned.
					method.invoke(targtObj, content);
					result = true;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}

		}

		return result;
	}
}
