/*
 * Keeps a synchronized list of Activity references in insertion order through one lazily created
 * singleton, and treats the last added entry as the current, top activity. Callers add and remove
 * activities themselves. Finishing an activity here does not take it off the list, so entries stay
 * until remove or removeByName is called. Lookups and finishing by type compare simple class names
 * only.
 */
package com.garrovio.freesdk.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity堆栈管理类
 */
public class YLActivityManager {

	private static YLActivityManager instance;

	/**
	 * Insertion order matters because getCurrentActivity returns the last element.
	 */
	private List<Activity> activities;

	private YLActivityManager() {
		activities = new ArrayList<Activity>();
	}

	public synchronized static YLActivityManager getInstance() {
		if (instance == null) {
			instance = new YLActivityManager();
		}
		return instance;
	}

	/**
	 * @Description:添加堆栈
	 * @param activity
	 * @return true为添加成功，false为添加失败
	 */
	public synchronized boolean add(Activity activity) {
		// Duplicates are allowed, so an activity added twice needs two removes.
		if (activity != null) {
			activities.add(activity);
			return true;
		}
		return false;
	}

	/**
	 * @Description:删除堆栈中的某一个实例
	 * @param activity
	 * @return true为删除成功，false为删除失败
	 */
	public synchronized boolean remove(Activity activity) {
		if (activity != null) {
			// Removes only the first equal entry.
			return activities.remove(activity);
		}
		return false;
	}

	/**
	 * @Description:删除堆栈中符合条件的所有实例
	 * @param pattern
	 *            Activity类型
	 * @return true为删除成功，false为删除失败
	 */
	public synchronized boolean removeByName(Class<Activity> pattern) {
		boolean tag = false;
		if (pattern != null) {
			// 使用迭代器避免java.util.ConcurrentModificationException异常
			for (Iterator<Activity> iterator = activities.iterator(); iterator.hasNext();) {
				Activity activity = iterator.next();
				// Because only simple names are compared, classes with the same short name in
				// different packages are treated as the same.
				if (activity.getClass().getSimpleName().equals(pattern.getSimpleName())) {
					iterator.remove();
					tag = true;
				}
			}
		}
		return tag;
	}

	/**
	 * @Description:获取堆栈大小
	 * @return
	 */
	public synchronized int getSize() {
		return activities.size();
	}

	/**
	 * @Description:判断堆栈里是否有某个实例
	 * @param pattern
	 *            Activity类型
	 * @return true为在，false为不在
	 */
	public synchronized boolean isActivityRun(Class<Activity> pattern) {
		if (pattern != null) {
			for (Iterator<Activity> iterator = activities.iterator(); iterator.hasNext();) {
				Activity activity = iterator.next();
				if (activity.getClass().getSimpleName().equals(pattern.getSimpleName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @Description:获取最顶层的Activity
	 * @return
	 */
	public synchronized Activity getCurrentActivity() {
		// Returns null when the list is empty.
		if (activities.size() != 0) {
			return activities.get(activities.size() - 1);
		} else {
			return null;
		}
	}

	/**
	 * @Description:清空栈
	 */
	public void finishAll() {
		synchronized (this) {
			for (Iterator<Activity> iterator = activities.iterator(); iterator.hasNext();) {
				Activity activity = iterator.next();
				// Activities that are already finishing are skipped, and the list itself is left
				// unchanged.
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
		}
	}

	/**
	 * @Description:清空某一类的实例
	 */
	public boolean finishActivity(Class<Activity> pattern) {
		boolean tag = false;
		synchronized (this) {
			for (Iterator<Activity> iterator = activities.iterator(); iterator.hasNext();) {
				Activity activity = iterator.next();
				if (activity.getClass().getSimpleName().equals(pattern.getSimpleName())) {
					if (!activity.isFinishing()) {
						activity.finish();
						// tag becomes true only if at least one matching activity was not already
						// finishing.
						tag = true;
					}
				}
			}
		}
		return tag;
	}

}
