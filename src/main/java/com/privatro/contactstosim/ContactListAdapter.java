/*
 * Shows contacts in a multiple-choice list. Each row is first bound by the base ArrayAdapter, then
 * its text is replaced with the contact's display string at size 16. The count and items are read
 * from the list passed in, which is stored as is, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.privatro.contactstosim;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

class ContactListAdapter extends ArrayAdapter<Contact> implements ListAdapter {
	private List<Contact> items;
	private Context context;
	
	public ContactListAdapter(Context c, int textViewResourceId, List<Contact> objects) {
		super(c, textViewResourceId, objects);
		items = objects;
		context = c; 
	}
	private void setItemText(View container, String text) {
        TextView tv = container.findViewById(android.R.id.text1);
        tv.setTextSize(16); 
        tv.setText(text);
    }
	@Override
	public int getCount(){
		return items.size();
	}
	
	@Override
    public Contact getItem(int position) {
        // An out-of-range position is logged and yields null instead of throwing.
        try{
        	return items.get(position);
        }
        catch(Exception e){
        	Log.e("MyContact - getItem",e.toString());
        	return null;
        }
    }
	
	@Override
  public long getItemId(int position) {
      return position;
  }
	
	@Override
  public View getView(int position, View convertView, ViewGroup parent) {
      View view;
      // A new row is inflated from the multiple-choice layout, so the base class gets a view that
      // has text1 to reuse.
      if (convertView == null) {  // if it's not recycled, initialize some attributes
          LayoutInflater inflater = LayoutInflater.from(getContext());
          view = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
      } 
      else{
    	  view = convertView;
      }
      try{
    	  // The base class binds the row first, and setItemText then overwrites its text; a
    	  // failure in either step makes this method return a null view.
    	  view = super.getView(position, view, parent);
    	  setItemText(view, items.get(position).toDisplayString());
      }
      catch(Exception e){
    	  view = null;
      }
      
      return view;
  }
}
