/*
 * Applies the select-all checkbox's state to every row of the phone contacts list, checking or
 * unchecking each item in the ListView.
 */
package com.privatro.contactstosim;

import android.view.View;
import android.widget.CheckBox;

class PhoneSelectAllClickListener implements View.OnClickListener{
	final PhoneContactsFragment frag;
	
	PhoneSelectAllClickListener(PhoneContactsFragment f){
		frag = f;
	}
	@Override
	public void onClick(View view) {
		boolean checked = ((CheckBox) view).isChecked();
		for (int i = 0; i < frag.getListView().getAdapter().getCount(); i++) {
            frag.getListView().setItemChecked(i, checked);
        }
	}
}
