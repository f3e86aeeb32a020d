/*
 * Stateless string checks. matches() tests the whole string, so a number with a +86 prefix or with
 * spaces fails.
 */
package cn.velsafen.leihaowu.util;

public class StringUtil {

	/**
	 * null or "" counts as empty; blanks do not.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isPhoneNumber(String str) {
		return str != null && str.matches("1\\d{10}");
	}
}
