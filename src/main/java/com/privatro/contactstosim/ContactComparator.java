/*
 * Orders contacts for sorting: a null left side sorts first, a null right side sorts last, and
 * otherwise Contact.compareWith decides; two nulls give -1, not zero.
 */
package com.privatro.contactstosim;

import java.util.Comparator;

final class ContactComparator implements Comparator<Contact>{
    @Override
	public int compare(Contact lhs, Contact rhs) {
		if (lhs == null) {
			return -1;
		}
		if (rhs == null) {
			return 1;
		}
		return lhs.compareWith(rhs);
	}
}
