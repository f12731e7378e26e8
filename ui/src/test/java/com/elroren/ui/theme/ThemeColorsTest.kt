/*
 * Composes KotlinAndroidUITheme with a chosen mode and a system dark flag. It captures what the
 * content reads from CozeTheme and MaterialTheme and compares it with the light and dark tokens. A
 * fixed mode should ignore the system flag, while System and null should follow it.
 */
package com.elroren.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.ui.graphics.Color
import com.elroren.ui.ComposeScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The colours KotlinAndroidUITheme hands to its content, in light and dark. */
@RunWith(RobolectricTestRunner::class)
class ThemeColorsTest {

    /**
     * Holds the values read inside composition, so they can be asserted after ComposeScreen
     * returns.
     */
    private class Seen(val isDark: Boolean, val bg1: Color, val text1: Color, val muted: Color, val materialBackground: Color)

    private fun seen(mode: CozeThemeMode?, systemDark: Boolean): Seen {
        var result: Seen? = null
        ComposeScreen {
            KotlinAndroidUITheme(mode = mode, dark = systemDark) {
                val scheme = CozeTheme.colorScheme
                result = Seen(CozeTheme.isDark, scheme.bg1, scheme.text1, scheme.baseMuted, MaterialTheme.colors.background)
            }
        }
        /**
         * Fails if the content never composed and so never set result.
         */
        return requireNotNull(result)
    }

    @Test
    fun lightAndDarkModesTakeTheirOwnTokens() {
        // The system flag is set opposite to each fixed mode, so only the mode can explain the
        // result.
        val light = seen(CozeThemeMode.Light, systemDark = true)
        assertFalse(light.isDark)
        assertEquals(bg1, light.bg1)
        assertEquals(text1, light.text1)
        assertEquals(muted, light.muted)
        assertEquals(background, light.materialBackground)

        val dark = seen(CozeThemeMode.Dark, systemDark = false)
        assertTrue(dark.isDark)
        assertEquals(bg1Dark, dark.bg1)
        assertEquals(text1Dark, dark.text1)
        assertEquals(mutedDark, dark.muted)
        assertEquals(backgroundDark, dark.materialBackground)
    }

    @Test
    fun systemModeAndNoModeFollowTheSystemSetting() {
        assertTrue(seen(CozeThemeMode.System, systemDark = true).isDark)
        assertFalse(seen(CozeThemeMode.System, systemDark = false).isDark)
        // A null mode behaves like System, as the dark bg1 token shows.
        assertEquals(bg1Dark, seen(null, systemDark = true).bg1)
    }
}
