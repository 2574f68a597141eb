package com.privatro.contactstosim;

public class PhoneNumber {
	final String number;
	// 1 = home (H), 2 = mobile (M), 3 = work (W), 7 = no postfix
	final int type;

	/**
	 * A trailing "/X" is split off as the type, case-insensitively: "5551234/w" gives "5551234"
	 * and type 3. "/O" counts as mobile. Any other letter still strips two characters but leaves
	 * type 7. Null gives an empty number.
	 */
	public PhoneNumber(String phoneString) {
		if (phoneString == null) {
			number = "";
			type = 7;
			return;
		}
		int len = phoneString.length();
		// The length check keeps one-character strings safe. "/M" alone gives an empty number with
		// type 2.
		if (len - 2 >= 0 && phoneString.charAt(len - 2) == '/') {
			char c = Character.toUpperCase(phoneString.charAt(len - 1));
			switch (c) {
			case 'W':
				type = 3;
				break;
			case 'M':
			case 'O':
				type = 2;
				break;
			case 'H':
				type = 1;
				break;
			default:
				type = 7;
				break;
			}
			phoneString = phoneString.substring(0, len - 2);
		} else {
			type = 7;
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
		case 3:
			postfix = "W";
			break;
		case 2:
			postfix = "M";
			break;
		case 1:
			postfix = "H";
			break;
		}
		// Types other than 1, 2 and 3 show no postfix, so "x/O" is shown back as "x/M".
		if (postfix.length() == 0) {
			return number;
		} else {
			return number + "/" + postfix;
		}
	}
}
