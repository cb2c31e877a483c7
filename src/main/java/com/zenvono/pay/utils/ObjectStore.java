/*
 * Maps an object's hashCode to a weak reference, so callers can pass an int around and look the
 * object up while it is still reachable; get prunes entries whose referent was collected.
 */
package com.zenvono.pay.utils;

import android.util.SparseArray;

import java.lang.ref.WeakReference;

public class ObjectStore {
	
	private static SparseArray<WeakReference<?>> objects = new SparseArray<WeakReference<?>>();
	
	/**
	 * Objects with equal hash codes share one key, so a later store replaces the earlier entry.
	 */
	public static int store(Object object){
		int code = object.hashCode();
		objects.put(code, new WeakReference<Object>(object));
		return code;
	}
	
	public static Object get(int code){
		WeakReference<?> ref = objects.get(code);
		if(ref!=null && ref.get()!=null){
			return ref.get();
		}else{
			if(ref!=null){
				objects.remove(code);
			}
			return null;
		}
	}
	
	public void clear(){
		objects.clear();
	}
	
	public boolean find(Object ref){
		int code = ref.hashCode();
		return objects.indexOfKey(code)>=0;
	}	

}
