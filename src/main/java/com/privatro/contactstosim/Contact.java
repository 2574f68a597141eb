/*
 * Models one entry on either side of the copy: a SIM entry's raw name is parsed into name and type
 * by PhoneNumber, and withFormat produces the shortened form that is written back. The name limit
 * is one static value shared by every instance, read by loadFrom and changed by saveMaxLength.
 */
package com.privatro.contactstosim;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.Collator;
import java.util.Locale;

/**
 * A phone contact or a SIM entry: name, number and phone type (1 home, 2 mobile, 3 work, 7 none, as
 * PhoneNumber has them). A SIM entry's name may end in a "/X" type postfix, which is split off.
 */
public class Contact {
	// the longest name written to the SIM, as set in the settings
	static int maxLength = 12;

	final String name;
	final String number;
	final int type;

	public Contact(String name, String number, int type) {
		this.name = name;
		this.number = number;
		this.type = type;
	}

	/**
	 * Takes the name from the parsed PhoneNumber's number field and the type from its type field,
	 * so name holds the SIM name with its postfix split off.
	 */
	public Contact(String simName, String number) {
		PhoneNumber postfixed = new PhoneNumber(simName);
		this.name = postfixed.number;
		this.number = number;
		this.type = postfixed.type;
	}

	/**
	 * By name with a Collator, then by number; 0 means the same contact.
	 */
	public int compareWith(Contact other) {
		// A new Collator is made on each call with the current locale, so the order can change
		// with the device language. Equal names such as the two Eva Fors entries fall back to
		// comparing numbers, which puts 5550103 before 5550104.
		int byName = Collator.getInstance(Locale.getDefault()).compare(name, other.name);
		return byName != 0 ? byName : number.compareTo(other.number);
	}

	public String toDisplayString() {
		return name + "\n" + number;
	}

	public String getPostfixName() {
		return new PhoneNumber(name, type).toDisplayString();
	}

	/**
	 * The SIM form of the contact: its name cut to the set length, two less when the "/X" postfix
	 * is added.
	 */
	public Contact withFormat(boolean usePostfix) {
		int length = usePostfix ? maxLength - 2 : maxLength;
		// With maxLength 12 and the postfix on, the limit is 10, so "Ida Jansson" becomes "Ida
		// Jansso"; without the postfix, "Alexandra Longname" becomes "Alexandra Lo". A new Contact
		// is returned and this one is left unchanged.
		return new Contact(name.length() > length ? name.substring(0, length) : name, number, type);
	}

	public static void loadFrom(Context context) {
		maxLength = PreferenceManager.getDefaultSharedPreferences(context).getInt("maxlen", 12);
	}

	public static void saveMaxLength(int length, Context context) {
		// The static is set before the write, and commit writes synchronously, so a later loadFrom
		// reads the new value.
		maxLength = length;
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("maxlen", length).commit();
	}
}
