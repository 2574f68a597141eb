/*
 * Feeds a list of contact groups to a ListView, one row per group with its name and a checkbox.
 * Each row's MyCheckBox carries its row index and a PositionCheckListener, which writes each tick
 * back into the item's checked field as 1 or 0. The item list therefore holds the selection state,
 * and a null list shows as empty.
 */
package com.privatro.contactstosim;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ContactGroupAdapter extends BaseAdapter{
	ArrayList<ContactGroupItem> items = null;
	private final LayoutInflater inflater;
      
    public ContactGroupAdapter(Context ctx, ArrayList<ContactGroupItem> items) {
        this.items = items;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no list there is nothing to bind, so the recycled view is handed back unchanged,
        // which may be null.
        if(items == null)
            return convertView;
        
        View view = convertView;
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            
            view = inflater.inflate(R.layout.select_contact_group, parent, false);
        } 
       
        ((TextView)view.findViewById(R.id.line1)).setText(items.get(position).name);
        MyCheckBox mcb = view.findViewById(R.id.checkBox);
        mcb.setChecked(items.get(position).checked == 1);
        // The position has to be reset on every bind, because a recycled row may have shown
        // another index before.
        mcb.setPosition(position);
        mcb.setOnClickListener(new PositionCheckListener(this));

        return view;
    }
}
