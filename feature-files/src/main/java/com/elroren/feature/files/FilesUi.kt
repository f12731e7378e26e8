/*
 * Builds the common page frame for file screens: a Material Scaffold whose top bar holds a
 * fixed-height header and whose body fills the remaining space. FilesScaffold passes every header
 * option unchanged to the private FilesHeader. FilesHeader layers a back button at the start, a
 * title in the middle and a row of actions at the end inside one Box. The color values are
 * composable getters that read the current theme on each access, so they can only be read during
 * composition. Test tags mark the content, header, back button, title and actions so UI tests can
 * find them.
 */
package com.elroren.feature.files

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Each color getter reads the theme when it is accessed, so the value follows theme changes
 * instead of being fixed when first read.
 */
val FilesCardBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg1

val FilesSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

val FilesPressedBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack90

val FilesSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2

val FilesTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3

val FilesMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text5

/**
 * Unlike the other colors here, this one comes from the Material theme's error color rather than
 * the app color scheme.
 */
val FilesDangerText: Color
    @Composable get() = MaterialTheme.colors.error

/**
 * The header Box is exactly this tall, and the 44.dp back button, the title and the actions are
 * all centered vertically within it.
 */
val FilesHeaderHeight = 46.dp

/**
 * When titleContent is given, it replaces the plain title text, but title is still used to build
 * the header's accessibility description. The two padding parameters only apply when titleContent
 * is shown left-aligned.
 */
@Composable
fun FilesScaffold(
    title: String,
    onBack: () -> Unit,
    showBack: Boolean = true,
    titleContent: (@Composable () -> Unit)? = null,
    centerTitleContent: Boolean = false,
    titleContentStartPadding: Dp = CozeTokens.Spacing.s8,
    titleContentEndPadding: Dp = CozeTokens.Spacing.s12,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    // Status bar padding sits after the background on the top bar's Column, so the page color also
    // fills the status bar area while the header is placed below it.
    Scaffold(
        backgroundColor = FilesPageBackground,
        topBar = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(FilesPageBackground)
                    .cozeStatusBarsPadding(),
            ) {
                FilesHeader(
                    title = title,
                    onBack = onBack,
                    showBack = showBack,
                    titleContent = titleContent,
                    centerTitleContent = centerTitleContent,
                    titleContentStartPadding = titleContentStartPadding,
                    titleContentEndPadding = titleContentEndPadding,
                    actions = actions,
                )
            }
        },
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(FilesPageBackground)
                .testTag("files-scaffold-content"),
        ) {
            content()
        }
    }
}

@Composable
private fun FilesHeader(
    title: String,
    onBack: () -> Unit,
    showBack: Boolean,
    titleContent: (@Composable () -> Unit)?,
    centerTitleContent: Boolean,
    titleContentStartPadding: Dp,
    titleContentEndPadding: Dp,
    actions: @Composable RowScope.() -> Unit,
) {
    val spacing = CozeTokens.Spacing
    // The end padding shrinks from s6 to s3 when the back button is hidden, while the start
    // padding stays s4 either way.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(FilesHeaderHeight)
            .padding(start = spacing.s4, end = if (showBack) spacing.s6 else spacing.s3)
            .testTag("files-scaffold-header")
            .semantics { contentDescription = filesHeaderDescription(title) },
    ) {
        // With showBack false, no button is composed, so onBack can never fire.
        if (showBack) {
            IconButton(
                onClick = onBack,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(44.dp)
                    .testTag("files-scaffold-back-button"),
            ) {}
        }

        // Custom titleContent wins over the title text. A blank title with no titleContent shows
        // no title at all, and the header description then falls back to the label alone.
        if (titleContent != null) {
            Box(
                modifier = if (centerTitleContent) {
                    // Centered mode ignores the caller's start and end padding. It uses symmetric
                    // s12 padding and shifts the whole area right by s1 through the offset.
                    Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .offset(x = spacing.s1)
                        .padding(horizontal = spacing.s12)
                        .testTag("files-scaffold-title")
                } else {
                    Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth()
                        .padding(start = titleContentStartPadding, end = titleContentEndPadding)
                        .testTag("files-scaffold-title")
                },
                contentAlignment = if (centerTitleContent) Alignment.Center else Alignment.CenterStart,
            ) {
                titleContent()
            }
        } else if (title.isNotBlank()) {
            // Plain titles are always centered, with 48.dp of padding on each side. A title longer
            // than the remaining width is cut to one line with an ellipsis.
            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 48.dp)
                    .fillMaxWidth()
                    .testTag("files-scaffold-title"),
                textAlign = TextAlign.Center,
                color = FilesPrimaryText,
                style = CozeTokens.Typography.lg18Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }

        // The actions row is declared last in the Box, so wherever it overlaps the title it is
        // drawn on top.
        Row(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .testTag("files-scaffold-actions"),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End,
            content = actions,
        )
    }
}

/**
 * Blank means empty or whitespace-only, and in that case the fixed label is returned alone.
 * Otherwise the title is placed before a full-width comma and the same label, so "Docs" gives
 * "Docs，" followed by the label.
 */
internal fun filesHeaderDescription(title: String): String =
    if (title.isBlank()) "文件页标题栏" else "$title，文件页标题栏"

/**
 * The same page background is applied to the Scaffold, the top bar Column and the content Box.
 */
val FilesPageBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg2

val FilesPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

val FilesBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2
