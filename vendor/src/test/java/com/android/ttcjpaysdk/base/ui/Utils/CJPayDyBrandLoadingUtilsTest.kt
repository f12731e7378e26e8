package com.android.ttcjpaysdk.base.ui.Utils

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The pay pages' loading: with the new brand style off (the settings' default) the old loading shows instead, only
 * over an activity, and hiding it takes it away.
 */
@RunWith(RobolectricTestRunner::class)
class CJPayDyBrandLoadingUtilsTest {
    @Test
    fun fallsBackToTheOldLoadingOverAnActivityAndHides() {
        assertFalse(CJPayDyBrandLoadingUtils.showLoading(Robolectric.buildActivity(Activity::class.java).setup().get()))
        CJPayDyBrandLoadingUtils.showLoadingWithDefault(RuntimeEnvironment.getApplication())
        assertNull(ShadowDialog.getLatestDialog())

        CJPayDyBrandLoadingUtils.showLoadingWithDefault(Robolectric.buildActivity(Activity::class.java).setup().get())
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)

        CJPayDyBrandLoadingUtils.hideLoading()
        assertFalse(loading.isShowing)
    }
}
