/*
 * Shows a switcher screen that starts on the resolver's current debug override. Picking an option
 * stores it, resets the engine session, then relaunches the entry activity in a fresh task and
 * closes this one.
 */
package com.elroren.experience

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.elroren.EntryActivity
import com.elroren.launcher.CozeAndroidExperienceSwitcherScreen
import com.elroren.ui.theme.CozeThemeMode
import com.elroren.ui.theme.KotlinAndroidUITheme

class ExperienceSwitcherActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val resolver = ExperienceResolver(this)
        setContent {
            // remember keeps the selection only across recompositions; when the activity is
            // recreated, it is read again from the resolver.
            var current by remember { mutableStateOf(resolver.currentDebugOverride()) }
            KotlinAndroidUITheme(mode = CozeThemeMode.System) {
                CozeAndroidExperienceSwitcherScreen(
                    selected = current,
                    onSelect = { option ->
                        current = option
                        resolver.updateDebugOverride(option)
                        AppEngineSession.resetForManualOverride()
                        restartFromEntry()
                    },
                    onBack = ::finish
                )
            }
        }
    }

    private fun restartFromEntry() {
        // NEW_TASK with CLEAR_TASK drops the existing back stack, so the entry activity starts
        // over with the stored override and no older screens beneath it.
        startActivity(
            Intent(this, EntryActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        )
        finish()
    }
}
