/*
 * Calls methods and reads or writes fields by name through reflection, including non-public and
 * inherited members. Lookups fall back to findMethod and findField, which walk up the superclass
 * chain and mark the member they find as accessible. Most failures are caught and returned as null
 * or false, so a caller cannot tell a missing member from a member whose value is null.
 */
package com.zenvono.pay;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtil {

	/**
	 * getMethod finds public methods, including inherited ones; findMethod covers non-public ones.
	 * A null target, a missing method, a void method and a call that throws all return null.
	 */
	public static Object invokeMethod(Object target, String methodName, Class<?>[] types, Object[] params) {
		Object result = null;
		if (target != null) {

			Class<?> targetClass = target.getClass();

			// 获取该方法对象
			Method method;
            try {
                method = targetClass.getMethod(methodName, types);
            } catch (Exception e2) {
                method = findMethod(targetClass, methodName, types);
            }

            // 利用反射调用方法
			if (method != null) {
				try {
					method.setAccessible(true);
					result = method.invoke(target, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * The method is invoked with a null receiver, so it must be static. Any failure is dropped
	 * silently and the result is null.
	 */
	public static Object invokeStaticMethod(Class<?> target, String methodName, Class<?>[] types, Object[] params) {
		Object result = null;

		// 获取该方法对象
		Method method;
        try {
            method = target.getMethod(methodName, types);
        } catch (Exception e2) {
            method = findMethod(target, methodName, types);
        }

        // 利用反射调用方法
		if (method != null) {
			try {
				result = method.invoke(null, params);
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static boolean setFieldByName(Object obj, String fieldName, Object fieldValue) {
		// 利用反射获取该类下的给定字段
		Field field = findField(obj.getClass(), fieldName);

		return (field == null)? false : setField(obj, field, fieldValue);
	}
	
	/**
	 * Only IllegalAccessException is caught. A value of the wrong type makes Field.set throw
	 * IllegalArgumentException, which reaches the caller.
	 */
	public static boolean setField(Object obj, Field field, Object fieldValue) {
		if (field != null) {
			// 利用反射设置字段值
			try {
				field.setAccessible(true);
				field.set(obj, fieldValue);
				return true;
			} catch (IllegalAccessException e) {
			}
		}
		
		return false;
	}

	/**
	 * Unlike setFieldByName, a null obj or a missing field is caught here and returns null.
	 */
	public static Object getFieldByName(Object obj, String fieldName) {
		Object result = null;

		try {
			Field field = findField(obj.getClass(), fieldName);
			result = getField(obj, field);
		} catch (Exception e) {
		}

		return result;
	}
	
	public static Object getField(Object obj, Field field) {
		Object result = null;
		
		try {
			field.setAccessible(true);  // 可以访问私有变量
            result = field.get(obj);    // 获取字段值
		} catch (Exception e) {
		}

		return result;
	}
	
	/**
	 * 利用递归查找指定类的指定变量
	 */
	public static Field findField(Class<?> targetClass, String fieldName) {
		Field field = null;
		
		if (targetClass != null) {
			try {
				field = targetClass.getDeclaredField(fieldName);
			}catch (Exception e) {
			}
			
			if (field == null) {
				Class<?> superClass = targetClass.getSuperclass();
				if (superClass != null) {
					field = findField(superClass, fieldName);
				}
			}
			
			if(field != null) {
				field.setAccessible(true);
			}
		}
		
		return field;
	}
	
	/**
	 * 利用递归查找指定类的指定方法
	 */
	public static Method findMethod(Class<?> targetClass, String methodName, Class<?>[] types) {
		Method method = null;
		
		if (targetClass != null) {
			try {
				method = targetClass.getDeclaredMethod(methodName, types);
			}catch (Exception e) {
			}
			
			if (method == null) {
				Class<?> superClass = targetClass.getSuperclass();
				if (superClass != null) {
					method = findMethod(superClass, methodName, types);
				}
			}
			
			if(method != null) {
				method.setAccessible(true);
			}
		}
		
		return method;
	}
	
	/**
	 * Only ClassNotFoundException becomes null. Linkage and initialisation errors still propagate.
	 */
	public static Class<?> forName(String className){
		Class<?> clazz = null;
		
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
		}
		
		return clazz;
	}

}
