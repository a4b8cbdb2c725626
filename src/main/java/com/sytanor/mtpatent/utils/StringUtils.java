/*
 * Static form checks and conversions. compareDate, getWorkYears and getAge all rest on parseDate,
 * which takes the first three runs of digits as year, month and day, so any separator works.
 */
package com.sytanor.mtpatent.utils;

import android.content.Context;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具: empty checks, form checks, dates picked in the forms and picture URLs.
 */
public class StringUtils {

	/**
	 * Runs of digits, used to pull out date parts whatever separates them.
	 */
	private static final Pattern NUMBER = Pattern.compile("\\d+");

	/**
	 * null, "" and blanks count as empty.
	 */
	public static boolean stringIsEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * Only digits, at least one.
	 */
	public static boolean isNumeric(String str) {
		// null gives false; "12" passes, while "-1", "1.5" and "" fail.
		return str != null && str.matches("\\d+");
	}

	public static boolean checkEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * The entry at index of a string-array resource.
	 */
	public static String getArrString(Context context, int id, int index) {
		// An out-of-range index throws ArrayIndexOutOfBoundsException.
		return context.getResources().getStringArray(id)[index];
	}

	/**
	 * Compares two picked dates (year, month, day in that order, e.g. "2016-03-14"): 1 when date1
	 * is later, 0 when equal, -1 when earlier.
	 */
	public static int compareDate(String date1, String date2) {
		int[] d1 = parseDate(date1);
		int[] d2 = parseDate(date2);
		// Compared part by part from year down. For equal years, month 3 day 9 against month 3 day
		// 14 is decided by the days and gives -1.
		for (int i = 0; i < 3; i++) {
			if (d1[i] != d2[i]) {
				return d1[i] > d2[i] ? 1 : -1;
			}
		}
		// Empty or null dates parse to zeros, so two of them compare equal.
		return 0;
	}

	/**
	 * Full years from a start date (first day of work) until today.
	 */
	public static String getWorkYears(String startTime) {
		return yearsUntilNow(startTime);
	}

	/**
	 * Age in full years from a birthday.
	 */
	public static String getAge(String birthday) {
		return yearsUntilNow(birthday);
	}

	/**
	 * Maps a picture name as the server stores it ("/uploadfile/...") to a URL under BASE_URL; an
	 * empty name gives "".
	 */
	public static String getPicUrl(String name) {
		if (stringIsEmpty(name)) {
			return "";
		}
		// A slash is added only when the name lacks one, so "uploadfile/a.png" and
		// "/uploadfile/a.png" give the same URL.
		return Urls.BASE_URL + (name.startsWith("/") ? "" : "/") + name;
	}

	private static String yearsUntilNow(String date) {
		// Empty input gives "0" rather than parsing to year 0.
		if (stringIsEmpty(date)) {
			return "0";
		}
		int[] d = parseDate(date);
		Calendar now = Calendar.getInstance();
		// Calendar months count from 0, hence the +1 to match the parsed month.
		int years = now.get(Calendar.YEAR) - d[0];
		int month = now.get(Calendar.MONTH) + 1;
		// One year less until this year's month and day are reached: for month 6 day 20, on month
		// 6 day 19 the difference drops by one.
		if (month < d[1] || (month == d[1] && now.get(Calendar.DAY_OF_MONTH) < d[2])) {
			years--;
		}
		// Floored at 0, so a date in the future gives "0" instead of a negative count.
		return String.valueOf(Math.max(years, 0));
	}

	/**
	 * Year, month and day from the first three numbers of the text; missing parts are 0.
	 */
	private static int[] parseDate(String date) {
		int[] d = new int[3];
		if (date != null) {
			Matcher m = NUMBER.matcher(date);
			// With fewer than three numbers the rest stay 0, and extra numbers are ignored. A run
			// too long for an int makes parseInt throw.
			for (int i = 0; i < 3 && m.find(); i++) {
				d[i] = Integer.parseInt(m.group());
			}
		}
		return d;
	}
}
