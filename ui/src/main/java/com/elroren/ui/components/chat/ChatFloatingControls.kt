/*
 * Draws the small floating controls that sit over a chat's message list, and the composer bar
 * beneath it. The unread and background-task indicators both render through the private
 * ChatFloatingPill, which gives them its shape, first background, thin border and a button-role
 * click on the whole pill, while callers fill its Row with an icon and one line of text. The
 * scroll button and the composer repeat the same background and border styling on a circle and a
 * larger rounded box. None of these composables hold state: taps go straight to the caller's
 * onClick, and whether the unread pill shows comes from the caller's flag.
 */
package com.elroren.ui.components.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/** A rounded pill: bordered, on the first background, the whole pill the tap target. */
@Composable
private fun ChatFloatingPill(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
) {
    val spacing = CozeTokens.Spacing
    val shape = RoundedCornerShape(spacing.app(16))
    // The order matters: clip comes before background and clickable so the press ripple stays
    // inside the rounded shape, and clickable comes before padding so the padded area is tappable
    // too.
    Row(
        modifier = modifier
            .clip(shape)
            .background(CozeTheme.colorScheme.bg1, shape)
            .border(spacing.app(0.5f), CozeTheme.colorScheme.alphaBlack90, shape)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = spacing.app(12), vertical = spacing.app(6)),
        horizontalArrangement = Arrangement.spacedBy(spacing.app(4)),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/** The unread-messages pill ("两条新消息"); fades in and out with [visible]. */
@Composable
fun ChatUnreadIndicator(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
) {
    // The caller's modifier goes on AnimatedVisibility, not on the pill, so placement holds during
    // the fade. Once the exit fade ends, the pill is removed and takes no space.
    AnimatedVisibility(visible = visible, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
        ChatFloatingPill(onClick = onClick) {
            // The icon is decorative, so accessibility services read only the text beside it.
            Icon(
                imageVector = CozeIcons.arrowUp,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(14)),
                tint = CozeTheme.colorScheme.blue3,
            )
            // This has maxLines = 1 but no ellipsis, so a long text is cut off, while the
            // background-task label ends in "…".
            Text(text = text, color = CozeTheme.colorScheme.blue3, style = CozeTokens.Typography.cssPx(13, 18), maxLines = 1)
        }
    }
}

/** The pill of a task still running in the background, with its label. */
@Composable
fun ChatBackgroundTaskIndicator(
    onClick: () -> Unit,
    label: String,
    modifier: Modifier = Modifier,
) {
    // There is no visibility flag here, so the caller shows or hides this pill by including it or
    // leaving it out.
    ChatFloatingPill(onClick = onClick, modifier = modifier) {
        Icon(
            imageVector = CozeIcons.loaderCircle,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(14)),
            tint = CozeTheme.colorScheme.text2,
        )
        Text(
            text = label,
            color = CozeTheme.colorScheme.text2,
            style = CozeTokens.Typography.cssPx(13, 18),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The round jump-to-latest button. */
@Composable
fun ChatScrollToBottom(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = CozeTokens.Spacing
    // The 32 size is set before clipping, and there is no padding, so the whole circle is the tap
    // target.
    Box(
        modifier = modifier
            .size(spacing.app(32))
            .clip(CircleShape)
            .background(CozeTheme.colorScheme.bg1, CircleShape)
            .border(spacing.app(0.5f), CozeTheme.colorScheme.alphaBlack90, CircleShape)
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Unlike the pill icons, this one has a content description because the button has no text
        // of its own.
        Icon(
            imageVector = CozeIcons.chevronDown,
            contentDescription = "回到底部",
            modifier = Modifier.size(spacing.app(16)),
            tint = CozeTheme.colorScheme.text1,
        )
    }
}

/**
 * The bottom of a chat: an optional row over the input (a background task, a jump back), then
 * the input bar, which shows its placeholder until a screen gives it an input area.
 */
@Composable
fun ChatComposer(
    modifier: Modifier = Modifier,
    backgroundTask: (@Composable () -> Unit)? = null,
    placeholder: String = "发消息…",
) {
    val spacing = CozeTokens.Spacing
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.app(12), vertical = spacing.app(8)),
        verticalArrangement = Arrangement.spacedBy(spacing.app(8)),
    ) {
        // A null slot adds no child, and spacedBy only puts its 8 gap between children, so the
        // input bar gets no empty gap above it.
        backgroundTask?.invoke()
        val shape = RoundedCornerShape(spacing.app(20))
        // This box has no click handler and no text field, so the bar only displays the
        // placeholder.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(shape)
                .background(CozeTheme.colorScheme.bg1, shape)
                .border(spacing.app(0.5f), CozeTheme.colorScheme.alphaBlack90, shape)
                .padding(horizontal = spacing.app(16), vertical = spacing.app(12)),
        ) {
            // With no maxLines, a long placeholder wraps and makes the bar taller.
            Text(text = placeholder, color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.cssPx(15, 22))
        }
    }
}
