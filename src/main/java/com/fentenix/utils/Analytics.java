/*
 * Buffers event lines in a static list and writes them to Logger on flush. Every entry point leads
 * to the synchronized onEvent, which formats the name, the map's text and the current session
 * number. start only opens the gate that flush checks, and startSession stamps the events that
 * follow it.
 */
package com.fentenix.utils;

import android.content.Context;

import com.fentenix.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计：事件先记在内存里，flush 时写入日志后清空。track、trackEvent、onEvent 是同一件事的三种写法。
 * start 之前的 flush 不输出，事件继续保留。
 */
public class Analytics {

	private static final String TAG = "Analytics";
	private static final List<String> events = new ArrayList<String>();
	private static boolean started;
	/**
	 * Zero means no session yet, and events then carry no session suffix.
	 */
	private static long sessionId;

	/** SDK 初始化上报：版本、应用信息、appId、平台号，作为名为 name 的事件记下 */
	public static void reportInit(Context context, String sdkVersion, String apiVersion, Object appInfo, String appId,
			String name, int platId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("sdkVer", sdkVersion);
		map.put("apiVer", apiVersion);
		// String.valueOf turns a null appInfo into the text "null" instead of failing.
		map.put("appInfo", String.valueOf(appInfo));
		map.put("appId", appId);
		map.put("platId", String.valueOf(platId));
		onEvent(name, map);
	}

	public static synchronized void start() {
		started = true;
	}

	/** 新的支付会话：之后的事件带上这个会话号 */
	public static synchronized void startSession() {
		// Milliseconds since the epoch; events already buffered keep their older number, or none.
		sessionId = System.currentTimeMillis();
	}

	public static void onEvent(String name) {
		onEvent(name, null);
	}

	public static synchronized void onEvent(String name, Map map) {
		// Example: name "pay" with map {k=v} and session 1700 gives "pay {k=v} session=1700"; a
		// null or empty map adds nothing.
		events.add(name + (map == null || map.isEmpty() ? "" : " " + map) + (sessionId == 0 ? "" : " session=" + sessionId));
	}

	public static void track(String name) {
		onEvent(name, null);
	}

	public static void track(String name, Map<String, String> map) {
		onEvent(name, map);
	}

	public static void trackEvent(String name, Map<String, String> map) {
		onEvent(name, map);
	}

	public static synchronized void flush() {
		if (!started) {
			return;
		}
		for (String event : events) {
			Logger.info(TAG, event);
		}
		// The list is cleared after logging, under the same lock that onEvent takes, so no event
		// can slip in between and be lost.
		events.clear();
	}
}
