/*
 * Provides the shared building blocks for settings pages: color getters read from the theme, an
 * empty-state block, a scaffold with a centered-title header, a rounded card for rows, a scrolling
 * page column with an optional pinned footer, and a row divider. SettingsScaffold puts
 * SettingsHeader in the top bar below the status-bar inset and hosts the page in a full-size box.
 * SettingsPageColumn is meant to fill that box: its body scrolls in the height the footer leaves
 * free. SettingsList groups rows into a card, and SettingsDivider separates them.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Each color is a composable getter rather than a stored value, so it is read again from the theme
 * in scope on every access and can only be used inside composition.
 */
val SettingsPageBackground: Color @Composable get() = MaterialTheme.colors.secondary
val SettingsCardBackground: Color @Composable get() = MaterialTheme.colors.background
val SettingsSubtleBackground: Color @Composable get() = CozeTheme.colorScheme.alphaBlack95
val SettingsPressedBackground: Color @Composable get() = CozeTheme.colorScheme.alphaBlack90
val SettingsPrimaryText: Color @Composable get() = CozeTheme.colorScheme.text1
val SettingsActionBackground: Color @Composable get() = MaterialTheme.colors.primary
val SettingsActionContent: Color @Composable get() = MaterialTheme.colors.onPrimary
val SettingsSecondaryText: Color @Composable get() = CozeTheme.colorScheme.text2
val SettingsTertiaryText: Color @Composable get() = CozeTheme.colorScheme.text3
val SettingsMutedText: Color @Composable get() = CozeTheme.colorScheme.text5
val SettingsLinkText: Color @Composable get() = CozeTheme.colorScheme.blue3
val SettingsBorderColor: Color @Composable get() = CozeTheme.colorScheme.border2
val SettingsDangerText: Color @Composable get() = MaterialTheme.colors.error
val SettingsSubtleProgress: Color @Composable get() = CozeTheme.colorScheme.alphaBlack80

// region CozeEmpty
@Composable
internal fun CozeEmpty(
    modifier: Modifier = Modifier,
    image: (@Composable () -> Unit)? = null,
    variant: EmptyMediaVariant = EmptyMediaVariant.Default,
    title: String? = null,
    description: String? = null,
    action: (@Composable () -> Unit)? = null,
) {
    // The spacedBy gap only appears between slots that emit something, because a null slot adds no
    // child, so an empty state with only a title has no stray spacing.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        image?.also { content ->
            val imageModifier = when (variant) {
                EmptyMediaVariant.Default -> Modifier
                EmptyMediaVariant.Icon -> Modifier.size(48.dp).background(SettingsSubtleBackground, CircleShape)
                EmptyMediaVariant.IconBorder -> Modifier.size(48.dp).border(BorderStroke(1.dp, SettingsBorderColor), CircleShape)
            }
            // Centering matters for the framed variants, where a smaller image would otherwise sit
            // in the circle's top-left corner.
            Box(
                modifier = imageModifier,
                contentAlignment = Alignment.Center,
                content = { content() },
            )
        }

        title?.also { value ->
            Text(value, color = SettingsPrimaryText, textAlign = TextAlign.Center, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
        }
        description?.also { value ->
            Text(value, color = SettingsTertiaryText, textAlign = TextAlign.Center, style = CozeTokens.Typography.sm14)
        }

        // The action is drawn last, under the texts, and keeps whatever layout the caller gives
        // it.
        action?.also { it() }
    }
}
// endregion

// region SettingsScaffold
@Composable
private fun SettingsHeader(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit,
) {
    // The interaction source is remembered so the same instance survives recomposition and is
    // shared with cozeClickable, which lets backPressed reflect the press on the back target.
    val backInteraction = remember { MutableInteractionSource() }
    val backPressed by backInteraction.collectIsPressedAsState()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
    ) {
        // The back target is a 24dp box pinned to the start, inside the header's horizontal
        // padding.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .size(24.dp)
                .cozeClickable(interactionSource = backInteraction, onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            // While pressed, the chevron dims from primary to tertiary text color as visual
            // feedback.
            Icon(
                imageVector = CozeIcons.chevronLeft,
                contentDescription = "返回",
                modifier = Modifier.size(24.dp),
                tint = if (backPressed) SettingsTertiaryText else SettingsPrimaryText,
            )
        }
        // Filling the width with 48dp of padding on both sides keeps the title centered on the bar
        // whatever sits at either end. A title longer than the remaining space is cut to one line
        // with an ellipsis.
        Text(
            title,
            color = SettingsPrimaryText,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = CozeTokens.Typography.lg18Medium,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 48.dp)
                .fillMaxWidth(),
        )
        // Actions are aligned to the end and run in RowScope, so callers can use Row modifiers
        // such as weight or align on them.
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            actions()
        }
    }
}

/**
 * Wraps a settings page in a Scaffold whose top bar is SettingsHeader and whose body is the page
 * content.
 */
@Composable
internal fun SettingsScaffold(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    // The background is applied before the status-bar padding, so the page color also paints
    // behind the status bar. innerPadding keeps the body below the top bar.
    Scaffold(
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SettingsPageBackground)
                    .cozeStatusBarsPadding(),
            ) {
                SettingsHeader(title = title, onBack = onBack, actions = actions)
            }
        },
        backgroundColor = SettingsPageBackground,
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(SettingsPageBackground),
            contentAlignment = Alignment.TopStart,
            content = { content() },
        )
    }
}

@Composable
internal fun SettingsList(content: @Composable ColumnScope.() -> Unit) {
    // Rows stack top to bottom with no spacing between them. Separators come from the caller, for
    // example SettingsDivider.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
        content = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, content = content)
        },
    )
}
// endregion

// region SettingsPageColumn
@Composable
internal fun SettingsPageColumn(
    footer: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this column all the height the footer does not take, so the footer
        // stays at the bottom while the body scrolls. The padding comes after verticalScroll, so
        // it scrolls with the content. Children such as several SettingsList cards are spaced s4
        // apart.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
            horizontalAlignment = Alignment.Start,
            content = content,
        )

        // With no footer, the scrolling body takes the full height.
        footer?.also { footerContent -> footerContent() }
    }
}
// endregion

// region SettingsDivider
/** The hairline between two rows of a settings card, indented by [start] from the card's edge. */
@Composable
internal fun SettingsDivider(start: Dp = 0.dp) {
    // The start padding shortens only the line's leading end. For example, start = 16.dp lets the
    // hairline begin under row text instead of at the card edge.
    Divider(modifier = Modifier.padding(start = start), color = SettingsBorderColor, thickness = 0.5.dp)
}
// endregion
