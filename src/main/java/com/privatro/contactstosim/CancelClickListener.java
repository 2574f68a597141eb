/*
 * Dialog click listener that keeps a reference to the activity but performs no action when a
 * button is clicked.
 */
package com.privatro.contactstosim;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
	final contactstosim activity;
	CancelClickListener(contactstosim act){
		activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    }
}
