/*
 * Shared set-up and probes for the tests, plus a runnable start test. prepareDevice resets the
 * static SimProvider settings, registers both providers and fills them from a pipe-separated
 * sample file. startApp and finishWork keep the test in step with the app's worker thread and main
 * looper, and showTab reads back what a tab shows. Tests call prepareDevice first, since the app
 * reads both providers as it starts.
 */
package com.privatro.contactstosim;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

import device.ContactsProvider;
import device.SimProvider;

/**
 * Starts the app in Robolectric, its host here: grants the contacts permissions, registers the SIM
 * card and contacts provider stand-ins, fills them from a file of sample entries (-Dsample=PATH),
 * starts the main screen, lets its loading finish and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Read relative to the working directory the tests run in.
     */
    static final String SAMPLE = "stubs/sample-contacts.txt";
    /**
     * Its authority, icc, is the one registered for SimProvider below.
     */
    static final Uri SIM = Uri.parse("content://icc/adn");

    /** The host's part: permissions granted, stand-ins registered and filled from the sample file. */
    static void prepareDevice(String sample) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // These are static, so they outlive a test and are reset here each time.
        SimProvider.capacity = 250;
        SimProvider.unreadable = false;
        Robolectric.setupContentProvider(SimProvider.class, "icc");
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String line : Files.readAllLines(Paths.get(sample))) {
            // A limit of -1 keeps trailing empty fields, so a contact with no groups or phones
            // still has fields 5 and 6. Lines are group|id|title|visible, sim|tag|number, or
            // contact|id|display name|given name|family name|groups|phones.
            String[] f = line.split("\\|", -1);
            if (f[0].equals("group")) {
                insert(resolver, ContactsContract.Groups.CONTENT_URI, "_id", f[1], "title", f[2], "group_visible", f[3]);
            } else if (f[0].equals("sim")) {
                insert(resolver, SIM, "tag", f[1], "number", f[2]);
            } else if (f[0].equals("contact")) {
                Uri data = ContactsContract.Data.CONTENT_URI;
                insert(resolver, data, "contact_id", f[1], "mimetype", StructuredName.CONTENT_ITEM_TYPE,
                        "data1", f[2], "data2", f[3], "data3", f[4]);
                // Splitting an empty field gives one empty string, which the isEmpty check skips;
                // each group id becomes a membership row.
                for (String group : f[5].split(","))
                    if (!group.isEmpty())
                        insert(resolver, data, "contact_id", f[1], "mimetype", GroupMembership.CONTENT_ITEM_TYPE, "data1", group);
                // Each phone is written as number:type and stored in the Phone row's data1 and
                // data2.
                for (String phone : f[6].split(","))
                    if (!phone.isEmpty())
                        insert(resolver, data, "contact_id", f[1], "mimetype", Phone.CONTENT_ITEM_TYPE,
                                "data1", phone.split(":")[0], "data2", phone.split(":")[1]);
            }
        }
    }

    /**
     * The arguments alternate key and value, and every value is stored as a string.
     */
    static void insert(ContentResolver resolver, Uri uri, String... pairs) {
        ContentValues values = new ContentValues();
        for (int n = 0; n < pairs.length; n += 2)
            values.put(pairs[n], pairs[n + 1]);
        resolver.insert(uri, values);
    }

    /** Starts the main screen and lets its loading finish. */
    static ActivityController<contactstosim> startApp() throws InterruptedException {
        // setup takes the activity through create, start and resume.
        ActivityController<contactstosim> controller = Robolectric.buildActivity(contactstosim.class).setup();
        finishWork(controller.get());
        return controller;
    }

    /** Lets the app's worker thread end and its results reach the screen. */
    static void finishWork(contactstosim app) throws InterruptedException {
        // Null when no work was started. The join must come first, so the idle that follows runs
        // anything the thread left on the main looper.
        if (app.syncThread != null)
            app.syncThread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FragmentTabHost tabHost(contactstosim app) {
        return app.findViewById(android.R.id.tabhost);
    }

    /** Shows a tab, and gives its title and the rows of its list as the screen shows them. */
    static String showTab(contactstosim app, int tab) {
        // The idle lets the tab switch attach that tab's fragment and list before they are read.
        tabHost(app).setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        TabWidget tabs = tabHost(app).getTabWidget();
        StringBuilder screen = new StringBuilder(((TextView) tabs.getChildAt(tab).findViewById(android.R.id.title)).getText());
        ListView list = app.findViewById(android.R.id.list);
        // Reads only rows that have child views. The newline in each row becomes a space, so a
        // contact reads as name and number on one line.
        for (int row = 0; row < list.getChildCount(); row++)
            screen.append("\n  ").append(((TextView) list.getChildAt(row).findViewById(android.R.id.text1)).getText().toString().replace('\n', ' '));
        return screen.toString();
    }

    @Test
    public void start() throws Exception {
        // Passing -Dsample=PATH picks another file.
        prepareDevice(System.getProperty("sample", SAMPLE));
        contactstosim app = startApp().get();
        System.out.println(showTab(app, 0));
        System.out.println(showTab(app, 1));
    }
}
