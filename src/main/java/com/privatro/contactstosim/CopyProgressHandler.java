/*
 * Takes a "total" count from each message the worker sends and advances the activity's progress
 * dialog. Once the count reaches max minus one, it stops the worker, dismisses the dialog, and
 * updates the lists from static state on contactstosim (simError, simContacts, deletedContacts and
 * the two displayed lists) and from counters on the activity. It finishes by asking the activity
 * to refresh its adapters. progressDialog and syncThread must be assigned before the worker posts,
 * because every message reads both.
 */
package com.privatro.contactstosim;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.util.Collections;
import java.util.UnknownFormatConversionException;

/**
 * Reports the result of a SimTaskThread run once its progress reaches the end. The worker's mode
 * decides which message is shown and how the contact lists change.
 */
class CopyProgressHandler extends Handler {
    final contactstosim activity;

    
    CopyProgressHandler(contactstosim act){
    	activity = act;
    }
    
    @Override
    public void handleMessage(Message msg) {
      int total = msg.getData().getInt("total");
     
      activity.progressDialog.setProgress(total);
      // Completion is tested at max minus one, not max: with a max of 10, the block runs once
      // total is 9. With a max of 0, as the delete listeners set it, any total of -1 or more
      // finishes at once.
      if (total >= (activity.progressDialog.getMax()-1)) {
        // The worker is marked as not running before the dialog and lists are touched.
        activity.syncThread.setRunning(0);
        try {
          activity.progressDialog.dismiss();
        }
        catch (IllegalArgumentException ie){
           Log.e("contactstosim -handler",ie.toString());
        }
        
        // Modes 1 and 8 come from the delete-all and delete-selected dialogs.
        switch (activity.syncThread.mode){
	        // deletion finished: the SIM list is cleared if anything was deleted
	        case 1:
	      	  	// simError takes priority over the count, and on error the SIM list is left
	      	  	// untouched.
	      	  	if(contactstosim.simError){
	      	  		contactstosim.showMessage(activity, activity.getResources().getString(R.string.show_app_not_support));
	      	  	}
	      	  	else {
	      	  		try{
	      	  			// A localized string with a bad format pattern makes String.format throw.
	      	  			// It is caught here, so the list update below still runs.
	      	  			Toast.makeText(activity.getApplicationContext(), String.format(activity.getResources().getString(R.string.show_num_of_contacts_delete), activity.processedCount), Toast.LENGTH_LONG).show();
	      	  		}
	      	  		catch (UnknownFormatConversionException uce){
	      	  			 Log.e("contactstosim - handler 5",uce.toString());
	      	  		}
	      	  		// A count of zero leaves the list as it is. Any nonzero count clears the whole
	      	  		// list, which matches a delete-all.
	      	  		if (activity.processedCount != 0){
	      	  			contactstosim.simContactList.clear();
	      	  		}
	      	  	}
	      	  	break;
	        // deletion finished: only the deleted contacts are removed from the SIM list
	        case 8:
	      	  	if (contactstosim.simError){
	      	  		contactstosim.showMessage(activity, activity.getResources().getString(R.string.show_app_not_support));
	      	  	}
	      	  	else {
	      	  		try{
	      	  			Toast.makeText(activity.getApplicationContext(), String.format(activity.getResources().getString(R.string.show_num_of_contacts_delete), activity.processedCount), Toast.LENGTH_LONG).show();
	      	  		}
	      	  		catch (UnknownFormatConversionException uce){
	      	  			 Log.e("contactstosim - handler 4",uce.toString());
	      	  		}
	      	  	}
	      	  	// Unlike mode 1, this removal runs even when simError is set. removeAll matches
	      	  	// the entries of deletedContacts by Contact.equals.
	      	  	contactstosim.simContactList.removeAll(contactstosim.deletedContacts);
                try{
	      	  		// The SIM tab is looked up by its tag, and if it is not attached no unchecking
	      	  		// happens. Any exception, such as a failed cast, is logged.
	      	  		SimContactsFragment simFragment = (SimContactsFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_sim");
	      	  		if(simFragment != null){
	      	  			simFragment.uncheckAll();
	      	  		}
	      	  	}
	      	  	catch (Exception e){
	      	  		 Log.e("handler - simFragment",e.toString());
	      	  	}
	      	   
	      	  	break;
			// contacts read: rebuild both lists
			case 3:
				// Both displayed lists are emptied and then refilled from their sources. The
				// sources are sorted in place first, so they stay sorted as well.
				contactstosim.simContactList.clear();
				contactstosim.phoneContactList.clear();
				try{
					// A sort failure is only logged, and the unsorted contents are still copied
					// below.
					Collections.sort(contactstosim.simContacts, contactstosim.nameComparator);
					Collections.sort(contactstosim.getPhoneContacts(), contactstosim.nameComparator);
				}
				catch (Exception e){
					Log.e("READ_CONTACTS_IN_PRO", e.toString());
				}
				contactstosim.simContactList.addAll(contactstosim.simContacts);
				contactstosim.phoneContactList.addAll(contactstosim.getPhoneContacts());
    			if(contactstosim.simError){
		  			contactstosim.showMessage(activity, activity.getResources().getString(R.string.show_app_not_support));
    			}
    			if (activity.progressDialog.isShowing()){
					activity.progressDialog.dismiss();
				}
				break;
				
	        // copying to the SIM finished
	        case 0:
	        // Modes 0 and 7 share one path.
	        case 7:
	      	  	if (contactstosim.simError){
	      	  		contactstosim.showMessage(activity, activity.getResources().getString(R.string.show_app_not_support));
	      	  	}
	      	  	else {
	      	  		String pMesg = "";
	      	  		// There are four outcomes. If the SIM is full and nothing was copied, a plain
	      	  		// message is shown. Otherwise the message gives copiedCount, plus failedCount
	      	  		// when that is nonzero, with separate strings for full and not full. For
	      	  		// example, simFullReached with copiedCount 5 and failedCount 2 uses
	      	  		// copy_status_sim_full_with_dup with 5 and 2.
	      	  		if (activity.simFullReached){
	      	  			if(activity.copiedCount == 0){
	      	  				pMesg = activity.getResources().getString(R.string.sim_full_or_locked);
	      	  				Toast.makeText(activity.getApplicationContext(), pMesg, Toast.LENGTH_LONG).show();
	      	  			}
	      	  			else{
	      	  				try{
	      	  				    if (activity.failedCount == 0){
	      	  				    	pMesg = String.format(activity.getResources().getString(R.string.copy_status_sim_full), activity.copiedCount);
	      	  				    	Toast.makeText(activity.getApplicationContext(), pMesg, Toast.LENGTH_LONG).show();
	      	  				    }
	      	  				    else{
	      	  				    	pMesg = String.format(activity.getResources().getString(R.string.copy_status_sim_full_with_dup), activity.copiedCount, activity.failedCount);
	      	  				    	Toast.makeText(activity.getApplicationContext(), pMesg, Toast.LENGTH_LONG).show();
	      	  				    }
	      	  				}
	      	  				catch (UnknownFormatConversionException e){
		      	  				 Log.e("contactstosim - handler 2",e.toString());
		      	  			}
	      	  			}
	      	  		}
	      	  		else{
	      	  			try{
		      	  			if (activity.failedCount == 0){
		      	  				pMesg = String.format(activity.getResources().getString(R.string.copy_status_sim_not_full), activity.copiedCount);
		      	  				Toast.makeText(activity.getApplicationContext(), pMesg, Toast.LENGTH_LONG).show();
		      	  			}
		      	    		else{
    	  				    	pMesg = String.format(activity.getResources().getString(R.string.copy_status_sim_not_full_with_dup), activity.copiedCount, activity.failedCount);
    	  				    	Toast.makeText(activity.getApplicationContext(), pMesg, Toast.LENGTH_LONG).show();
    	  				    }
		      	    	}
		      	    	catch (UnknownFormatConversionException e){
		      	    		Log.e("contactstosim - handler 3",e.toString());
		      	  		}
	      	  		}
	      	  	}
	      	  	// simContacts is appended without clearing simContactList first, and this also
	      	  	// happens when simError is set; the whole list is then sorted by name.
	      	  	contactstosim.simContactList.addAll(contactstosim.simContacts);
	      	    try{
					Collections.sort(contactstosim.simContactList, contactstosim.nameComparator);
				}
				catch (Exception e){
					Log.e("MENU_COPY_TO_SIM", e.toString());
				}
	      	  		
	      	  	try{
	      	  		// After a copy, the ticks on the phone tab are cleared; the tab is found by
	      	  		// its tag, as in mode 8.
	      	  		PhoneContactsFragment phoneFragment = (PhoneContactsFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_phone");
	      	  		if(phoneFragment != null){
	      	  			phoneFragment.uncheckAll();
	      	  		}
	      	  	}
	      	  	catch(Exception e){
	      	  		 Log.e("handler - phoneFragment",e.toString());
	      	  	}
	      	  	
	      	  	break;
	    }
        // This runs after any completion, including modes that no case handles.
        activity.notifyAdapterDataSet();
      }
    }
}
