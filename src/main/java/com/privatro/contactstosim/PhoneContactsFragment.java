/*
 * Shows the shared phone contact list as a multiple-choice tab and lets a long press copy one
 * contact to the SIM. The adapter wraps contactstosim.phoneContactList itself, so other code
 * changes that list and then calls refreshAdapter to redraw and clear the checks. A select-all
 * checkbox ticks or clears every row, and uncheckAll clears them after a bulk copy finishes. The
 * attached context is used for toasts and is cast to contactstosim to refresh the tabs.
 */
package com.privatro.contactstosim;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.ListFragment;

import java.util.Collections;

public class PhoneContactsFragment extends ListFragment {
	
    private Context context;
    /**
     * Because this field is static, it is shared by every instance and outlives the fragment;
     * refreshAdapter uses whichever adapter was built last.
     */
    private static ContactListAdapter phoneAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.phonecontacttab, container, false);
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);

	    // Item id 11 is the only menu entry, and it is the id that onContextItemSelected checks.
	    menu.add(0, 11, 0, getResources().getString(R.string.context_menu_item_contactstosim));
	}
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	int pos = 0;
    	switch(item.getItemId()) {
    	case 11: // copy the selected phone contact to the SIM
    		// The row index lines up with phoneContactList, because the adapter shows that list
    		// directly.
    		pos = info.position;
    		Contact contactToCopy = contactstosim.phoneContactList.get(pos); 
    		int res = contactstosim.addToSim(contactToCopy);
    		if(res == 0){ // copy failed
    			Toast.makeText(context,getResources().getString(R.string.sim_full_or_locked), Toast.LENGTH_LONG).show();
    		}
    		else{
    			// addToSim returns 0 on failure and 1 when copied. Any other value means a
    			// duplicate, and nothing is added.
    			boolean duplicate = (res != 1);
	    		if (!duplicate) {
	    			// The SIM list gets the copy returned by withFormat for the current postfix
	    			// setting. Re-sorting then puts the new entry in name order.
	    			contactToCopy = contactToCopy.withFormat(contactstosim.usePostfixName);
	    			contactstosim.simContactList.add(contactToCopy);
	    			try{
	    				Collections.sort(contactstosim.simContactList,contactstosim.nameComparator);
	    			}
	    			catch (Exception e){
	    				Log.e("COPY_CONTACT2SIM", e.toString());
	    			}
	    			// Without a context, the list is still updated but there is no refresh and no
	    			// toast; the item still counts as handled.
	    			if (context == null){
	    				return true;
	    			}
	    			else{
	    				((contactstosim)context).notifyAdapterDataSet();
	    			}
	    			Toast.makeText(context,getResources().getString(R.string.copy_contact_succeed), Toast.LENGTH_LONG).show();
	    		}
	    		else {
	    			Toast.makeText(context,getResources().getString(R.string.copy_contact_duplicated), Toast.LENGTH_LONG).show();
	    		}
    		}
    		return true;
    	}
    	// Other item ids fall through to the base handler.
    	return super.onContextItemSelected(item);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter holds the static list itself, not a copy, so later edits to phoneContactList
        // show up on refresh.
        phoneAdapter = new ContactListAdapter(context, android.R.layout.simple_list_item_multiple_choice, contactstosim.phoneContactList);
		setListAdapter(phoneAdapter);
		// Registering here, once the list exists, lets a long press open the menu built in
		// onCreateContextMenu.
		this.registerForContextMenu(getListView());
        CheckBox phoneTabSelectAll = getView().findViewById(R.id.phoneselectallcheckbox);
        phoneTabSelectAll.setText(getResources().getString(R.string.SelectContacts));
        phoneTabSelectAll.setOnClickListener(new PhoneSelectAllClickListener(this));
    }

    // nothing is stored in the bundle
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
    
    /**
     * This is called after the shared list changes. clearChoices drops the checked rows, because
     * checks are kept by position and would otherwise land on different contacts.
     */
    public void refreshAdapter(){
    	if (phoneAdapter != null){
    		phoneAdapter.notifyDataSetChanged();
    	}
    	try{
        	// getListView throws IllegalStateException while the content view does not exist yet;
        	// that case is logged here.
        	if(getListView() != null){
        		getListView().clearChoices();
        	}
        }
        catch (Exception e){
        	Log.e("notifyAdapterPhone", e.toString());
        }
    }
    
    public void uncheckAll() {
        try {
        	ListView lv = getListView();
        	if (lv == null){
        		return;
        	}
            // Rows are unchecked one at a time, up to the count of the list's adapter.
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                getListView().setItemChecked(i, false);
            }
        } catch (Exception e) {
            Log.e("unCheckAllItems - phone", e.toString());
        } 
    }
}
