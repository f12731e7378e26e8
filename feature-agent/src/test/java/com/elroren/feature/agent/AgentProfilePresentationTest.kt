/*
 * Renders the agent profile colours inside the app theme in dark mode on a Robolectric activity.
 * It captures the colours that agentProfileColors returns during composition and checks that the
 * secondary quota button uses the dark white95 alpha token.
 */
package com.elroren.feature.agent

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.elroren.ui.theme.CozeThemeMode
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.KotlinAndroidUITheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgentProfilePresentationTest {

    @Test
    fun darkThemeGivesTheSecondaryQuotaButtonItsDarkToken() {
        var colors: AgentProfileColors? = null
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The colours are captured from inside composition, because agentProfileColors reads the
        // surrounding theme.
        activity.setContent { KotlinAndroidUITheme(mode = CozeThemeMode.Dark) { colors = agentProfileColors() } }
        // Idling the main looper runs the pending composition, so colors is set before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(CozeTokens.Palette.Alpha.white95Dark, colors!!.quotaSecondaryButton)
    }
}
