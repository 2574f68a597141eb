/*
 * Dialog click listener that ends the given activity by calling its finish() when a button is
 * pressed.
 */
package com.privatro.contactstosim;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener{
	final contactstosim activity;
	
	FinishClickListener(contactstosim act){
			activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	  activity.finish();
	}
}
