/*
 * Splits a stored phone string into a number and a type taken from a trailing "/X" suffix, and
 * rebuilds the suffixed form for display.
 */
package com.privatro.contactstosim;

import android.provider.ContactsContract.CommonDataKinds.Phone;

public class PhoneNumber {
	final String number;
	// 1 = home (H), 2 = mobile (M), 3 = work (W), 7 = no postfix
	final int type;

	public PhoneNumber(String phoneString) {
		// A null string becomes an empty number of type other.
		if (phoneString == null) {
			number = "";
			type = Phone.TYPE_OTHER;
			return;
		}
		int len = phoneString.length();
		// A slash counts only in the second-to-last place. "555/m" gives number "555" and type
		// mobile, "555/x" gives "555" and type other, and "555" stays as it is with type other.
		if (len - 2 >= 0 && phoneString.charAt(len - 2) == '/') {
			char c = Character.toUpperCase(phoneString.charAt(len - 1));
			switch (c) {
			case 'W':
				type = Phone.TYPE_WORK;
				break;
			case 'M':
			// 'O' is also read as mobile, but toDisplayString writes it back as "M".
			case 'O':
				type = Phone.TYPE_MOBILE;
				break;
			case 'H':
				type = Phone.TYPE_HOME;
				break;
			default:
				type = Phone.TYPE_OTHER;
				break;
			}
			phoneString = phoneString.substring(0, len - 2);
		} else {
			type = Phone.TYPE_OTHER;
		}
		number = phoneString;
	}
	
	public PhoneNumber (String num, int t){
		number = num;
		type = t;
	}
	public String toDisplayString() {
		String postfix = "";
		switch (type) {
		case Phone.TYPE_WORK:
			postfix = "W";
			break;
		case Phone.TYPE_MOBILE:
			postfix = "M";
			break;
		case Phone.TYPE_HOME:
			postfix = "H";
			break;
		}
		// Any other type gets no suffix, so a parsed "555/x" displays as "555".
		if (postfix.length() == 0) {
			return number;
		} else {
			return number + "/" + postfix;
		}
	}
}
