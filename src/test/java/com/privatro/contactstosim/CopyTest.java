/*
 * Covers copying phone contacts onto the SIM: copy all, the type postfix, skipping entries already
 * there, a full SIM, copying checked rows and copying one row from its context menu. Each test
 * starts from the sample data set up by Start.prepareDevice and drives the main screen through its
 * menu or list. It then waits with finishWork and checks the toast, the SIM tab as shown, and the
 * raw SIM rows read back in write order.
 */
package com.privatro.contactstosim;

import static com.privatro.contactstosim.Start.SIM;
import static com.privatro.contactstosim.Start.finishWork;
import static com.privatro.contactstosim.Start.showTab;
import static com.privatro.contactstosim.Start.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import device.SimProvider;

@RunWith(RobolectricTestRunner.class)
public class CopyTest {
    /**
     * Sorted by name and then number, with names cut to 12 characters, so Alexandra Longname shows
     * as Alexandra Lo. Two of these rows were on the SIM before the copy and four are new.
     */
    static final String SIM_AFTER_COPY = "SIM(6)\n  Alexandra Lo 5550106\n  Anna Berg 5550101\n  Eva Fors 5550103"
            + "\n  Eva Fors 5550104\n  Ida Jansson 5550105\n  Zoe Quist 5550199";

    @Before
    public void setUp() throws Exception {
        Start.prepareDevice(Start.SAMPLE);
    }

    /** The SIM card's entries as written, in the order written. */
    static String simCard() {
        StringBuilder entries = new StringBuilder();
        // A null projection returns all of the provider's columns; columns 0 and 1 are read as tag
        // and number, in insertion order rather than the tab's sorted order.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(SIM, null, null, null, null)) {
            while (c.moveToNext())
                entries.append(c.getString(0)).append('=').append(c.getString(1)).append(';');
        }
        return entries.toString();
    }

    static contactstosim copyAll() throws Exception {
        contactstosim app = startApp().get();
        // Menu item 0 is the copy-all action, and finishWork waits for the copy's worker thread
        // and the screen updates that follow it.
        shadowOf(app).clickMenuItem(0);
        finishWork(app);
        return app;
    }

    @Test
    public void copyAllWritesEachNewContactCutToLengthAndListsThemSorted() throws Exception {
        contactstosim app = copyAll();
        assertEquals("4 contacts copied, 1 already on the SIM.", ShadowToast.getTextOfLatestToast());
        assertEquals(SIM_AFTER_COPY, showTab(app, 0));
        // The two original rows stay first and the new rows follow in sorted order. The phone's
        // Anna Berg 5550101 matches the SIM's Anna Berg/M, so it counts as already there and is
        // not written again.
        assertEquals("Zoe Quist=5550199;Anna Berg/M=5550101;Alexandra Lo=5550106;Eva Fors=5550103;"
                + "Eva Fors=5550104;Ida Jansson=5550105;", simCard());
    }

    @Test
    public void copyAllAddsTheTypePostfixWhenSet() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("usepostfixwhencontactstosim", true).commit();
        copyAll();
        // With the postfix on, names are cut to 10 characters before the postfix is added. Ida
        // Jansson gives Ida Jansso/M, and Alexandra Longname gives "Alexandra " with a trailing
        // space and no postfix.
        assertEquals("Zoe Quist=5550199;Anna Berg/M=5550101;Alexandra =5550106;Eva Fors/H=5550103;"
                + "Eva Fors/W=5550104;Ida Jansso/M=5550105;", simCard());
    }

    @Test
    public void contactsAlreadyOnTheSimAreNotWrittenAgain() throws Exception {
        contactstosim app = copyAll();
        shadowOf(app).clickMenuItem(0);
        finishWork(app);
        assertEquals("0 contacts copied, 5 already on the SIM.", ShadowToast.getTextOfLatestToast());
        assertEquals(SIM_AFTER_COPY, showTab(app, 0));
    }

    @Test
    public void aFullSimStopsTheCopy() throws Exception {
        // With room for 4 entries and 2 already used, only the first two new contacts in sorted
        // order fit: Alexandra Lo and Eva Fors 5550103.
        SimProvider.capacity = 4;
        contactstosim app = copyAll();
        assertEquals("2 contacts copied, 1 already on the SIM; the SIM card is now full.", ShadowToast.getTextOfLatestToast());
        assertEquals("SIM(4)\n  Alexandra Lo 5550106\n  Anna Berg 5550101\n  Eva Fors 5550103\n  Zoe Quist 5550199", showTab(app, 0));

        // The SIM still holds 4 entries, more than the new capacity of 2, so nothing fits and the
        // other message is shown.
        SimProvider.capacity = 2;
        copyAll();
        assertEquals("The SIM card is full or locked.", ShadowToast.getTextOfLatestToast());
    }

    /** Checks every row of a tab with its select-all box, unchecks them again, and gives its list. */
    static ListView selectAllAndBack(contactstosim app, int tab, int selectAllBox, int rows) {
        showTab(app, tab);
        ListView list = app.findViewById(android.R.id.list);
        // The first click must check every row and the second must clear them, leaving no rows
        // checked before the test picks its own.
        app.findViewById(selectAllBox).performClick();
        assertEquals(rows, list.getCheckedItemCount());
        app.findViewById(selectAllBox).performClick();
        assertEquals(0, list.getCheckedItemCount());
        return list;
    }

    @Test
    public void copySelectedWritesOnlyTheCheckedRows() throws Exception {
        contactstosim app = startApp().get();
        ListView list = selectAllAndBack(app, 1, R.id.phoneselectallcheckbox, 5);
        // Positions 0 and 3 of the sorted phone list are Alexandra Longname and Eva Fors 5550104.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(3), 3, 3);
        shadowOf(app).clickMenuItem(7);
        finishWork(app);
        assertEquals("2 contacts copied to the SIM card.", ShadowToast.getTextOfLatestToast());
        // The copy clears the checked rows afterwards.
        assertEquals(0, list.getCheckedItemCount());
        assertEquals("SIM(4)\n  Alexandra Lo 5550106\n  Anna Berg 5550101\n  Eva Fors 5550104\n  Zoe Quist 5550199", showTab(app, 0));
    }

    /** Long-presses a row of the list on screen and picks the first item of its context menu. */
    static void contextMenu(contactstosim app, int row) {
        ListView list = app.findViewById(android.R.id.list);
        // Under Robolectric the context menu appears as an alert dialog, so its first item is
        // clicked there, and idling the main looper runs the chosen action.
        list.showContextMenuForChild(list.getChildAt(row));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyOneFromItsContextMenu() throws Exception {
        contactstosim app = startApp().get();
        showTab(app, 1);
        // On the phone tab, row 2 is Eva Fors 5550103 and row 1 is Anna Berg, who is already on
        // the SIM. Row 3 is Eva Fors 5550104, which is refused once the SIM's 3 places are taken.
        contextMenu(app, 2);
        assertEquals("Contact copied to the SIM card.", ShadowToast.getTextOfLatestToast());
        contextMenu(app, 1);
        assertEquals("The contact is already on the SIM card.", ShadowToast.getTextOfLatestToast());
        SimProvider.capacity = 3;
        contextMenu(app, 3);
        assertEquals("The SIM card is full or locked.", ShadowToast.getTextOfLatestToast());
        assertEquals("SIM(3)\n  Anna Berg 5550101\n  Eva Fors 5550103\n  Zoe Quist 5550199", showTab(app, 0));
    }
}
