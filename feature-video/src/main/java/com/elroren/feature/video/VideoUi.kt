/*
 * Theme-derived colors and Compose building blocks for settings-style screens, all drawn from
 * MaterialTheme colors, CozeTheme colors and CozeTokens sizes. SettingsScaffold puts
 * SettingsHeader (back button, centered title, trailing actions) in the top bar and places the
 * page content in a Box below it. Inside that content, SettingsPageColumn gives a scrolling body
 * with an optional fixed footer. SettingsList is a rounded card that can hold stacked
 * SettingsListItem and SettingsButtonItem rows. SettingsAvatar shows a round image or a letter
 * fallback.
 */
package com.elroren.feature.video

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

internal val SettingsPageBackground: Color
    @Composable get() = MaterialTheme.colors.secondary

internal val SettingsCardBackground: Color
    @Composable get() = MaterialTheme.colors.background

internal val settingsSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

internal val SettingsPressedBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack90

internal val SettingsPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

internal val SettingsActionBackground: Color
    @Composable get() = MaterialTheme.colors.primary

internal val SettingsActionContent: Color
    @Composable get() = MaterialTheme.colors.onPrimary

internal val settingsSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2

internal val SettingsTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3

internal val settingsMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text5

internal val SettingsBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

internal val settingsDangerText: Color
    @Composable get() = MaterialTheme.colors.error

@Composable
internal fun SettingsScaffold(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit
) {
    // The page background is painted in three places: the top bar column, the Scaffold and the
    // content Box. This keeps the header, the status bar area and the body the same color.
    Scaffold(
        topBar = {
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(SettingsPageBackground)
                    .cozeStatusBarsPadding()
            ) {
                SettingsHeader(title, onBack, actions)
            }
        },
        backgroundColor = SettingsPageBackground
    ) { innerPadding ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(SettingsPageBackground),
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
    }
}

@Composable
private fun SettingsHeader(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit
) {
    // The same interaction source is passed to cozeClickable and observed here, so the back icon's
    // tint follows the press state. remember keeps one instance across recompositions; a new one
    // each time would lose the pressed state.
    val backInteractionSource = remember { MutableInteractionSource() }
    val isBackPressed by backInteractionSource.collectIsPressedAsState()
    Box(
        Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4)
    ) {
        Box(
            Modifier
                .align(Alignment.CenterStart)
                .size(24.dp)
                .cozeClickable(
                    interactionSource = backInteractionSource,
                    onClick = onBack
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.size(24.dp),
                tint = if (isBackPressed) SettingsTertiaryText else SettingsPrimaryText
            )
        }
        // The title fills the width but is inset 48dp on both sides, so with center alignment it
        // stays centered on the header. It is kept to one line and ellipsized.
        Text(
            title,
            Modifier
                .align(Alignment.Center)
                .padding(horizontal = 48.dp)
                .fillMaxWidth(),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.lg18Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center
        )
        // The actions are right-aligned in a row; with the default empty lambda the row is empty.
        Row(
            Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
            content = actions
        )
    }
}

@Composable
internal fun SettingsPageColumn(
    footer: @Composable (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // Weighted children are measured after unweighted ones, so the inner column takes whatever
    // height the footer leaves. The footer stays pinned at the bottom and only the content
    // scrolls.
    Column(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            content = content
        )
        // With a null footer nothing is added, and the scroll area gets the full height.
        footer?.invoke()
    }
}

@Composable
internal fun SettingsList(content: @Composable ColumnScope.() -> Unit) {
    // Surface clips its content to the rounded shape, so the press highlights of the rows are cut
    // off at the card's corners too.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground
    ) {
        Column(content = content)
    }
}

@Composable
internal fun SettingsListItem(
    title: String,
    subtitle: String? = null,
    showChevron: Boolean = true,
    showDivider: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    Column {
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 52.dp)
                .cozeClickable(
                    enabled = onClick != null,
                    color = SettingsPressedBackground,
                    onClick = { onClick?.invoke() }
                )
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title's weight takes all leftover width, which pushes the subtitle and chevron
            // to the end. The subtitle is measured at its natural width, up to one ellipsized
            // line.
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.base16
            )
            subtitle?.let {
                Text(
                    it,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            if (showChevron) {
                Icon(
                    CozeIcons.chevronRight,
                    null,
                    Modifier.size(18.dp),
                    SettingsTertiaryText
                )
            }
        }
        // Each item draws its own divider below itself, so the card ends with a divider unless the
        // last item passes false.
        if (showDivider) {
            Divider(color = SettingsBorderColor, thickness = 0.5.dp)
        }
    }
}

@Composable
internal fun SettingsButtonItem(
    title: String,
    color: Color,
    onClick: () -> Unit,
    showDivider: Boolean = true
) {
    Column {
        // Unlike SettingsListItem, the height is fixed at 52dp rather than a minimum. The text
        // color comes from the caller, for example settingsDangerText.
        Box(
            Modifier
                .fillMaxWidth()
                .height(52.dp)
                .cozeClickable(color = SettingsPressedBackground, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Text(
                title,
                color = color,
                style = CozeTokens.Typography.base16
            )
        }
        if (showDivider) {
            Divider(color = SettingsBorderColor, thickness = 0.5.dp)
        }
    }
}

@Composable
internal fun SettingsAvatar(
    name: String,
    avatarUrl: String,
    modifier: Modifier = Modifier
) {
    // The blue surface color shows behind the fallback letter. It also shows around any
    // transparent parts of the image.
    Surface(
        modifier = modifier,
        shape = CircleShape,
        color = CozeTokens.TailwindColors.Blue.c600
    ) {
        // The painter may be null; in that case the letter branch below is used instead of the
        // image.
        val avatarPainter = rememberCozeImagePainter(avatarUrl)
        if (avatarPainter != null) {
            Image(
                painter = avatarPainter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            // Without an image, show the first letter of the name (or "C" if it is blank).
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // take(1) returns an empty string for an empty name. A name that starts with
                // whitespace gives a blank first character, so it also shows "C".
                Text(
                    name.take(1).ifBlank { "C" },
                    color = Color.White,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
                )
            }
        }
    }
}
