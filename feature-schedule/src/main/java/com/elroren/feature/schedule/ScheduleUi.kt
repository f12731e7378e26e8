/*
 * Wraps a settings-style page in a Material Scaffold: a top bar made of a 48dp header row, and a
 * body that fills the space left below it. The Color getters map page, card, text, border and
 * danger roles onto the current theme's colors; each one is read at composition time, so the
 * values follow theme changes. SettingsScaffold passes its slots straight to ScheduleHeader, which
 * places an optional back button, a title area and trailing actions in one row.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal val SettingsPageBackground: Color
    @Composable
    get() = CozeTheme.colorScheme.bg2

internal val SettingsCardBackground: Color
    @Composable
    get() = CozeTheme.colorScheme.bg1

internal val SettingsSubtleBackground: Color
    @Composable
    get() = CozeTheme.colorScheme.alphaBlack95

internal val SettingsPrimaryText: Color
    @Composable
    get() = CozeTheme.colorScheme.text1

internal val settingsSecondaryText: Color
    @Composable
    get() = CozeTheme.colorScheme.text2

internal val SettingsTertiaryText: Color
    @Composable
    get() = CozeTheme.colorScheme.text3

internal val settingsMutedText: Color
    @Composable
    get() = CozeTheme.colorScheme.text5

internal val SettingsBorderColor: Color
    @Composable
    get() = CozeTheme.colorScheme.border2

/**
 * Unlike the others, this one reads MaterialTheme.colors rather than CozeTheme, so it depends on
 * the Material theme being set up.
 */
internal val settingsDangerText: Color
    @Composable
    get() = MaterialTheme.colors.error

@Composable
internal fun SettingsScaffold(
    onBack: (() -> Unit)? = null,
    titleContent: @Composable RowScope.() -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    // The same page background is set on the top bar, the Scaffold and the body Box, so no other
    // color shows between them.
    Scaffold(
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsPageBackground)
                    .cozeStatusBarsPadding(),
            ) {
                // Status-bar padding is on the surrounding Column, so the header's fixed 48dp
                // height starts below the system bar.
                ScheduleHeader(
                    onBack = onBack,
                    titleContent = titleContent,
                    actions = actions,
                )
            }
        },
        backgroundColor = SettingsPageBackground,
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(SettingsPageBackground),
        ) {
            // The body sits inside innerPadding, which keeps it from being drawn under the top
            // bar.
            content()
        }
    }
}

@Composable
private fun ScheduleHeader(
    onBack: (() -> Unit)?,
    titleContent: @Composable RowScope.() -> Unit,
    actions: @Composable RowScope.() -> Unit,
) {
    // The remembered interaction source is shared by the clickable and the press-state reader,
    // which lets the icon react to its own button's presses.
    val backInteraction = remember { MutableInteractionSource() }
    val backPressed by backInteraction.collectIsPressedAsState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null onBack, no back slot is drawn and the title starts right at the row's
        // horizontal padding.
        if (onBack != null) {
            Box(
                modifier = Modifier
                    .size(24.dp)
                    .cozeClickable(interactionSource = backInteraction, onClick = onBack),
                contentAlignment = Alignment.Center,
            ) {
                // The icon is tinted with tertiary text while pressed and primary text otherwise,
                // which gives the only visual press feedback here.
                Icon(
                    imageVector = CozeIcons.chevronLeft,
                    contentDescription = "返回",
                    modifier = Modifier.size(24.dp),
                    tint = if (backPressed) SettingsTertiaryText else SettingsPrimaryText,
                )
            }
        }
        // Weight 1f gives the title all width left after the back button and actions, which pushes
        // the actions to the row's end edge.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            titleContent()
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End,
        ) {
            actions()
        }
    }
}
