/*
 * Covers removing SIM entries with delete selected and delete all. Each sits behind a confirmation
 * dialog, which is first answered with cancel to show that nothing changes. It also checks that
 * deleting one of two identical entries leaves the other, and that a name with an apostrophe is
 * deleted like any other.
 */
package com.privatro.contactstosim;

import static com.privatro.contactstosim.CopyTest.simCard;
import static com.privatro.contactstosim.Start.SIM;
import static com.privatro.contactstosim.Start.finishWork;
import static com.privatro.contactstosim.Start.showTab;
import static com.privatro.contactstosim.Start.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeleteTest {
    @Before
    public void setUp() throws Exception {
        Start.prepareDevice(Start.SAMPLE);
    }

    /** Picks a menu item and answers its confirmation. */
    static void confirm(contactstosim app, int menuItem, int button) throws Exception {
        // The menu item opens the dialog. The button click, the looper idle and finishWork must
        // come in this order, so the confirmed work starts and then completes before the test
        // reads the results.
        shadowOf(app).clickMenuItem(menuItem);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        finishWork(app);
    }

    @Test
    public void deleteSelectedDeletesOnlyTheCheckedEntries() throws Exception {
        contactstosim app = startApp().get();
        // The SIM tab starts with two rows.
        ListView list = CopyTest.selectAllAndBack(app, 0, R.id.simselectallcheckbox, 2);
        // Row 0 of the sorted SIM tab is Anna Berg.
        list.performItemClick(list.getChildAt(0), 0, 0);
        confirm(app, 8, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Zoe Quist=5550199;Anna Berg/M=5550101;", simCard());
        confirm(app, 8, DialogInterface.BUTTON_POSITIVE);
        assertEquals("1 contacts deleted from the SIM card.", ShadowToast.getTextOfLatestToast());
        assertEquals("Zoe Quist=5550199;", simCard());
        assertEquals("SIM(1)\n  Zoe Quist 5550199", showTab(app, 0));
        assertEquals(0, list.getCheckedItemCount());
    }

    @Test
    public void deleteAllEmptiesTheSim() throws Exception {
        contactstosim app = startApp().get();
        confirm(app, 1, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("SIM(2)", showTab(app, 0).split("\n")[0]);
        confirm(app, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("2 contacts deleted from the SIM card.", ShadowToast.getTextOfLatestToast());
        assertEquals("", simCard());
        assertEquals("SIM(0)", showTab(app, 0));
    }

    /** Adds one entry to the SIM, starts the screen, checks its second SIM row and deletes it. */
    static contactstosim deleteSecondRowAfterAdding(String tag, String number) throws Exception {
        // Inserted before the screen starts, so the loaded list includes it. In the sorted tab it
        // lands at row 1, either between Anna Berg and Zoe Quist or as the second Zoe Quist.
        Start.insert(RuntimeEnvironment.getApplication().getContentResolver(), SIM, "tag", tag, "number", number);
        contactstosim app = startApp().get();
        ListView list = app.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        confirm(app, 8, DialogInterface.BUTTON_POSITIVE);
        return app;
    }

    @Test
    public void deletingOneOfTwoSameEntriesLeavesTheOther() throws Exception {
        contactstosim app = deleteSecondRowAfterAdding("Zoe Quist", "5550199");
        // Only one row is removed, and the raw order shows it was the earlier Zoe Quist entry that
        // went.
        assertEquals("Anna Berg/M=5550101;Zoe Quist=5550199;", simCard());
        assertEquals("SIM(2)\n  Anna Berg 5550101\n  Zoe Quist 5550199", showTab(app, 0));
    }

    @Test
    public void deleteSelectedTakesANameWithAnApostrophe() throws Exception {
        deleteSecondRowAfterAdding("O'Hara", "5550111");
        assertEquals("1 contacts deleted from the SIM card.", ShadowToast.getTextOfLatestToast());
        assertEquals("Zoe Quist=5550199;Anna Berg/M=5550101;", simCard());
    }
}
