/*
 * Covers the edit screen reached from a SIM row's context menu and the settings screen reached
 * from the menu. answer carries out the startActivityForResult round trip: it builds the screen
 * from the recorded intent and lets a lambda act on it. It then hands the screen's result code and
 * intent back to the main screen and waits for the work that follows.
 */
package com.privatro.contactstosim;

import static com.privatro.contactstosim.CopyTest.simCard;
import static com.privatro.contactstosim.Start.finishWork;
import static com.privatro.contactstosim.Start.showTab;
import static com.privatro.contactstosim.Start.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EditAndSettingsTest {
    @Before
    public void setUp() throws Exception {
        Start.prepareDevice(Start.SAMPLE);
    }

    /** Opens the screen the main screen started, lets a person act on it, and hands its result back. */
    static <T extends Activity> void answer(contactstosim app, Class<T> screen, Act<T> person) throws Exception {
        // Takes the next start-for-result recorded on the main screen, which is the screen this
        // call opens.
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        // Built from the very intent the main screen sent, so the new screen sees extras such as
        // pos, name, phonenum and phonetype.
        T opened = Robolectric.buildActivity(screen, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        person.on(opened);
        shadowOf(app).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        finishWork(app);
    }

    interface Act<T> {
        void on(T screen) throws Exception;
    }

    /**
     * Clicks the first view whose text matches; if none matches, found.get(0) throws.
     */
    static void click(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void editReplacesTheSimEntry() throws Exception {
        contactstosim app = startApp().get();
        // Row 1 of the sorted SIM tab is Zoe Quist.
        CopyTest.contextMenu(app, 1);
        answer(app, EditContactActivity.class, edit -> {
            EditText name = edit.findViewById(R.id.NameEditText);
            assertEquals("Zoe Quist", name.getText().toString());
            name.setText("Zoe Quist-Lindqvist");
            ((EditText) edit.findViewById(R.id.PhoneNumEditText)).setText("5550299");
            click(edit, "OK");
        });
        assertEquals("1 SIM contact updated.", ShadowToast.getTextOfLatestToast());
        // The new name is cut to 12 characters, giving Zoe Quist-Li. In write order the updated
        // entry now follows Anna Berg instead of keeping its old place.
        assertEquals("Anna Berg/M=5550101;Zoe Quist-Li=5550299;", simCard());
        assertEquals("SIM(2)\n  Anna Berg 5550101\n  Zoe Quist-Li 5550299", showTab(app, 0));
    }

    @Test
    public void editCancelChangesNothingAndAGoneEntryFails() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("usepostfixwhencontactstosim", true).commit();
        contactstosim app = startApp().get();
        CopyTest.contextMenu(app, 0);
        answer(app, EditContactActivity.class, edit -> {
            EditText name = edit.findViewById(R.id.NameEditText);
            name.setText("Anna Berglund");
            // With the postfix setting on, the name field keeps only 10 characters, which is 12
            // less the 2 for the postfix.
            assertEquals("Anna Bergl", name.getText().toString());
            click(edit, "Cancel");
        });
        assertEquals("Zoe Quist=5550199;Anna Berg/M=5550101;", simCard());

        CopyTest.contextMenu(app, 1);
        // The entry is removed after the edit screen was started, so confirming with OK finds
        // nothing to update.
        app.getContentResolver().delete(Start.SIM, "tag=?", new String[]{"Zoe Quist"});
        answer(app, EditContactActivity.class, edit -> click(edit, "OK"));
        assertEquals("The SIM contact could not be updated.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAreSavedAndTheScreenReloadsWithThem() throws Exception {
        contactstosim app = startApp().get();
        shadowOf(app).clickMenuItem(4);
        answer(app, SettingActivity.class, settings -> {
            NumberPicker length = settings.findViewById(R.id.numberPicker);
            // The picker runs from 10 to 30 and starts at the default length of 12.
            assertEquals("10-30: 12", length.getMinValue() + "-" + length.getMaxValue() + ": " + length.getValue());
            length.setValue(14);
            ListView groups = settings.findViewById(R.id.selectgroup);
            assertEquals(3, groups.getChildCount());
            // Unchecking the first group and turning on the name format hides Anna Berg and puts
            // last names first, as the phone tab below shows.
            groups.getChildAt(0).findViewById(R.id.checkBox).performClick();
            settings.findViewById(R.id.nameformatcheckbox).performClick();
            click(settings, "OK");
        });
        assertEquals("Phone(4)\n  Fors Eva 5550103\n  Fors Eva 5550104\n  Jansson Ida 5550105\n  Longname Alexandra 5550106",
                showTab(app, 1));
        shadowOf(app).clickMenuItem(0);
        finishWork(app);
        // At length 14, Longname Alexandra becomes Longname Alexa, and the copy writes the names
        // last-name-first.
        assertEquals("Zoe Quist=5550199;Anna Berg/M=5550101;Fors Eva=5550103;Fors Eva=5550104;Jansson Ida=5550105;"
                + "Longname Alexa=5550106;", simCard());
    }
}
