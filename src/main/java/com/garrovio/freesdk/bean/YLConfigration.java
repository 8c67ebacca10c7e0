/*
 * Holds three fixed menu code strings and a mutable static URL string, GET_URL, that other code
 * can reassign.
 */
package com.garrovio.freesdk.bean;

public class YLConfigration {
	public static final String SWITCH_MENU_CODE = "M001"; //功能开关menu_id
	public static final String UPGRADE_MENU_CODE = "M002"; //功能开关menu_id
	public static final String SERVER_MENU_CODE = "M003"; //功能开关menu_id
	
	public static String GET_URL = "https://api.game-portal.example/api.php/Index/getUrl"; //获取开关升级地址URL
}
