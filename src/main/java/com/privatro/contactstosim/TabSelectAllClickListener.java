/*
 * Applies the select-all checkbox's state to every row of the SIM contacts list, setting each
 * item's checked state in the ListView to match.
 */
package com.privatro.contactstosim;

import android.view.View;
import android.widget.CheckBox;

class TabSelectAllClickListener implements View.OnClickListener{
	final SimContactsFragment frag;

	TabSelectAllClickListener(SimContactsFragment f){
		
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
