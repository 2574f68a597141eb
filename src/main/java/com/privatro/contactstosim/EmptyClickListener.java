/*
 * Dialog click listener that has no state and does nothing.
 */
package com.privatro.contactstosim;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener{
    @Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
