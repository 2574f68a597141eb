/*
 * Holds one group row for the settings list; only checked is mutable, so the list can toggle
 * inclusion while the id and title stay fixed.
 */
package com.privatro.contactstosim;

/**
 * A contact group: its id, its title and whether its contacts are included (1) or not (0).
 */
public class ContactGroupItem {
	final long groupId;
	final String name;
	int checked;

	ContactGroupItem(long groupId, String name, int checked) {
		this.groupId = groupId;
		this.name = name;
		this.checked = checked;
	}
}
