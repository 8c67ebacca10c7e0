/*
 * Creates payment channel plugins by class name through reflection and keeps them in a static map
 * keyed by id, so later calls with the same id return the cached object. All declared constructors
 * are made accessible, so a non-public no-argument constructor can be used. Reflection failures
 * are logged and printed, and the method then returns null without caching anything.
 */
package com.fentenix.sdk.main;

import com.fentenix.interfaces.PayChannel;
import com.fentenix.log.Logger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * 插件工厂类
 */
class PluginFactory {

	private static PluginFactory instance;

	public static synchronized PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	private PluginFactory() {

	}

	/**
	 * Static and raw-typed, so the cache is shared by the whole process and values are cast to
	 * PayChannel on read; no code here removes entries.
	 */
	private static HashMap pluginCache = new HashMap();

	private String tag = PluginFactory.class.getSimpleName();

	/**
	 * 为插件提供缓存机制
	 */
	public PayChannel createPlugin(String id, String className) {
		PayChannel plugin = (PayChannel) pluginCache.get(id);
		if (plugin == null) {
			try {
				Constructor constructors[] = Class.forName(className)
						.getDeclaredConstructors();
				// 允许调用非公开的构造方法
				AccessibleObject.setAccessible(constructors, true);
				for (Constructor constructor : constructors) {
					// newInstance() passes no arguments, so the constructor without parameters is
					// used, wherever the array lists it.
					if (constructor.getParameterTypes().length == 0) {
						plugin = (PayChannel) constructor.newInstance();
						break;
					}
				}
				// If no constructor has zero parameters, plugin is still null and null is stored;
				// get then returns null for that id, so a later call tries to instantiate the
				// class again.
				pluginCache.put(id, plugin);
			} catch (ClassNotFoundException e) {
				Logger.i(tag, "实例化支付插件" + className + "失败:类文件找不到");
				e.printStackTrace();
			} catch (InstantiationException e) {
				Logger.i(tag, "实例化支付插件" + className + "失败:实例化异常");
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				Logger.i(tag, "实例化支付插件" + className
						+ "失败:无法访问当前类/方法异常 IllegalAccessException");
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				Logger.i(tag, "实例化支付插件" + className + "失败:参数错误异常");
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				Logger.i(tag, "实例化支付插件" + className
						+ "失败:构造方法内部异常 InvocationTargetException");
				e.printStackTrace();
			}
		}
		return plugin;
	}

}
