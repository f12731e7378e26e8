/*
 * Shows a full-screen picker for AppExperienceOverride, with a back row, a notice and one radio
 * row per enum entry. The screen keeps no state of its own. The caller passes the current
 * `selected` value and receives each tapped option through onSelect, so a radio mark only moves
 * when the caller recomposes with a new value. The notice text says that choosing clears the page
 * stack and restarts from a single entry point, but that work is left to the onSelect handler.
 */
package com.elroren.launcher

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.RadioButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ExperienceSwitcherScreen(
    selected: AppExperienceOverride,
    onSelect: (AppExperienceOverride) -> Unit,
    onBack: () -> Unit,
) {
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s5,
                vertical = CozeTokens.Spacing.s8,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Back only calls onBack and never changes the selection.
                IconButton(onClick = onBack) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                }
                Text(
                    text = "App 版本切换",
                    style = CozeTokens.Typography.lg18Medium,
                    color = CozeTheme.colorScheme.text1,
                )
            }
            Text(
                text = "选择后会清空当前页面栈，并从统一入口重新启动。",
                style = CozeTokens.Typography.sm14,
                color = CozeTheme.colorScheme.text3,
                modifier = Modifier.padding(vertical = CozeTokens.Spacing.s4),
            )
            // `entries` keeps declaration order, so the rows appear in the order the enum
            // constants are declared.
            AppExperienceOverride.entries.forEach { option ->
                TextButton(onClick = { onSelect(option) }) {
                    // A null onClick makes the radio display-only, so a tap anywhere on the
                    // TextButton, radio included, goes through the single onSelect call.
                    RadioButton(selected = selected == option, onClick = null)
                    Text(
                        text = option.displayName(),
                        modifier = Modifier.padding(start = CozeTokens.Spacing.s2),
                        color = CozeTheme.colorScheme.text1,
                    )
                }
            }
        }
    }
}

/**
 * The `when` has no else branch, so it must cover every constant, and adding one to the enum will
 * not compile until it gets a label here.
 */
private fun AppExperienceOverride.displayName(): String = when (this) {
    AppExperienceOverride.FOLLOW -> "跟随灰度"
    AppExperienceOverride.KMP -> "KMP"
    AppExperienceOverride.IONIC -> "Ionic"
}
