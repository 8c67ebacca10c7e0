/*
 * Maps a payment status string to a numeric result code.
 */
package com.fentenix.interfaces.status;

public class PayResultCodeMapper {

	public static int mapStatusToCode(String status) {
		if ("PAY_OK".equals(status))
			return 90500;
		if ("PAY_ING".equals(status))
			return 90501;
		if ("PLAT_FAIL".equals(status))
			return 90502;
		if ("WAIT".equals(status))
			return 90503;
		if ("PAY_CANCEL".equals(status))// 用户取消
			return 90504;
		// Unknown or null statuses share the PLAT_FAIL code.
		return 90502;
	}
}
