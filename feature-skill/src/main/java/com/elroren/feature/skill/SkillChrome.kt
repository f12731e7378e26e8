/*
 * Builds the shared chrome for skill pages as two Compose functions: a scaffold with an optional
 * header bar, and a page column with a scrolling body above an optional fixed footer.
 * SkillScaffold draws a 48dp header with three layers: an optional back button, a title, and
 * trailing actions. It then places the caller's content in a box padded by the Scaffold's inner
 * padding. SkillPageColumn gives the remaining height to its scrolling inner column and lays the
 * footer out after it. Both use CozeTokens spacing and tag every part for UI tests.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTokens

/**
 * The back button exists only when onBack is non-null. When showChrome is false, the top bar is
 * empty but containerColor still paints the scaffold and content box. containerColor is applied to
 * the scaffold, header and content box so they all match.
 */
@Composable
fun SkillScaffold(
    icons: SkillIcons,
    title: String,
    onBack: (() -> Unit)? = null,
    titleContent: (@Composable () -> Unit)? = null,
    containerColor: Color = SkillPageBackground,
    showChrome: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit
) {
    // showBack decides three things: whether the button is drawn, how the title is aligned, and
    // the title's start inset.
    val showBack = onBack != null
    Scaffold(
        backgroundColor = containerColor,
        topBar = {
            if (showChrome) {
                // Background comes before cozeStatusBarsPadding, so the colour also fills that
                // padded area. The padding sits outside the 48dp height, so the header's content
                // row stays 48dp tall.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(containerColor)
                        .cozeStatusBarsPadding()
                        .height(48.dp)
                        .testTag("skill-scaffold-header")
                        .padding(horizontal = CozeTokens.Spacing.s4)
                ) {
                    if (showBack) {
                        // requireNotNull cannot throw here, because this branch runs only when
                        // showBack found onBack non-null.
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .size(24.dp)
                                .testTag("skill-scaffold-back")
                                .semantics {
                                    // The 24dp box carries the button role and its description, so
                                    // assistive tools treat the whole tap target as one button.
                                    role = Role.Button
                                    contentDescription = "返回"
                                }
                                .cozeClickable(role = Role.Button, onClick = requireNotNull(onBack)),
                            contentAlignment = Alignment.Center
                        ) {
                            // The description is null because the parent box already describes the
                            // button; a second label would be read twice.
                            Icon(
                                imageVector = icons.chevronLeft,
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = SkillPrimaryText
                            )
                        }
                    }

                    // With a back button, the title is centred; without one, it sits at the start
                    // edge. The host Box's own alignment and its contentAlignment both use this
                    // value.
                    val titleAlignment = if (showBack) Alignment.Center else Alignment.CenterStart

                    // Title is inset on both sides so it never overlaps the back button or the actions
                    Box(
                        modifier = Modifier
                            .align(titleAlignment)
                            .padding(
                                start = if (showBack) {
                                    // The 56dp start inset clears the 24dp back button with spare
                                    // room. The end is always inset 56dp for actions, so a centred
                                    // title keeps equal margins. Because padding comes before
                                    // fillMaxWidth, the host spans the header width minus 112dp.
                                    56.dp
                                } else {
                                    0.dp
                                },
                                end = 56.dp
                            )
                            .fillMaxWidth()
                            .testTag("skill-scaffold-title-host"),
                        contentAlignment = titleAlignment
                    ) {
                        // A non-null titleContent replaces the text entirely, and the title string
                        // is then ignored.
                        if (titleContent != null) {
                            titleContent()
                        } else {
                            Text(
                                text = title,
                                modifier = Modifier.testTag("skill-scaffold-title"),
                                style = CozeTokens.Typography.lg18Medium,
                                color = SkillPrimaryText,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                textAlign = TextAlign.Center
                            )
                        }
                    }

                    // Actions are anchored at the end edge with s2 gaps between them. The default
                    // empty lambda gives an empty row.
                    Row(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .testTag("skill-scaffold-actions"),
                        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                        verticalAlignment = Alignment.CenterVertically,
                        content = actions
                    )
                }
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(containerColor)
                .testTag("skill-scaffold-content")
        ) {
            // innerPadding comes from the Scaffold's measured top bar, so content starts below the
            // header instead of underneath it.
            content()
        }
    }
}

/**
 * bottomPadding defaults to whatever topPadding was passed: if topPadding is 8dp and bottomPadding
 * is omitted, both are 8dp. Pass a scrollState to read or drive the scroll position from outside.
 */
@Composable
fun SkillPageColumn(
    modifier: Modifier = Modifier,
    footer: (@Composable () -> Unit)? = null,
    scrollState: ScrollState = rememberScrollState(),
    horizontalPadding: Dp = CozeTokens.Spacing.s4,
    topPadding: Dp = CozeTokens.Spacing.s3,
    bottomPadding: Dp = topPadding,
    description: String? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .testTag("skill-page-column")
            .then(
                if (description != null) {
                    // A non-null description labels the whole outer column. A null description
                    // adds nothing, because Modifier is the empty modifier.
                    Modifier.semantics { contentDescription = description }
                } else {
                    Modifier
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column the height left after the footer is measured, so only this
        // area scrolls. Padding comes after verticalScroll, so it is part of the scrolled content
        // and moves with the items. Children are spaced s3 apart.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .testTag("skill-page-column-scroll-content")
                .padding(
                    start = horizontalPadding,
                    top = topPadding,
                    end = horizontalPadding,
                    bottom = bottomPadding
                ),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.Start,
            content = content
        )
        // The footer sits below the scroll area and never scrolls. With no footer, the scroll area
        // takes the full height.
        footer?.invoke()
    }
}
