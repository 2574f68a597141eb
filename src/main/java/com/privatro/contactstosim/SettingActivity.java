/*
 * Settings screen with a checkable list of contact groups, two checkboxes that mirror static flags
 * on contactstosim, and a picker for the maximum name length. On OK, each group's checked value is
 * saved under its group id. The flags and the length are written both to the default preferences
 * and to the static fields, the first-run key is cleared, and the activity finishes with
 * RESULT_FIRST_USER.
 */
package com.privatro.contactstosim;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class SettingActivity extends Activity{
	private CheckBox postfixCheckBox;
	private CheckBox nameFormatCheckBox;
	private ListView groupListView;
	/**
	 * onCreate replaces this with the list from getContactGroups, and the adapter edits those same
	 * items in place as boxes are ticked.
	 */
	private ArrayList<ContactGroupItem> groups = new ArrayList<ContactGroupItem>();
	private SharedPreferences sharedpreferences = null;

	public void handleOK(View v){
		int maxlen = 0;
		SharedPreferences.Editor editor = sharedpreferences.edit();
		if (editor == null) {
			finish();
		}
		else{
			for(int i=0; i<groups.size(); i++){
				// Each group's choice is keyed by its id as a decimal string and holds the 1 or 0
				// that PositionCheckListener set.
				editor.putInt(Long.toString(groups.get(i).groupId), groups.get(i).checked);
				editor.commit();
			}
		}
		NumberPicker np = this.findViewById(R.id.numberPicker);
		maxlen = np.getValue();
		// The static flags change right away, so other screens see the new values even before the
		// final commit.
		this.postfixCheckBox = this.findViewById(R.id.postfixcheckbox);
		contactstosim.usePostfixName = this.postfixCheckBox.isChecked();
		editor.putBoolean("usepostfixwhencontactstosim",contactstosim.usePostfixName);
		this.nameFormatCheckBox = this.findViewById(R.id.nameformatcheckbox);
		contactstosim.putLastNameFirst = this.nameFormatCheckBox.isChecked();
		editor.putBoolean("putlastnamefirst",contactstosim.putLastNameFirst);
		// Saving the settings marks the first run as done.
		editor.putBoolean(contactstosim.firstTimeKey, false);
		editor.putInt("maxlen", maxlen);
		editor.commit();
		// The chosen length is also passed to Contact.saveMaxLength along with this context.
		Contact.saveMaxLength(maxlen,this);
		this.setResult(RESULT_FIRST_USER);
        this.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectmaxlen);
		postfixCheckBox = this.findViewById(R.id.postfixcheckbox);
		postfixCheckBox.setChecked(contactstosim.usePostfixName);
		nameFormatCheckBox = this.findViewById(R.id.nameformatcheckbox);
		nameFormatCheckBox.setChecked(contactstosim.putLastNameFirst);
		
		groupListView = this.findViewById(R.id.selectgroup);
		groups.clear();
		groups = contactstosim.getContactGroups(this);
		ContactGroupAdapter adapter = new ContactGroupAdapter(this, groups);
		groupListView.setAdapter(adapter);
		groupListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
		int maxNameLen = sharedpreferences.getInt("maxlen", 12);
		NumberPicker np = this.findViewById(R.id.numberPicker);
		// The picker offers 10 to 30 and starts at the stored "maxlen", or 12 if none was saved.
		np.setMinValue(10);
		np.setMaxValue(30);
		np.setValue(maxNameLen);
	}
}
