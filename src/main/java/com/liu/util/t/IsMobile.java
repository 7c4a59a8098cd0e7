package com.liu.util.t;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IsMobile {

	/**
	 * A valid password is 6 to 16 letters, digits or underscores.
	 */
	public static boolean checkpassword(String password) {
		Pattern p = Pattern.compile("[a-zA-Z0-9_]{6,16}");
		Matcher m = p.matcher(password);
		return m.matches();
	}
}
