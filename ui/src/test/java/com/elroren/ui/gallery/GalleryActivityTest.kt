/*
 * Launches GalleryActivity under Robolectric, with or without a route extra, and reads its text:
 * the home list with no route, a component page with one. The first back returns to home, and the
 * second finishes the activity.
 */
package com.elroren.ui.gallery

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.elroren.ui.ComposeScreen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The component gallery as the app opens it: GalleryActivity with or without a route. */
@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {

    private fun open(route: String?): ComposeScreen {
        val intent = Intent(RuntimeEnvironment.getApplication(), GalleryActivity::class.java)
        // A null route leaves the extra unset rather than putting null.
        route?.let { intent.putExtra(GalleryActivity.EXTRA_ROUTE, it) }
        return ComposeScreen(Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get())
    }

    @Test
    fun opensHomeWithoutARouteAndAComponentPageWithOneThenBackReturnsHomeAndThenCloses() {
        assertTrue(open(null).texts().contains("ActionSheet"))

        val tag = open(GalleryRoutes.TAG)
        assertTrue(tag.texts().contains("Tag 标签"))
        // The first back goes to home, and isFinishing stays false, so the activity itself has not
        // closed.
        tag.activity.onBackPressedDispatcher.onBackPressed()
        tag.idle()
        assertTrue(tag.texts().contains("ActionSheet"))
        assertFalse(tag.activity.isFinishing)
        tag.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(tag.activity.isFinishing)
    }
}
