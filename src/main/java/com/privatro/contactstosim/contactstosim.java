/*
 * Copies phone contacts onto the SIM phonebook and deletes SIM entries, showing both sets in a SIM
 * tab and a phone tab. Each menu job creates a ProgressDialog and starts a new SimTaskThread with
 * a mode number; the thread reads and writes the SIM provider through the shared static
 * ContentResolver and reports progress as "total" messages to progressHandler. Loading (mode 3)
 * runs only after both contacts permissions are granted, and runs again after Settings returns or
 * on refresh. The static lists simContactList and phoneContactList are counted in the tab titles
 * and indexed by the list views' checked positions. simContacts and phoneContacts hold the raw
 * results of the last read or copy.
 */
package com.privatro.contactstosim;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class contactstosim extends FragmentActivity
{

    /**
     * Filled by readPhoneContacts with members of checked groups plus contacts in no group, then
     * sorted by name and deduplicated; getPhoneContacts exposes it.
     */
    private static ArrayList<Contact> phoneContacts = new ArrayList<>();
    /**
     * Rows read from the SIM by readSimContacts, sorted with nameComparator; the copy modes clear
     * it and addToSim appends each contact it inserts, so after a copy it holds only the new
     * entries.
     */
    static ArrayList<Contact> simContacts = new ArrayList<>();
    /**
     * Set true when a SIM query, insert or delete throws; reset at the start of each worker pass,
     * in readSimContacts and in deleteSimRecord.
     */
    static boolean simError=false;

    /**
     * Checked positions of the SIM tab's list view index into this list in mode 8; addToSim checks
     * it for existing entries, and addSimContactSorted keeps it ordered by compareWith.
     */
    static ArrayList<Contact> simContactList = new ArrayList<>();
    /**
     * Source list for copying everything (mode 0); checked positions of the phone tab's list view
     * index into it in mode 7.
     */
    static ArrayList<Contact> phoneContactList = new ArrayList<>();
    static ArrayList<Contact> deletedContacts = new ArrayList<>(); //contacts removed from SIM by the last "delete selected" run

    /**
     * Assigned in onCreate; getContactGroups reads per-group int overrides from it, so it must be
     * set before any group read.
     */
    static SharedPreferences prefs = null;

    /**
     * Assigned in onCreate and used by all static SIM helpers, so none of them work before
     * onCreate has run.
     */
    private static ContentResolver cr=null;
    /**
     * Loaded from preferences in onCreate; chooses whether the SIM tag written is getPostfixName()
     * or the plain name, and which name form deleteSimContact tries first.
     */
    public static boolean usePostfixName = false;
    /**
     * When true, names come from getContactName (family name before given name) and contacts
     * without a usable structured name are skipped.
     */
    public static boolean putLastNameFirst = false;

    /**
     * Preference key read by isFirstTimeRun; a missing key counts as a first run.
     */
    public static String firstTimeKey = "firsttimerunsetting0";

    /**
     * Background worker that runs exactly one job per start, chosen by mode, which must be set
     * before start(). The job touches the outer activity's counters and progressDialog and reports
     * through sendProgress.
     */
    class SimTaskThread extends Thread {
        /**
         * 1 while working; volatile so that setRunning(0) from onDestroy is seen by the worker,
         * which checks it between SIM operations, so a stop takes effect only after the current
         * one.
         */
        volatile int running;
        /**
         * Counter the delete modes post through sendProgress, advanced once per handled row.
         */
        int progress;
        int mode = 0; //0--copy to sim, 1--del all on sim, 3--initial load, 7-copy selected to sim, 8--del selected from sim
        Handler mHandler;
        /**
         * Passed to readSimContacts during the initial load.
         */
        Context cont;

        SimTaskThread(Handler h,Context ctx) {
            mHandler = h;
            cont = ctx;
        }

        /**
         * Walks the list in order and skips any contact that compareWith finds equal to an earlier
         * one in the same list. Others go to addToSim: 1 raises copiedCount, -1 (already on SIM)
         * raises failedCount, and 0 (SIM full or insert error) sets simFullReached, posts max+1
         * and ends the whole run. Example: for [A, B, A] the third entry matches index 0, so it is
         * skipped and posts no progress.
         */
        private void copyContactsToSim(ArrayList<Contact> toCopy)
        {
            progressDialog.setMax(toCopy.size());
            // An empty list gets no progress message; the dialog is dismissed here and the thread
            // marked stopped.
            if (progressDialog.getMax() == 0) {
                progressDialog.dismiss();
                syncThread.setRunning(0);
                return;
            }
            boolean duplicate;
            for ( int i = 0; i<toCopy.size(); i++ ) {
                // Stop check before each contact, so onDestroy can end the loop between inserts.
                if (running == 0) return;

                duplicate = false;
                // Compares against every earlier entry, so the scan is quadratic in the list size.
                for (int j = 0; j < i; j++) {
                    try {
                        if (toCopy.get(j).compareWith(toCopy.get(i)) == 0) { //duplicate records
                            duplicate = true;
                            break;
                        }
                    } catch (Exception e) {
                        Log.e("copy_to_sim", e.toString());
                        // A comparison that throws counts as not duplicate, so the contact is
                        // still attempted.
                        duplicate = false;
                        break;
                    }
                }

                if (!duplicate) {
                    try {
                        int ret = addToSim(toCopy.get(i));
                        if (ret == 0)
                        {
                            simFullReached = true;
                            // A value above the dialog's max is used as the finished signal for
                            // the handler.
                            sendProgress(progressDialog.getMax()+1);
                            syncThread.setRunning(0);
                            return;
                        }
                        else if (ret == 1)
                            copiedCount++;
                        else if (ret == -1)
                            failedCount++;
                    } catch (Exception e) {
                        Log.e("copy_to_sim add", e.toString());
                    }
                    // Posts the list index i rather than a running count; skipped duplicates post
                    // nothing.
                    sendProgress(i);
                }
            }
        }
        /**
         * Wraps one int under the key "total" in a Bundle and posts it to the handler, so the
         * value is processed on the handler's thread rather than on the worker.
         */
        void sendProgress(int total)
        {
            Message msg = mHandler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("total", total);
            msg.setData(b);
            mHandler.sendMessage(msg);
        }

        /**
         * Called from the UI thread by onDestroy and by the worker itself to end the run.
         */
        public void setRunning(int b) {
            running = b;
        }

        @Override
        public void run() {
            // Counters live on the activity and are reset here so each job reports only its own
            // totals.
            running = 1;
            progress = 0;
            processedCount = 0;
            copiedCount = 0;
            failedCount = 0;
            simFullReached = false;
            Cursor c = null;

            // Every branch returns or breaks after one pass; the empty-SIM case of mode 1 uses
            // continue after setting running to 0, which ends the loop on the next check.
            while (running == 1) {
                simError = false;

                if (mode == 0) //copy to sim
                {
                    // Cleared so it collects only the contacts inserted by this copy.
                    simContacts.clear();
                    copyContactsToSim(phoneContactList);
                    return;
                } else if (mode == 8)  //del selected records from sim
                {
                    deletedContacts.clear();
                    SparseBooleanArray array = null;
                    try {
                        // If the SIM fragment is missing or its list view is unavailable the
                        // exception is caught, array stays null, count stays 0 and only the
                        // finished message is sent.
                        array = ((SimContactsFragment)getSupportFragmentManager().findFragmentByTag("tab_sim")).getListView().getCheckedItemPositions();
                    }
                    catch (Exception e){
                        Log.e("handler-ProgressThrd 20", e.toString());
                    }
                    //get number of selected records
                    int count = 0;
                    if (array != null) {
                        for (int i = 0; i < array.size(); i++)
                            if (array.valueAt(i))
                                count++;
                    }
                    //setup progress dialog
                    progressDialog
                            .setMax(count);

                    Log.d("Delete contact","" + count + " contacts to be delete from SIM Cards.");
                    //now really delete contacts, if there is any
                    if (count > 0)
                    {
                        int index;
                        // keyAt gives the list position of each stored entry; entries are visited
                        // in ascending position order.
                        for (int i = 0; i < array.size(); i++)
                        {
                            try{
                                if (running == 0) return;
                                if (array.valueAt(i))
                                {
                                    index = array.keyAt(i);
                                    // Nothing is removed from simContactList here, so the
                                    // positions from the list view stay valid for the whole loop.
                                    Contact pc = simContactList.get(index); //simContactList is dynamic, so need to get contact once at a time
                                    // Tries both name forms; returns the number of rows actually
                                    // removed from the SIM.
                                    int count1 = deleteSimContact(pc);
                                    if (count1 != 0)
                                    {
                                        // Only contacts that removed at least one row are recorded
                                        // in deletedContacts.
                                        deletedContacts.add(pc);
                                    }
                                    Log.d("Deletion result",  pc.toDisplayString() + "; rows deleted=" + count1);
                                    processedCount = processedCount + count1;
                                    // Post-increment posts 0, 1, 2 and so on for each checked row
                                    // handled.
                                    sendProgress(progress++);
                                }
                            } catch (IndexOutOfBoundsException ee) {
                                Log.e("ProgressThread 3", ee.toString());
                            }
                        }
                    }
                    // count+1 is above the max set earlier, marking the job finished even when
                    // nothing was checked.
                    sendProgress(count+1);  //Finished
                    return;
                }
                else if ( mode == 7)  //copy selected records to sim
                {
                    simContacts.clear();
                    // Built from the phone tab's checked positions in ascending position order,
                    // then passed to the same copy routine as mode 0.
                    ArrayList<Contact> selectedContactList = new ArrayList<>();
                    selectedContactList.clear();
                    SparseBooleanArray checkedItemPositions = null;
                    try {
                        checkedItemPositions = ((PhoneContactsFragment) getSupportFragmentManager().findFragmentByTag("tab_phone")).getListView().getCheckedItemPositions();
                    }
                    catch (Exception e){
                        Log.e("handler-ProgressThrd 21", e.toString());
                        // Returns without posting any progress message.
                        return;
                    }

                    //now really copy contacts, if there is any
                    if (checkedItemPositions.size() > 0)
                    {
                        for (int i = 0 ; i< checkedItemPositions.size(); i++)
                        {
                            try {
                                if (checkedItemPositions.valueAt(i))
                                {
                                    selectedContactList.add(phoneContactList.get(checkedItemPositions.keyAt(i)));
                                }
                            } catch (Exception e) {
                                Log.e("ProgressThread 4",e.toString());
                            }
                        }
                    }
                    // Duplicate skipping, SIM-full stop and counters behave exactly as in mode 0.
                    copyContactsToSim(selectedContactList);
                    return;
                } else if (mode == 1) //del all on sim
                {
                    Uri simUri = Uri.parse("content://icc/adn");

                    try {
                        // A failing query sets simError and returns without posting progress.
                        c = cr.query(simUri, null, null, null, null);
                    } catch (Exception e) {
                        simError = true;
                        Log.e("ProgressThread",e.toString());
                        return;
                    }
                    if (c != null) {
                        progressDialog.setMax(c.getCount());
                        // An empty SIM dismisses the dialog here, closes the cursor and ends the
                        // loop through running being 0.
                        if (progressDialog.getMax() == 0) {
                            progressDialog.dismiss();
                            syncThread.setRunning(0);
                            c.close();
                            continue;
                        }
                        try{
                            while (c.moveToNext()) {
                                String name = c.getString(c.getColumnIndex("name"));
                                String phonenum = c.getString(c.getColumnIndex("number"));
                                // Deletes by name and number; when that removes nothing the same
                                // number is retried with an empty tag, matching entries stored
                                // without a name.
                                int count1 = removeSimEntry(name,phonenum);
                                if (count1 == 0) count1 = removeSimEntry("",phonenum);
                                processedCount = processedCount + count1;
                                sendProgress(progress++);
                                // Stop check after each row, so at most one more delete runs after
                                // onDestroy.
                                if (running == 0) break;
                            }
                        } catch (Exception e) {
                            Log.e("ProgressThread 2", e.toString());
                        }
                        c.close();
                    }
                    return;
                }
                else if ( mode == 3 ) //read both phone contacts and sim contact, so progress dialog is just for both
                {
                    // SIM is read before the phone so both share one dialog; each read is followed
                    // by a stop check, and Contact.loadFrom runs only after both lists are filled.
                    readSimContacts(cont);
                    if (running == 0) return;
                    readPhoneContacts();
                    if (running == 0) return;

                    Contact.loadFrom(contactstosim.this);

                    // running is cleared before the final message so the loop ends at the break.
                    syncThread.setRunning(0);
                    sendProgress(progressDialog.getMax()+1);  //if max is 0, pdialog could not be dismissed by msg handler
                    break;
                }
            }
        }
    }

    /**
     * Returns -1 when simContactList already holds the formatted contact, 0 when the insert throws
     * or the SIM row count does not change, and 1 on success. Success is judged by counting SIM
     * rows before and after the insert, not by the insert's result. Example: 250 rows before and
     * 250 after returns 0, which copyContactsToSim treats as SIM full.
     */
    public static int addToSim(Contact srcContact)
    {
        //first check if the contact already exists on sim (looking at name, number pair)
        if ( !simContactList.isEmpty() )
        {
            try {
                for (int pos = 0; pos < simContactList.size(); pos++)
                {
                    // Each entry is compared with srcContact.withFormat(usePostfixName), i.e. the
                    // form that would be written, not the raw phone contact.
                    if (0 == simContactList.get(pos).compareWith(srcContact.withFormat(usePostfixName)))
                    {
                        return -1;
                    }
                }
            } catch (Exception e) {
                // A failing comparison is only logged and the insert still goes ahead.
                Log.e("contactstosim:AddaSIMContact", e.toString());
            }
        }
        Uri simUri = Uri.parse("content://icc/adn");
        Contact pc = srcContact.withFormat(usePostfixName);
        ContentValues simContactValues = new ContentValues();
        // The SIM tag is the postfix form or the plain name depending on the preference; the
        // number is written as held by the contact.
        if ( usePostfixName )
            simContactValues.put("tag", pc.getPostfixName());
        else
            simContactValues.put("tag", pc.name);
        simContactValues.put("number", pc.number);
        Log.d("AddaSIMContact", "name=" + pc.name + ", number=" + pc.number);

        int count = countSimEntries();
        try {
            cr.insert(simUri, simContactValues);
        } catch (Exception e) {
            simError = true;
            Log.e("AddaSIMContact", e.toString());
            return 0;
        }

        if (count == countSimEntries())  //no record added, should be full
        {
            return 0;
        }
        else
        {
            // simContacts records the same name form that was written to the SIM.
            if ( usePostfixName )
                simContacts.add(new Contact(pc.getPostfixName(), pc.number));
            else
                simContacts.add(new Contact(pc.name, pc.number));
            return 1;
        }
    }
    /**
     * Deletes the SIM record of newContact, drops position from simContactList and then adds
     * srcContact, inserting its formatted form into the sorted list on success. Returns -1 when
     * the delete removed nothing, otherwise addToSim's result; the delete and list removal stay in
     * place whatever addToSim returns. Because the old entry is removed from simContactList first,
     * addToSim does not reject the replacement as already present.
     */
    public static int replaceSimContact(Contact newContact, Contact srcContact, int position)
    {
        int ret;
        //first delete should work, or this function will really fail to work
        if (0 != deleteSimContact(newContact))
        {
            //need to update main data
            simContactList.remove(position);
            ret = addToSim(srcContact);
            if (ret > 0)
                addSimContactSorted(srcContact.withFormat(usePostfixName));
            return ret;
        }
        else //not delete on sim contact, so return error
            return -1;
    }

    /**
     * Delegates to deleteSimRecord, so the same duplicate-restoring rule applies.
     */
    static int removeSimEntry(String delname, String delphone) //returns the number of rows deleted
    {
        return deleteSimRecord(delname, delphone);
    }

    /**
     * Reads the StructuredName rows of one contact; the first row with any non-blank part decides.
     * If the family name has an ideographic code point the display name is returned at once;
     * otherwise both family and given names give "family given", e.g. family "Lee", given "Ann"
     * gives "Lee Ann". A missing given name or family name falls back to the display name. Returns
     * null when no row yields a non-blank name.
     */
    private String getContactName(String contactId) {
        String name=null;
        String columns[] ={
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,      //0
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,     //1
                ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME};   //2
        // No projection is passed, so the columns array serves only to look up column indexes.
        Cursor namec = cr.query(
                ContactsContract.Data.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.StructuredName.MIMETYPE
                        +" = ? AND "+ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID+" = ?",
                new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactId},
                null);
        if ( namec == null ) return name;
        String gs, fs, ds; //given, family, display name strings
        while ( namec.moveToNext() )
        {
            gs = namec.getString( namec.getColumnIndex(columns[0]) );
            fs = namec.getString( namec.getColumnIndex(columns[1]) );
            ds = namec.getString( namec.getColumnIndex(columns[2]) );

            if (( gs != null && gs.trim().length() > 0 ) || ( fs != null && fs.trim().length() > 0 ) || ( ds != null && ds.trim().length() > 0 ) )
            {
                if ( fs != null )
                {
                    int fsLen = fs.length();
                    for ( int i = 0; i <  fsLen; i++ )
                    {
                        if ( Character.isIdeographic( fs.codePointAt(i) ) ) {
                            namec.close();
                            return ds;  //for Asian languages, use display name as name
                        }
                    }
                    if ( gs != null )
                        name = fs + " " + gs;
                }
                if ( name == null || name.trim().length() == 0 )
                    name = ds;
            }
            // Blank results move on to the next structured-name row instead of returning.
            if ( name != null && name.trim().length()>0 ) break; //found it
        }
        namec.close();
        return name;
    }

    /**
     * Shows a non-cancelable alert with the given text and a single OK button, on the given
     * context.
     */
    public static void showMessage(Context context, String dialogMsg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( context );
        builder.setMessage( dialogMsg )
                .setCancelable( false )
                .setPositiveButton( "OK", new EmptyClickListener() );
        AlertDialog alert = builder.create();
        alert.setTitle( "" );
        alert.show();
    }

    /**
     * Replaced for each job; the worker thread calls setMax, getMax and dismiss on whichever
     * dialog is current.
     */
    ProgressDialog progressDialog=null; //for both reading and updating n sim
    /**
     * Points at the most recently started worker; onDestroy and the worker itself stop it through
     * this field.
     */
    SimTaskThread syncThread=null;  //for both reading and updating n sim

    /**
     * Receives the "total" messages posted by SimTaskThread.sendProgress.
     */
    final Handler progressHandler = new CopyProgressHandler(this);

    /**
     * Counters reset at the start of every worker run and updated by the worker while it copies or
     * deletes.
     */
    int copiedCount=0;
    int processedCount=0;
    int failedCount=0;
    boolean simFullReached = false;

    /**
     * Left null when ad setup throws, so the lifecycle methods check it before use.
     */
    AdView adView = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4 is the Settings launch from menu item 4; any result code triggers a full
        // reload.
        if ( requestCode == 4 ) //returned from settings
        {
            reloadContacts();
        }
    }
    /**
     * Counts SIM rows with a full query; any failure, including a null cursor, is logged and gives
     * 0. Callers compare counts before and after a write to learn how many rows changed.
     */
    public static int countSimEntries()
    {
        int count = 0;
        try {
            Uri simUri = Uri.parse("content://icc/adn");
            Cursor c = cr.query(simUri, null, null, null, null);
            count = c.getCount();
            c.close();
        } catch (Exception e) {
            Log.e("contactstosim:numOfEntriesOn",e.toString());
        }
        return count;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        // Assigned first because the static SIM helpers and the loaders all use it.
        cr = this.getContentResolver();
        // A fresh activity always rebuilds its fragments in onStart.
        shouldRebuildTabs = true;

        //init ads
        try {
            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
            adView = findViewById(R.id.ad_view);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener(this));
        } catch (Exception e) {
            Log.e("contactstosim create adview", e.toString());
            adView = null;
        }


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        usePostfixName = prefs.getBoolean("usepostfixwhencontactstosim", false);
        putLastNameFirst = prefs.getBoolean("putlastnamefirst", false);

        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Tab tags "tab_sim" and "tab_phone" are used by findFragmentByTag elsewhere, and tab
        // index 0 being SIM and 1 phone is relied on by onPrepareOptionsMenu and updateTabTitles.
        tabHost.addTab(tabHost.newTabSpec("tab_sim").setIndicator(getResources().getString(R.string.tab_name_sim)), SimContactsFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab_phone").setIndicator(getResources().getString(R.string.tab_name_phone)), PhoneContactsFragment.class, null);
        // Both read and write permissions are required before loading; otherwise the request with
        // code 100 is answered in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED)
            startLoading();
        else
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, 100);
    }
    /**
     * An empty result array, as returned for an interrupted request, counts as not granted.
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0, 1, 7 and 8 equal the SimTaskThread modes they start; 4 opens Settings and
        // doubles as its request code, 5 reloads and 2 shows the about box.
        menu.add(0, 7, 0, getResources().getString(R.string.option_menu_item_copy_selcted));
        menu.add(0, 8, 0, getResources().getString(R.string.option_menu_item_delete_select_on_sim));
        menu.add(0, 0, 0, getResources().getString(R.string.option_menu_item_copy));
        menu.add(0, 1, 0, getResources().getString(R.string.option_menu_item_delete_all));
        menu.add(0, 4, 0, getResources().getString(R.string.option_menu_item_Settings));
        menu.add(0, 5, 0, getResources().getString(R.string.option_menu_item_refresh));
        menu.add(0, 2, 0, getResources().getString(R.string.option_menu_item_About));
        return true;
    }

    @Override
    public void onDestroy()
    {
        try {
            if (adView != null)
                adView.destroy();
        }
        catch (Exception e)
        {
            Log.e("onDestroy", e.toString());
        }
        // The dialog is cancelled and the worker asked to stop; the worker stops at its next
        // running check.
        if (progressDialog!= null && progressDialog.isShowing()) progressDialog.cancel();
        if ( syncThread != null ) syncThread.setRunning(0);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        AlertDialog alertExit = null;

        switch(item.getItemId())
        {
            case 7: // copy selected records from phone contacts to SIM
            {
                // The dialog is non-cancelable and starts with max 0; the worker sets the real max
                // once it knows how many contacts are selected.
                progressDialog = new ProgressDialog(contactstosim.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(getResources().getString(R.string.show_copying_2_sim_status));
                progressDialog.setMax(0);
                progressDialog.setCancelable(false);
                progressDialog.show();
                // A new thread is created for every job, since a Thread can be started only once.
                syncThread = new SimTaskThread(progressHandler,this);
                syncThread.mode = 7;
                syncThread.start();
                return true;
            }
            case 8: //delete selected records from sim
            {
                alertExit =  new AlertDialog.Builder(this).create();
                alertExit.setTitle("");
                alertExit.setMessage(getResources().getString(R.string.confirm_delete_selected_sim_contacts));
                // The delete job itself is started by DeleteSelectedClickListener once the user
                // confirms.
                alertExit.setButton (DialogInterface.BUTTON_POSITIVE, "OK", new DeleteSelectedClickListener(this));
                alertExit.setButton (DialogInterface.BUTTON_NEGATIVE, "Cancel", new CancelClickListener(this));
                alertExit.show();
                return true;
            }
            case 0: // copy from phone contacts to SIM
            {
                progressDialog = new ProgressDialog(contactstosim.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(getResources().getString(R.string.show_copying_2_sim_status));
                progressDialog.setMax(0);
                progressDialog.setCancelable(false);
                progressDialog.show();
                syncThread = new SimTaskThread(progressHandler,this);
                syncThread.mode = 0;
                syncThread.start();

                return true;
            }
            case 1: //delete all records on sim
            {
                alertExit =  new AlertDialog.Builder(this).create();
                alertExit.setTitle("");
                alertExit.setMessage(getResources().getString(R.string.confirm_delete_all_sim_contacts));
                // Deleting everything also needs confirmation; DeleteAllClickListener handles the
                // OK choice.
                alertExit.setButton (DialogInterface.BUTTON_POSITIVE, "OK", new DeleteAllClickListener(this));
                alertExit.setButton (DialogInterface.BUTTON_NEGATIVE, "Cancel", new DismissClickListener(this));
                alertExit.show();
                return true;
            }
            case 5:
            {
                // Refresh breaks out of the switch, so this case returns false.
                reloadContacts();
                break;
            }
            case 4:  //Settings
            {
                Intent intent = new Intent();
                intent.setClass(this, SettingActivity.class);
                startActivityForResult(intent, 4);
                return true;
            }
            case 2:
            {
                alertExit =  new AlertDialog.Builder(this).create();
                StringBuilder sb = new StringBuilder("Copy to SIM Card  v");
                try
                {
                    // If the package lookup fails the title simply lacks the version name.
                    sb.append(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                }
                catch (PackageManager.NameNotFoundException nnfe)
                {
                    Log.e("contactstosim - Menuabout", nnfe.toString());
                }
                alertExit.setTitle(sb);
                alertExit.setMessage(getResources().getString(R.string.feedback_message));
                alertExit.setButton (DialogInterface.BUTTON_POSITIVE, "OK", new NeutralClickListener(this));
                alertExit.show();
                return true;
            }
        }
        return false;
    }



    /**
     * Shared by readSimContacts and readPhoneContacts for sorting by name.
     */
    static final Comparator<Contact> nameComparator = new ContactComparator();

    /**
     * Tries the preferred name form first and the other form only when the first removed nothing.
     * Example: with usePostfixName false, "Ann" with no matching row is retried with
     * getPostfixName(). Returns the rows removed by whichever attempt succeeded, or 0.
     */
    public static int deleteSimContact(Contact pc)
    {
        if ( usePostfixName )
        {
            int ret = deleteSimRecord(pc.getPostfixName(),pc.number);
            if ( ret != 0 ) return ret;  //success deletion only!
            return deleteSimRecord(pc.name, pc.number);
        }
        else
        {
            int ret = deleteSimRecord(pc.name,pc.number);
            if ( ret != 0 ) return ret;  //success deletion only!
            return deleteSimRecord(pc.getPostfixName(), pc.number);
        }
    }
    /**
     * Deletes every row matching both tag and number and measures the change by row counts. When
     * more than one identical row went, one copy is inserted back and the net count returned.
     * Example: three identical rows give a difference of 3; one is re-added and 2 is returned. If
     * the re-insert throws, the raw difference is returned instead.
     */
    private static int deleteSimRecord(String name, String number)
    {
        int oldCount, ret = 0;
        Uri simUri = Uri.parse("content://icc/adn");
        String delWhere = "tag=? AND number=?";

        // Reset here so simError reflects only this delete.
        simError=false;
        oldCount = countSimEntries();
        try {
            cr.delete(simUri, delWhere, new String[]{name, number});
        } catch (Exception e) {
            simError = true;
            Log.e("contactstosim:Del error", e.toString());
        }
        ret = oldCount - countSimEntries();
        if ( ret <= 1 ) return ret;

        //more than one matching record was removed, so put one back
        try {
            ContentValues cv = new ContentValues();
            cv.put("tag", name);
            cv.put("number", number);
            cr.insert(simUri, cv);
        } catch (Exception e) {
            simError = true;
            Log.e("contactstosim:Del error 2", e.toString());
            return ret;
        }
        ret = ret - 1;
        return ret;
    }

    /**
     * Lists contact groups sorted by title; each group's value is the int stored in prefs under
     * its id string when present, otherwise the provider's GROUP_VISIBLE. Example: group 12 with
     * GROUP_VISIBLE 1 and prefs "12"=0 gets 0. A failed query gives an empty list.
     */
    public static ArrayList<ContactGroupItem> getContactGroups(Context con)
    {
        ArrayList<ContactGroupItem>groups = new ArrayList<>();
        Cursor g_c = null;
        isFirstTimeRun(con);
        String[] projection = new String[] {
                ContactsContract.Groups._ID,
                ContactsContract.Groups.TITLE,
                ContactsContract.Groups.GROUP_VISIBLE,
        };
        try
        {
            g_c = cr.query(
                    ContactsContract.Groups.CONTENT_URI,
                    projection,
                    null,
                    null,
                    ContactsContract.Groups.TITLE + " " + "ASC");
        }
        catch (Exception e)
        {
            Log.e("getContactGroups", e.toString());
        }
        if ( g_c != null ) {
            int defval = 0, prefval, value;
            while (g_c.moveToNext()) {
                // Index 2 is GROUP_VISIBLE and index 0 the group id, following the projection
                // order.
                defval = g_c.getInt(2);  //fetch from groups
                String groupID = Long.toString(g_c.getLong(0));
                if ( prefs.contains(groupID) )
                {
                    prefval = prefs.getInt(groupID, defval );  //fetch from prefs
                    if (prefval != defval)
                    {
                        value = prefval;
                    }
                    else
                        value = defval;
                }
                else
                    value = g_c.getInt(2);
                groups.add(new ContactGroupItem(g_c.getLong(0), g_c.getString(1),value));
            }
            g_c.close();
        }
        return groups;
    }

    /**
     * Expects simContactList already ordered by compareWith and inserts before the first entry not
     * smaller; an equal entry means nothing is inserted. Example: [A, C] with B compares greater
     * than A, smaller than C, and goes to position 1.
     */
    public static void addSimContactSorted(Contact simContact)
    {
        int nPos;
        for(nPos = 0; nPos< simContactList.size(); nPos++)
        {
            int ret = simContact.compareWith( simContactList.get(nPos));
            if ( ret > 0 )
                continue;
            if ( ret == 0 )
                return;
            break;
        }
        simContactList.add(nPos, simContact);
    }

    /**
     * Returns true until the firstTimeKey preference has been stored as false.
     */
    public static boolean isFirstTimeRun(Context c)
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(c);
        return sp.getBoolean(firstTimeKey, true);
    }

    static ArrayList getPhoneContacts()
    {
        return phoneContacts;
    }

    /**
     * All four lists are emptied before loading, so the tabs hold no data until the worker
     * finishes.
     */
    private void reloadContacts() {
        simContactList.clear();
        phoneContactList.clear();
        simContacts.clear();
        phoneContacts.clear();
        startLoading();
    }

    /**
     * ProgressDialog.show already displays the dialog; max stays 0 and the worker ends it by
     * posting max+1.
     */
    private void startLoading() {
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.reading_contacts));
        progressDialog.setMax(0);
        progressDialog.show();
        syncThread = new SimTaskThread(progressHandler,this);
        syncThread.mode = 3;
        syncThread.start();
    }
    /**
     * Takes the group's membership rows, then the phone rows of each member, and adds one Contact
     * per non-blank number with separators stripped and the phone type. With putLastNameFirst the
     * name comes from getContactName and members without one are skipped; otherwise the first
     * phone row's display name is reused for all of that member's numbers. Example: a member with
     * two numbers yields two contacts with the same name.
     */
    public  ArrayList<Contact>  getGroupContacts(long groupId)
    {
        ArrayList<Contact>groupContactsAl = new ArrayList<>();

        String phone,name=null;
        String[] PHONENUM_PROJECTION = new String[] {
                ContactsContract.CommonDataKinds.GroupMembership.DISPLAY_NAME,      //0
                ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID          //1
        };
        // The group id is concatenated into the selection as a number rather than passed as an
        // argument.
        Cursor a_c = cr.query(ContactsContract.Data.CONTENT_URI,
                PHONENUM_PROJECTION,
                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=" + groupId,
                null,
                null);
        int type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        if ( a_c == null ) return groupContactsAl;
        while ( a_c.moveToNext() ) {
            phone = null;
            name = null;
            String contactID = a_c.getString(a_c.getColumnIndex(
                    ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID));
            if ( putLastNameFirst )
            {
                name = getContactName(contactID);
                if ( name == null || name.trim().length() == 0 )
                    continue;
            }
            Cursor b_c = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactID},
                    null);
            // A member whose phone query gives no cursor is skipped.
            if ( b_c == null ) continue;
            while ( b_c.moveToNext() ) {
                phone = b_c.getString(b_c.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.NUMBER));
                if ( phone == null || phone.trim().length() == 0 )
                    continue;
                if ( name == null )
                    name =
                            b_c.getString(b_c.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                if ( name == null )
                    continue;
                type = b_c.getInt(b_c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                groupContactsAl.add(
                        new Contact(name, PhoneNumberUtils.stripSeparators(phone), type )
                );
            }
            b_c.close();
        }
        a_c.close();
        return groupContactsAl;
    }
    /**
     * Expects the list sorted by name so equal names are adjacent. Keeps a contact unless its name
     * equals the previous name under the default locale's Collator and PhoneNumberUtils.compare
     * matches a number already kept for that name. Example: Ann 123, Ann 123, Ann 456, Bob 123
     * keeps Ann 123, Ann 456 and Bob 123. Returns a new list, or the input itself for null or
     * fewer than two entries.
     */
    ArrayList<Contact> removeDuplicates(ArrayList<Contact>contacts) //make sure contacts is sorted
    {
        if (contacts == null ) return contacts;
        if ( contacts.size() < 2) return contacts;

        ArrayList<Contact> uniqueContacts = new ArrayList<>();
        uniqueContacts.add(0, contacts.get(0));
        ArrayList<String> numsOfSameName = new ArrayList<>();
        numsOfSameName.add(contacts.get(0).number);
        String oldName = contacts.get(0).name;
        int pos=0; //last postion in uniqueContacts
        for (int i = 1; i < contacts.size(); i++ )
        {
            boolean sameName = false;
            // When the comparison name is null, contact i is not added; its name becomes the new
            // comparison name and the kept numbers are cleared.
            if (oldName == null ) {numsOfSameName.clear();oldName = contacts.get(i).name; continue; } //don't compare similar phone nums if no name
            try {
                // A Collator failure leaves sameName false, so the contact is kept.
                sameName = (0==Collator.getInstance(Locale.getDefault()).compare(oldName, contacts.get(i).name));
            } catch (Exception e){
                Log.d("removeDup",e.toString());
            }
            if ( sameName ) {
                boolean sameNum = false;
                for (int j=0; j<numsOfSameName.size(); j++)
                {
                    try {
                        sameNum = PhoneNumberUtils.compare(numsOfSameName.get(j), contacts.get(i).number);
                        if (sameNum) break;
                    } catch(Exception e) {
                        Log.d("removeDup 2",e.toString());
                    }
                }
                if ( sameNum ) continue; //don't add contact to new list
                //here same name, diff nums; so contact to be added
            }
            else {
                //here diff name; so contact to be added
                numsOfSameName.clear();
                oldName = contacts.get(i).name;
            }
            numsOfSameName.add(contacts.get(i).number);
            // pos always equals the last index, so this add appends.
            pos++;
            uniqueContacts.add(pos, contacts.get(i));
        }
        return uniqueContacts;
    }
    /**
     * Queries the SIM sorted by name and then re-sorts with nameComparator, so the order matches
     * the phone list's comparator. A failing query sets simError and leaves simContacts empty; a
     * null cursor also leaves it empty. Rows whose columns cannot be read are skipped.
     */
    public void readSimContacts(Context con) {
        String name;
        String phone;
        Cursor c = null;
        simError = false;
        simContacts.clear();
        Uri simUri = Uri.parse("content://icc/adn");
        try {
            c = cr.query(simUri, null, null, null, " name COLLATE LOCALIZED ASC");

        } catch (Exception e) {
            simError = true;
            Log.e("ReadSIMContacts", e.toString());
            return;
        }
        if (c != null) {
            try{
                while (c.moveToNext()) {
                    name="";phone="";

                    try {
                        name = c.getString(c.getColumnIndex("name"));
                        phone = c.getString(c.getColumnIndex("number"));
                    }
                    catch(Exception e)
                    {
                        Log.d("contactstosim read sim err:", e.toString());
                        continue;
                    }
                    Contact pc = new Contact(name,phone);
                    simContacts.add(pc);
                }
            }
            catch (Exception e)
            {
                Log.e("ReadSIMContacts 4",e.toString());
            }
            try {
                Collections.sort(simContacts, nameComparator);
            }
            catch (Exception e)
            {
                Log.e("ReadSIMContacts - sort", e.toString());
            }
            c.close();
        }
    }
    /**
     * Collects members of groups whose item is checked, then contacts in no group, then sorts and
     * removes duplicates; each step only logs its own failure and keeps what was gathered. A
     * contact in two checked groups appears twice until removeDuplicates finds the adjacent pair.
     */
    public void readPhoneContacts() {
        phoneContacts.clear();
        ArrayList<ContactGroupItem> groupItems = getContactGroups(this);
        if (groupItems.size() != 0)
            for (int i = 0; i < groupItems.size(); i++)
                if (groupItems.get(i).checked ==1 )
                    try {
                        phoneContacts.addAll(getGroupContacts(groupItems.get(i).groupId));
                    } catch (Exception e) {
                        Log.e("ReadPhoneContacts", e.toString());
                    }
        try {
            phoneContacts.addAll(getContactsWithoutGroup());
        } catch (Exception e) {
            Log.e("ReadPhoneContacts 2", e.toString());
        }
        try {
            Collections.sort(phoneContacts, nameComparator);
        } catch (Exception e) {
            Log.e("ReadPhoneContacts 3", e.toString());
        }
        try {
            // Assigns a new list object to the static field, replacing the one built above.
            phoneContacts = removeDuplicates(phoneContacts);
        } catch (Exception e) {
            Log.e("ReadPhoneContacts 4", e.toString());
        }
    }
    /**
     * Appends the counts of simContactList and phoneContactList as "(n)" to the tab labels at
     * indexes 0 and 1.
     */
    public void updateTabTitles()
    {
        try {
            FragmentTabHost tabHost = this.findViewById(android.R.id.tabhost);
            String tabTitle;
            tabTitle = String.format("(%d)", simContactList.size());
            TextView tabText = tabHost.getTabWidget()
                    .getChildAt(0).findViewById(android.R.id.title);
            tabText.setText(getResources().getString(R.string.tab_name_sim) + tabTitle);

            tabTitle = String.format("(%d)", phoneContactList.size());
            tabText = tabHost.getTabWidget()
                    .getChildAt(1).findViewById(android.R.id.title);
            tabText.setText(getResources().getString(R.string.tab_name_phone) + tabTitle);
        }
        catch (Exception e)
        {
            Log.e("UpdateTabTitles", e.toString());
        }
    }
    /**
     * Takes member ids from every group, whether checked or not, and contact ids from data rows
     * whose contact has a phone number, then removes every member id from the latter. The id list
     * is not deduplicated, so an id appears once per matching data row and its numbers are added
     * once per appearance; removeDuplicates in readPhoneContacts collapses such repeats. Name
     * rules match getGroupContacts.
     */
    public ArrayList<Contact> getContactsWithoutGroup() {
        // This local list shadows the static phoneContacts; readPhoneContacts adds its contents
        // there.
        ArrayList<Contact>phoneContacts = new ArrayList<>();
        ArrayList<ContactGroupItem>groups = new ArrayList<>();
        int i;
        String name=null;
        String phone;
        ArrayList<String> groupsContactsID = new ArrayList<>();
        ArrayList<String> contactsWOutExceptions = null;
        groups = getContactGroups(this);
        // for all groups found, fetch this group's contacts id
        // then save to the set 'groupsContactsID'
        for (i = 0; i < groups.size(); i++) {
            Cursor cursor = cr.query(
                    ContactsContract.Data.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=" + groups.get(i).groupId,
                    null,
                    null);
            if ( cursor == null ) continue;

            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                if ( id != null )
                    groupsContactsID.add(id);
            }
            cursor.close();
        }
        //next select all contacts with phone numbers
        // put their contact's id in 'contactsWOutExceptions'
        contactsWOutExceptions = new ArrayList<>();
        String[] proj = new String[] {
                ContactsContract.Data.DISPLAY_NAME,                         //0
                ContactsContract.Data.DATA2,                                //1
                ContactsContract.Data.DATA3,                                //2
                ContactsContract.Data.CONTACT_ID                            //3
        };
        Cursor a_c = cr.query( ContactsContract.Data.CONTENT_URI,
                proj,
                ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1",
                null,
                null);
        if (a_c != null ) {
            while (a_c.moveToNext()) {
                String contactID = a_c.getString(a_c.getColumnIndex(
                        ContactsContract.Data.CONTACT_ID));

                if (contactID != null)
                    contactsWOutExceptions.add(contactID);
            }
            a_c.close();
        }
        try{
            Collections.sort(groupsContactsID);
            Collections.sort(contactsWOutExceptions);
        }
        catch (Exception e1)
        {
            Log.e("ContactListForNullGroup", e1.toString());
        }
        // removeAll drops every occurrence of each group member id, not just the first.
        contactsWOutExceptions.removeAll(groupsContactsID);
        for (i = 0; i < contactsWOutExceptions.size(); i++) {
            name = null;
            phone = null;
            String cID = contactsWOutExceptions.get(i);
            if( putLastNameFirst )
            {
                name = getContactName(cID);
                if ( name == null || name.trim().length() == 0 )
                    continue;
            }
            Cursor cursor = cr.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{cID},
                    null);
            if ( cursor != null ) {
                while (cursor.moveToNext()) {
                    phone =
                            cursor.getString(cursor.getColumnIndex(

                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if ( phone == null || phone.trim().length() == 0 )
                        continue;
                    if ( name == null )
                        name =
                                cursor.getString(cursor.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    if ( name == null )
                        continue;
                    int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    phoneContacts.add( new Contact( name, PhoneNumberUtils.stripSeparators(phone), type) );
                }
                cursor.close();
            }
        }
        return phoneContacts;
    }
    /**
     * Refreshes only fragments that currently exist, then the tab counts; any failure is logged
     * and ignored.
     */
    public void notifyAdapterDataSet() {
        try {
            SimContactsFragment simFragment = (SimContactsFragment) getSupportFragmentManager().findFragmentByTag("tab_sim");
            PhoneContactsFragment phoneFragment = (PhoneContactsFragment) getSupportFragmentManager().findFragmentByTag("tab_phone");
            if (simFragment != null)
                simFragment.refreshList();
            if (phoneFragment != null)
                phoneFragment.refreshAdapter();
            updateTabTitles();
        } catch (Exception e) {
            Log.e("notifyAdapterDataSet", e.toString());
        }
    }
    @Override
    public void onResume() {
        // Re-enables the tab widget that onPause disabled.
        super.onResume();
        // Resume Ad
        try {
            if ( adView != null )
                adView.resume();
        } catch (Exception e) {
            Log.e("onResume", e.toString());
        }
        try {
            FragmentTabHost tabHost = this.findViewById(android.R.id.tabhost);
            if (tabHost != null) {
                TabWidget tabW = tabHost.getTabWidget();
                tabW.setEnabled(true);
            }
        } catch (Exception e) {
            Log.e("onResume", e.toString());
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        try {
            FragmentTabHost host = findViewById(android.R.id.tabhost);
            // The SIM tab shows delete-selected and hides copy-selected, the phone tab the
            // reverse; ids come from onCreateOptionsMenu.
            if (host.getCurrentTab() == 0) { //sim
                menu.findItem(8).setVisible(true);
                menu.findItem(7).setVisible(false);
            } else { //phone
                menu.findItem(8).setVisible(false);
                menu.findItem(7).setVisible(true);
            }
        } catch (Exception e) {
            Log.e("onPrepareOptionsMenu", e.toString());
        }
        return true;
    }
    @Override
    public void onPause() {
        // Pause Ad
        try {
            if ( adView != null )
                adView.pause();
            FragmentTabHost tabHost = this.findViewById(android.R.id.tabhost);
            if (tabHost != null) {
                TabWidget tabW = tabHost.getTabWidget();
                // Tabs are disabled while paused and enabled again in onResume.
                tabW.setEnabled(false);
            }
        }
        catch (Exception e)
        {
            Log.e("onPause", e.toString());
        }
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 100 comes from onCreate; a denial shows a toast and closes the activity.
        if (requestCode == 100) {
            if (allGranted(grantResults)) {
                startLoading();
            }
            else {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.accessdeniedbyuser), Toast.LENGTH_LONG).show();
                this.finish();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The airplane-mode setting is read with a default of 0; when it is on an alert is shown
        // whose OK button goes to FinishClickListener.
        boolean isEnabled = Settings.System.getInt(getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        if (isEnabled)
        {
            AlertDialog alertExit =  new AlertDialog.Builder(this).create();
            alertExit.setTitle("");
            alertExit.setMessage(getResources().getString(R.string.alert_flight_mode_on));
            alertExit.setButton (DialogInterface.BUTTON_POSITIVE, "OK", new FinishClickListener(this));
            alertExit.show();
        }
        if ( isFinishing() || isDestroyed() )
            return;
        // After onSaveInstanceState this flag is false, because committing a fragment transaction
        // after state is saved throws IllegalStateException. Both fragments are detached and only
        // the one for currentTab is added or reattached.
        if ( shouldRebuildTabs ) { //reload fragments and refresh its contents
            FragmentManager fm = this.getSupportFragmentManager();
            SimContactsFragment simFragment = (SimContactsFragment) fm.findFragmentByTag("tab_sim");
            PhoneContactsFragment phoneFragment = (PhoneContactsFragment) fm.findFragmentByTag("tab_phone");
            FragmentTransaction ft = fm.beginTransaction();
            if ( simFragment != null )
                ft.detach(simFragment);
            if ( phoneFragment != null)
                ft.detach(phoneFragment);

            if (currentTab == 0) { //select sim tab
                if (simFragment == null) {
                    simFragment = new SimContactsFragment();
                    ft.add(R.id.realtabcontent, simFragment, "tab_sim");
                } else
                    ft.attach(simFragment);
            } else {
                if (phoneFragment == null) {
                    phoneFragment = new PhoneContactsFragment();
                    ft.add(R.id.realtabcontent, phoneFragment, "tab_phone");
                } else
                    ft.attach(phoneFragment);
            }
            ft.commit();
        }
    }

    /**
     * Cleared in onSaveInstanceState and set again in onRestoreInstanceState and onCreate.
     */
    private boolean shouldRebuildTabs = true;
    /**
     * Defaults to 0, so a fresh start rebuilds the SIM tab.
     */
    private int currentTab;
    /**
     * Bundle key for the saved tab index.
     */
    private static final String TAG = "CurrentTab";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Blocks fragment rebuilding in onStart until state is restored.
        shouldRebuildTabs = false;
        FragmentTabHost tabhost = findViewById(android.R.id.tabhost);
        if ( tabhost != null ) {
            currentTab = tabhost.getCurrentTab();
            outState.putInt(TAG, currentTab);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring allows the rebuild again and selects the tab saved under TAG.
        shouldRebuildTabs = true;
        if ( savedInstanceState != null)
            currentTab = savedInstanceState.getInt(TAG);
    }
}
