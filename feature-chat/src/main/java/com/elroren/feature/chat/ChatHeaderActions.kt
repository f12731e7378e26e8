/*
 * Draws the chat header's selection title bar and the small tappable header icons, both themed
 * from CozeTheme colors. The selection header switches between a 48dp single-line layout and a
 * 60dp two-line layout depending on whether a subtitle exists. The icon stays clickable even when
 * disabled, sending taps to a separate callback while marking the node disabled for accessibility.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.insets.cozeStatusBarsWindowInsetsPadding
import com.elroren.ui.theme.CozeTheme

/**
 * Fixed header height shared across the chat feature; it equals the two-line content height
 * ChatSelectionHeader uses.
 */
internal val ChatHeaderHeight: Dp = 60.dp

@Composable
internal fun ChatSelectionHeader(presentation: ChatSelectionHeaderPresentation) {
    // Background comes before the status-bar inset padding, so bg3 also fills behind the status
    // bar; height comes after it, so 48dp or 60dp is the content area below the inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(CozeTheme.colorScheme.bg3)
            .cozeStatusBarsWindowInsetsPadding()
            .height(if (presentation.subtitle == null) 48.dp else 60.dp)
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a subtitle the title shrinks from 18sp/28sp to 16sp/22sp, so title and subtitle
        // lines (22 + 16 = 38sp) fit the 60dp row; the title is cut to one ellipsized line.
        Text(
            text = presentation.title,
            color = CozeTheme.colorScheme.text1,
            fontSize = if (presentation.subtitle == null) 18.sp else 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = if (presentation.subtitle == null) 28.sp else 22.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // A null subtitle both skips this line and selects the 48dp single-line layout above.
        presentation.subtitle?.let { subtitle ->
            Text(
                text = subtitle,
                color = CozeTheme.colorScheme.text3,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Square icon button whose touch area equals the icon size; when enabled is false the tap still
 * fires, but it goes to onDisabledClick, which defaults to a no-op.
 */
@Composable
internal fun ChatHeaderIcon(
    icon: ImageVector,
    contentDescription: String,
    enabled: Boolean = true,
    role: Role? = null,
    onClick: () -> Unit,
    onDisabledClick: () -> Unit = {},
    size: Dp = 24.dp,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first, then size, so the clickable area is exactly size by
    // size.
    Box(
        modifier = modifier
            .size(size)
            .clickable(
                onClick = if (enabled) onClick else onDisabledClick,
            )
            .semantics {
                // Description lives on the clickable Box; the inner Icon passes null so
                // accessibility sees one labelled node.
                this.contentDescription = contentDescription
                // Role is only set when given, leaving the default otherwise.
                if (role != null) {
                    this.role = role
                }
                // Marks the node disabled for accessibility while clickable still routes taps to
                // onDisabledClick.
                if (!enabled) {
                    disabled()
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        // Disabled icons use the dimmer text3 tint instead of text1.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(size),
            tint = if (enabled) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text3,
        )
    }
}
