package com.elroren.ui.components.basicpanel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.elroren.ui.icons.CozeIcons

/**
 * Draws the panel header; emits nothing when there is no title, back or close button, or leading
 * or trailing content.
 */
@Composable
private fun BasicPanelHeader(
    title: String?,
    titleContent: (@Composable () -> Unit)?,
    alignment: BasicPanelTitleAlignment,
    height: Dp,
    showClose: Boolean,
    showCloseBackground: Boolean,
    headerIconSize: Dp,
    closeContentDescription: String?,
    showBack: Boolean,
    leadingContent: (@Composable () -> Unit)?,
    trailingContent: (@Composable () -> Unit)?,
    onBack: (() -> Unit)?,
    onDismissRequest: (BasicPanelDismissRole) -> Unit,
) {
    val hasTitle = title != null || titleContent != null
    // Returning here means the header takes up no height at all.
    if (!hasTitle && !showClose && !showBack && leadingContent == null && trailingContent == null) return

    // The back button takes precedence over any custom leading content.
    val resolvedLeading = if (showBack) {
        @Composable {
            BasicPanelIconButton(
                vector = CozeIcons.chevronLeft,
                contentDescription = "Back",
                size = headerIconSize,
                onClick = { onBack?.invoke() },
            )
        }
    } else {
        leadingContent
    }

    // Custom trailing content replaces the close button; the close button appears only when
    // showClose is set and trailingContent is null.
    val resolvedTrailing = trailingContent ?: if (showClose) {
        @Composable {
            BasicPanelIconButton(
                vector = CozeIcons.x,
                contentDescription = closeContentDescription,
                withBackground = showCloseBackground,
                size = headerIconSize,
                onClick = {
                    onDismissRequest(BasicPanelDismissRole.Close)
                },
            )
        }
    } else {
        null
    }

    when (alignment) {
        BasicPanelTitleAlignment.Center -> {
            // An overlaid Box centres the title on the full width, whatever the widths of the side
            // slots.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height),
                contentAlignment = Alignment.TopStart,
            ) {
                resolvedLeading?.let {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = BasicPanelHeaderStartPadding),
                    ) {
                        it()
                    }
                }
                if (hasTitle) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                            .padding(
                                horizontal = if (showClose || showBack) {
                                    BasicPanelCenteredTitleInset
                                } else {
                                    BasicPanelCenteredTitlePadding
                                },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        BasicPanelTitle(
                            title = title,
                            titleContent = titleContent,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
                // Declared after the title, so the trailing slot is drawn above it where they
                // overlap.
                resolvedTrailing?.let {
                    Box(
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = BasicPanelHeaderEndPadding),
                    ) {
                        it()
                    }
                }
            }
        }

        // In Start mode the title takes the width left between the side slots.
        BasicPanelTitleAlignment.Start -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .padding(
                        start = BasicPanelHeaderStartPadding,
                        end = BasicPanelHeaderEndPadding,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                resolvedLeading?.let {
                    it()
                    // The gap is added only when a leading slot exists, so a lone title sits flush
                    // at the start padding.
                    Spacer(Modifier.width(BasicPanelHeaderGap))
                }
                if (hasTitle) {
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                        BasicPanelTitle(
                            title = title,
                            titleContent = titleContent,
                            textAlign = TextAlign.Start,
                        )
                    }
                } else {
                    // Without a title, this spacer still pushes the trailing slot to the end.
                    Spacer(Modifier.weight(1f))
                }
                resolvedTrailing?.let {
                    Spacer(Modifier.width(BasicPanelHeaderGap))
                    it()
                }
            }
        }
    }
}
