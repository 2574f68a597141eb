/*
 * Edits one SIM contact. The intent supplies its position, name, number and phone type, which fill
 * two text fields capped by the stored maximum lengths. OK builds the old and new Contact with the
 * same phone type, has contactstosim.replaceSimContact swap them, shows a toast with the outcome
 * and finishes; Cancel finishes without changes.
 */
package com.privatro.contactstosim;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class EditContactActivity extends Activity {
	private int position = 0;
	private EditText nameEditText;
	private EditText phoneEditText;
	private int phoneType;
	private String originalName;
	private String originalPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editcontact);
		
		// If "pos" is missing, the position defaults to 1.
		position = getIntent().getIntExtra("pos", 1);
		
		nameEditText = findViewById(R.id.NameEditText);
		phoneEditText = findViewById(R.id.PhoneNumEditText);
		
		// The phone type comes only from the intent, because the form edits just the name and
		// number, so both Contacts built in handleOK share it.
		phoneType = getIntent().getIntExtra("phonetype", Phone.TYPE_OTHER);
		originalName = getIntent().getStringExtra("name");
		originalPhone = getIntent().getStringExtra("phonenum");
		nameEditText.setText(originalName);
        phoneEditText.setText(originalPhone);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        InputFilter[] inputFilter = new InputFilter[1];
        // The name cap comes from the "maxlen" preference that SettingActivity writes, and is 12
        // if it was never saved.
        int maxNameLen = sharedPref.getInt("maxlen", 12);
        // With postfix names on, a stored limit of 12 becomes a 10-character field.
        if (contactstosim.usePostfixName == false){
        	inputFilter[0] = new InputFilter.LengthFilter(maxNameLen);
        }
        else {
        	// leave room for the "/X" phone type postfix
        	inputFilter[0] = new InputFilter.LengthFilter(maxNameLen - 2);
        }
        nameEditText.setFilters(inputFilter);
        
        inputFilter = new InputFilter[1];
        // The number is capped by the "maxphonelen" preference, which defaults to 20.
        inputFilter[0] = new InputFilter.LengthFilter(sharedPref.getInt("maxphonelen", 20));
        phoneEditText.setFilters(inputFilter);
	}

	public void handleOK(View v) {
		int updated = 0;
		String name = nameEditText.getText().toString();
		String number = phoneEditText.getText().toString();
		// The contact to remove is rebuilt from the intent's original values, so replaceSimContact
		// can match the SIM entry as it was before the edit.
		Contact contactToRemove = new Contact(originalName,originalPhone,this.phoneType);
  		Contact contactToAdd = new Contact(name, number, this.phoneType);
  		
  		try{
  			// Any exception counts as zero updates and leads to the failure toast.
  			updated = contactstosim.replaceSimContact(contactToRemove, contactToAdd, position);
  		}
  		catch(Exception e){
  			Log.e("EditContactActivity", e.toString());
  			updated = 0;
  		}
  		
  		// A count of 0 or less means failure. A positive count is formatted into the success
  		// message.
  		if (updated <= 0){
			Toast.makeText(getApplicationContext(), String.format(getResources().getString(R.string.update_sim_failed)), Toast.LENGTH_LONG).show();
  		}
  		else{
  			Toast.makeText(getApplicationContext(), String.format(getResources().getString(R.string.update_sim_success), updated), Toast.LENGTH_LONG).show();
  		}
  		// RESULT_FIRST_USER is returned after OK whether or not the update worked, while Cancel
  		// returns RESULT_OK. The caller can therefore tell the two buttons apart, but not the
  		// outcome.
  		setResult(RESULT_FIRST_USER);
  		finish();
	}
	
	public void handleCancel(View v) {
		setResult(Activity.RESULT_OK);
        finish();
	}
}
