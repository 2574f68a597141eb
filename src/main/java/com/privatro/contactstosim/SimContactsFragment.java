/*
 * Shows the shared contactstosim.simContactList as a multiple-choice list with a select-all box,
 * and offers an edit item on each row's context menu. Editing starts EditContactActivity with the
 * row's position and fields; whatever comes back, the hosting activity is asked to refresh its
 * adapters. The adapter exists only after onActivityCreated, so a refreshList call before then
 * just clears the checked rows.
 */
package com.privatro.contactstosim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import androidx.fragment.app.ListFragment;

public class SimContactsFragment extends ListFragment {

	/**
	 * Set in onAttach and later cast to contactstosim, so this fragment only works inside that
	 * activity.
	 */
	private Context context;
	private ContactListAdapter simAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.simcontacttab, container, false);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item id 12 must match the case in the menu handler below.
		menu.add(0, 12, 0, getResources().getString(R.string.context_menu_item_edit));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() != 12) {
			return super.onContextItemSelected(item);
		}
		// edit the SIM contact in EditContactActivity
		int pos = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		// The context-menu position indexes the static list directly, so the rows must stay in
		// list order.
		Contact contactToEdit = contactstosim.simContactList.get(pos);
		Intent intent = new Intent(context, EditContactActivity.class);
		intent.putExtra("pos", pos);
		intent.putExtra("name", contactToEdit.name);
		intent.putExtra("phonenum", contactToEdit.number);
		intent.putExtra("phonetype", contactToEdit.type);
		// onActivityResult ignores both the request code and the result code, so even a cancelled
		// edit triggers a refresh.
		startActivityForResult(intent, 12);
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		((contactstosim) context).notifyAdapterDataSet();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		simAdapter = new ContactListAdapter(context, android.R.layout.simple_list_item_multiple_choice, contactstosim.simContactList);
		setListAdapter(simAdapter);
		this.registerForContextMenu(getListView());
		CheckBox simTabSelectAll = getView().findViewById(R.id.simselectallcheckbox);
		simTabSelectAll.setText(getResources().getString(R.string.SelectContacts));
		simTabSelectAll.setOnClickListener(new TabSelectAllClickListener(this));
	}

	/**
	 * The list data is refreshed first, then all checked rows are cleared.
	 */
	public void refreshList() {
		// Null until onActivityCreated has run.
		if (simAdapter != null) {
			simAdapter.notifyDataSetChanged();
		}
		uncheckAll();
	}

	public void uncheckAll() {
		// ListFragment.getListView throws while the content view is not created, so the error is
		// logged instead of ending the refresh.
		try {
			getListView().clearChoices();
			getListView().invalidateViews();
		} catch (Exception e) {
			Log.e("unCheckAllItems - sim", e.toString());
		}
	}
}
