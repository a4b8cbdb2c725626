/*
 * Shared constants: icon style codes, action strings, result codes, key strings and day labels.
 */
package com.sytanor.mtpatent.utils;

public class ConstantUtil {

	/**
	 * The icon codes and result codes are Strings, so compare them with equals rather than ==.
	 */
	public static final String WHITE_ICON = "1";//白底
	public static final String TAN_ICON = "2";//黄底
	public static String IPJY_ACTION = "com.sytanor.mtpatent.ipjy";
	public static String IPFW_ACTION = "com.sytanor.mtpatent.ipfw";
	
	/**
	 * The failure code is -1 and the success code is 1.
	 */
	public static final String RESULT_FAIL = "-1";//失败
	public static final String RESULT_SUCCESS = "1";//成功
	
	/**
	 * 加密解密 
	 */
	public static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
	public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtR9N0NtO+gCRLe59iJIAKH/SmH9KRC7tEfr1FtrUTmu46VLSzr49ZGyb1j6jOyD93TI8nzhmHRXeWV6Blx1rGHrWZM/QEDYTD/Yyw2g7AsIFAbjW+SLG1IspDiUfcxXfidBPClJzD1Ewm9yJQxx6Kt13A8s08jBbPkwYLiEQFpwIDAQAB";
	
	
	/**
	 * Chinese labels for relative days and weekdays, with SUNDAY written as 星期日.
	 */
	public static final String BEFORE_YESTERDAY = "前天";
	public static final String AFTER_TOMORROW = "后天";
	public static final String YESTERDAY = "昨天";
	public static final String TODAY = "今天";
	public static final String TOMORROW = "明天";
	public static final String MONDAY = "星期一";
	public static final String TUESDAY = "星期二";
	public static final String WEDNESDAY = "星期三";
	public static final String THURSDAY = "星期四";
	public static final String FRIDAY = "星期五";
	public static final String SATURDAY = "星期六";
	public static final String SUNDAY = "星期日";
	
}
