/*
 * Checks the main screen as a whole: both lists load sorted, with counts in the tab titles, and
 * the last-name-first setting is applied. It also covers asking for contact permissions, the
 * flight-mode alert, which menu items each tab offers and keeping the tab across recreation. The
 * remaining tests cover the dialog for a SIM that can't be used, refresh, the about dialog and the
 * ad banner following the activity's lifecycle.
 */
package com.privatro.contactstosim;

import static com.privatro.contactstosim.Start.SIM;
import static com.privatro.contactstosim.Start.finishWork;
import static com.privatro.contactstosim.Start.showTab;
import static com.privatro.contactstosim.Start.startApp;
import static com.privatro.contactstosim.Start.tabHost;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import device.SimProvider;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Sorted by name although Zoe Quist is first on the card, and Anna Berg is shown without the
     * /M postfix stored on the SIM.
     */
    static final String SIM_TAB = "SIM(2)\n  Anna Berg 5550101\n  Zoe Quist 5550199";

    @Before
    public void setUp() throws Exception {
        Start.prepareDevice(Start.SAMPLE);
    }

    @Test
    public void loadListsSimAndVisiblePhoneContactsSortedWithCounts() throws Exception {
        contactstosim app = startApp().get();
        assertEquals(SIM_TAB, showTab(app, 0));
        // Carl is in a hidden group, Gus has no number, Ida is in two groups; Eva is in none
        assertEquals("Phone(5)\n  Alexandra Longname 5550106\n  Anna Berg 5550101\n  Eva Fors 5550103"
                + "\n  Eva Fors 5550104\n  Ida Jansson 5550105", showTab(app, 1));
    }

    @Test
    public void loadPutsLastNameFirstWhenSet() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("putlastnamefirst", true).commit();
        assertEquals("Phone(5)\n  Berg Anna 5550101\n  Fors Eva 5550103\n  Fors Eva 5550104"
                + "\n  Jansson Ida 5550105\n  Longname Alexandra 5550106", showTab(startApp().get(), 1));
    }

    @Test
    public void permissionsAreAskedForThenLoadOrClose() throws Exception {
        // Only READ_CONTACTS is denied, yet both permissions are requested together.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        String[] asked = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        contactstosim app = startApp().get();
        assertArrayEquals(asked, shadowOf(app).getLastRequestedPermission().requestedPermissions);
        // Request code 100 with both permissions granted lets loading go ahead, so finishWork is
        // needed before the tab is read.
        app.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        finishWork(app);
        assertEquals(SIM_TAB, showTab(app, 0));

        contactstosim refused = startApp().get();
        // One denied permission is enough to show the toast and finish the screen.
        refused.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Access to contacts was denied.", ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void flightModeAlertClosesTheApp() throws Exception {
        // Turned on before the screen starts, so the alert appears during start-up.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        contactstosim app = startApp().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Flight mode is on: the SIM card can't be reached.", latestDialog());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.isFinishing());
    }

    static boolean shows(contactstosim app, int item) {
        // A fresh menu goes through create and then prepare, so each item's visibility reflects
        // the tab shown at that moment.
        Menu menu = new RoboMenu(app);
        app.onCreateOptionsMenu(menu);
        app.onPrepareOptionsMenu(menu);
        return menu.findItem(item).isVisible();
    }

    @Test
    public void tabsOfferTheirMenuItemsAndARecreatedScreenKeepsItsTab() throws Exception {
        ActivityController<contactstosim> controller = startApp();
        contactstosim app = controller.get();
        // On the SIM tab item 8 is shown and item 7 is hidden; on the phone tab it is the other
        // way round.
        assertTrue(shows(app, 8));
        assertFalse(shows(app, 7));
        showTab(app, 1);
        assertTrue(shows(app, 7));
        assertFalse(shows(app, 8));

        // The recreated screen loads on its worker thread again, hence finishWork. It must come
        // back on tab 1 with its five phone rows.
        app = controller.recreate().get();
        finishWork(app);
        assertEquals(1, tabHost(app).getCurrentTab());
        assertEquals(5, ((android.widget.ListView) app.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    static String latestDialog() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void simThatCantBeReadOrWrittenShowsTheNotSupportedDialog() throws Exception {
        String notSupported = "This app is not supported on this phone: its SIM card can't be read or written.";
        contactstosim app = startApp().get();
        // Set after a normal start, so the failure only shows at the next SIM access. The flag is
        // static and stays set for the second start as well, until prepareDevice resets it.
        SimProvider.unreadable = true;
        shadowOf(app).clickMenuItem(0);
        finishWork(app);
        assertEquals(notSupported, latestDialog());
        startApp();
        assertEquals(notSupported, latestDialog());
    }

    @Test
    public void refreshReadsBothListsAgain() throws Exception {
        contactstosim app = startApp().get();
        // Written without the app's knowledge; the SIM tab only shows it after the refresh at menu
        // item 5.
        Start.insert(app.getContentResolver(), SIM, "tag", "Bo Ek", "number", "5550200");
        shadowOf(app).clickMenuItem(5);
        finishWork(app);
        assertEquals("SIM(3)\n  Anna Berg 5550101\n  Bo Ek 5550200\n  Zoe Quist 5550199", showTab(app, 0));
    }

    @Test
    public void aboutShowsTheVersionAndFeedbackMessage() throws Exception {
        contactstosim app = startApp().get();
        shadowOf(app).clickMenuItem(2);
        ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Copy to SIM Card  v1.0", about.getTitle().toString());
        assertEquals("Questions or ideas? Send us your feedback.", about.getMessage().toString());
    }

    @Test
    public void adBannerShowsOnceLoadedAndFollowsTheScreen() throws Exception {
        // Only created, not started: the banner stays GONE until the main looper is idled.
        ActivityController<contactstosim> controller = Robolectric.buildActivity(contactstosim.class).create();
        AdView ad = controller.get().findViewById(R.id.ad_view);
        assertEquals(View.GONE, ad.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Pausing, resuming and destroying the activity are passed on to the AdView.
        controller.start().resume().pause();
        assertTrue(ad.isPaused());
        controller.resume();
        assertFalse(ad.isPaused());
        controller.pause().stop().destroy();
        assertTrue(ad.isDestroyed());
    }
}
