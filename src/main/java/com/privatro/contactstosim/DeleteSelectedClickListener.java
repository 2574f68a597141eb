package com.privatro.contactstosim;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * Starts deleting the selected contacts in the background (mode 8). The dialog is made before the
 * worker starts, since the handler reads it.
 */
class DeleteSelectedClickListener implements DialogInterface.OnClickListener{
	final contactstosim activity;
	
	DeleteSelectedClickListener(contactstosim act){
			activity = act;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
       activity.progressDialog = new ProgressDialog(activity);
      activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
      activity.progressDialog.setMessage(activity.getResources().getString(R.string.show_deleting_status));
      activity.progressDialog.setMax(0);
      // Not cancelable, so the dialog stays until the handler dismisses it.
      activity.progressDialog.setCancelable(false);
      activity.progressDialog.show();
      activity.syncThread = activity.new SimTaskThread(activity.progressHandler, activity);
      // The mode is set before start so the thread and the handler both see it.
      activity.syncThread.mode = 8;
      activity.syncThread.start();
	}
}
