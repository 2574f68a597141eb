/*
 * Copies a row checkbox's new state into the matching group item as 1 or 0, using the position
 * that ContactGroupAdapter stored in the MyCheckBox.
 */
package com.privatro.contactstosim;

import android.view.View;
import android.widget.CheckBox;

class PositionCheckListener implements View.OnClickListener{
	final ContactGroupAdapter owner;
	PositionCheckListener(ContactGroupAdapter adapter){
		owner = adapter;
	}
	@Override
	public void onClick(View view) {
		int position = ((MyCheckBox)view).getPosition();
		owner.items.get(position).checked = ((CheckBox)view).isChecked() ? 1 : 0;
	}
}
