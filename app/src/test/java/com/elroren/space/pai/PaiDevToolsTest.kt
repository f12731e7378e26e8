/*
 * Opens the PAI home through AppScreen and checks what its dump text and click handlers do. The
 * scan button starts QRScanActivity, which shows a camera prompt until the permission is granted
 * and shows its scanning overlay afterwards. The dev-menu trigger buttons keep at least one
 * trigger selected and store the chosen triggers in SettingsStore.
 */
package com.elroren.space.pai

import android.Manifest
import android.view.View
import androidx.startup.InitializationProvider
import com.elroren.R
import com.elroren.space.pai.scan.QRScanActivity
import com.elroren.start.AppScreen
import common.SettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The PAI dev tools through the start: the home from its intent, its scan and its dev menu triggers. */
@RunWith(RobolectricTestRunner::class)
class PaiDevToolsTest {
    /** Android creates the manifest's start-up provider before the app runs (the PAI SDK starts there); Robolectric does not. */
    @Before
    fun createTheStartupProvider() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.elroren.androidx-startup")
    }

    /**
     * The home is launched through the app's start intent with the activity's class name, not by
     * creating the activity directly.
     */
    private fun home() = AppScreen.open(AppScreen.intent("com.elroren.space.pai.home.PAIHomeActivity"), 500)

    @Test
    fun theHomeShowsNoRecentAppsAndItsScanAsksForTheCameraThenStartsIt() {
        val home = home()
        assertTrue("\"No recent apps\"" in home.dump())
        home.activity.requireViewById<View>(R.id.btn_scan).performClick()
        // Clicking the scan button starts another activity, and the test reads the Intent it used.
        val scan = shadowOf(home.activity).nextStartedActivity
        assertEquals(QRScanActivity::class.java.name, scan.component?.className)
        // The camera permission has not been granted yet, so the scan screen shows its permission
        // prompt.
        assertTrue("\"Allow camera access to scan a QR code\"" in AppScreen.open(scan, 500).dump())

        shadowOf(home.activity.application).grantPermissions(Manifest.permission.CAMERA)
        // The same intent is opened again after the grant, so the scan screen now shows the
        // overlay and no header.
        val scanning = AppScreen.open(scan, 500).dump()
        assertTrue("#overlay_view" in scanning)
        assertFalse("#header_title" in scanning)
    }

    @Test
    fun oneDevMenuTriggerStaysOnAndTheChoiceIsStored() {
        val activity = home().activity
        val shake = activity.requireViewById<View>(R.id.btn_shake)
        val threeFinger = activity.requireViewById<View>(R.id.btn_three_finger)
        // The shake trigger is selected by default.
        assertTrue(shake.isSelected)

        // Clicking the only selected trigger leaves it selected, so the selection never becomes
        // empty.
        shake.performClick()
        assertTrue(shake.isSelected)
        threeFinger.performClick()
        // Once the three-finger trigger is on, clicking shake turns it off, and only the
        // three-finger choice is stored.
        shake.performClick()
        assertFalse(shake.isSelected)
        assertEquals(listOf("THREE_FINGER_LONG_PRESS"), SettingsStore.getStringArray("pai_dev_menu_trigger_options")?.toList())
    }
}
