/*
 * Supplies chat messages with an optional report action and draws a collaboration-risk tip. A
 * composition local carries the report callback to the chat UI. rememberChatCollabRiskReport
 * builds one stable lambda that always forwards to the newest onReport and hands it out only when
 * enabled. ChatCollabRiskTip renders through InlineActionTips. For owners it is a full-width,
 * tinted, padded banner with a larger icon and centered alignment. For others it is a compact,
 * top-aligned line. The report link is shown only when onReport is non-null.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.elroren.domain.conversation.ChatMessage
import com.elroren.ui.components.tips.InlineActionTips
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The default is null, so reporting stays off unless a provider supplies a callback.
 */
val LocalChatCollabRiskReport: ProvidableCompositionLocal<((ChatMessage) -> Unit)?> = compositionLocalOf { null }

@Composable
fun rememberChatCollabRiskReport(
    enabled: Boolean,
    onReport: (ChatMessage) -> Unit,
): ((ChatMessage) -> Unit)? {
    val currentOnReport = rememberUpdatedState(onReport)
    // Stable callback that always forwards to the latest onReport
    val report = remember { { message: ChatMessage -> currentOnReport.value(message) } }
    // When disabled, null is returned so callers can drop the action, and the remembered lambda is
    // kept for when it is enabled again.
    return report.takeIf { enabled }
}

@Composable
internal fun ChatCollabRiskTip(
    text: String,
    isOwner: Boolean,
    onReport: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val colors = CozeTheme.colorScheme
    // A null onReport gives a null label, so no action link is passed on.
    val actionText = onReport?.let {
        if (isOwner) "去举报" else "我要举报"
    }
    val tipText = collabRiskActionCopy(text, actionText)
    // The action label is passed to InlineActionTips separately, so a trailing " label" is
    // stripped from the combined copy. If that suffix is absent, removeSuffix leaves the text
    // unchanged.
    val bodyText = actionText?.let { tipText.removeSuffix(" $it") } ?: tipText
    val spacing = CozeTokens.Spacing
    val shape = RoundedCornerShape(spacing.app(6))
    val iconTint = if (isOwner) colors.transRed100 else colors.text3
    val iconSize = spacing.app(if (isOwner) 20 else 14)
    val gap = spacing.app(if (isOwner) 6 else 4)
    val typography = CozeTokens.Typography
    val textStyle = typography.sm14.copy(
        color = if (isOwner) colors.text1 else colors.text3,
        fontSize = (if (isOwner) typography.sm14 else typography.xs12).fontSize,
    )
    val linkColor = colors.blue3
    val rowModifier = if (isOwner) {
        modifier
            .fillMaxWidth()
            .heightIn(min = spacing.app(56))
            .background(colors.transRed5, shape)
            .padding(horizontal = spacing.app(10), vertical = spacing.app(8))
    } else {
        modifier.fillMaxWidth()
    }
    // Non-owners also get a 2-unit top padding on the last modifier argument, pairing with their
    // top alignment.
    InlineActionTips(
        bodyText,
        actionText,
        onReport,
        CozeIcons.circleAlert,
        iconTint,
        iconSize,
        gap,
        textStyle,
        linkColor,
        rowModifier,
        if (isOwner) Alignment.CenterVertically else Alignment.Top,
        if (isOwner) Modifier else Modifier.padding(top = spacing.app(2)),
    )
}
