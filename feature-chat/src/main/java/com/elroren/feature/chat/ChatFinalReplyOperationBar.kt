/*
 * Draws the action bar shown under a chat's final reply: copy all, quote last, a report button
 * only when the presentation allows it, then an optional time label. Each button comes from the
 * private helper, which draws a 28-square rounded tinted box with a centred 16 icon, marks it as a
 * button with an accessibility description and passes taps to the caller's callback.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ChatFinalReplyOperationBar(
    presentation: ChatFinalReplyOperationBarPresentation,
    icons: ChatMessageActionIcons,
    onCopyAll: () -> Unit,
    onQuoteLast: () -> Unit,
    onReport: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The row height equals the button size, so buttons fill it vertically; the 4 spacing also
    // applies before the spacer, putting the time text 4 + 2 = 6 after the last button.
    Row(
        modifier = modifier.height(chatWebAndroidAppDp(28)),
        horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(4)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChatFinalReplyOperationButton(
            icon = icons.copy,
            contentDescription = "复制全部回复",
            onClick = onCopyAll,
        )
        ChatFinalReplyOperationButton(
            icon = icons.quote,
            contentDescription = "引用最后回复",
            onClick = onQuoteLast,
        )
        // When reporting is not allowed the button is left out entirely rather than hidden, so the
        // time text moves left into its place.
        if (presentation.canReport) {
            ChatFinalReplyOperationButton(
                icon = icons.report,
                contentDescription = "举报回复",
                onClick = onReport,
            )
        }
        // A null time drops both the spacer and the label.
        presentation.timeText?.let { timeText ->
            Spacer(modifier = Modifier.width(chatWebAndroidAppDp(2)))
            // One line keeps the label inside the fixed 28 row height.
            Text(
                text = timeText,
                style = CozeTokens.Typography.xs12,
                color = CozeTheme.colorScheme.text3,
                maxLines = 1,
            )
        }
    }
}

@Composable
private fun ChatFinalReplyOperationButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .size(chatWebAndroidAppDp(28))
            .background(
                color = CozeTheme.colorScheme.flaxYellow,
                shape = RoundedCornerShape(chatWebAndroidAppDp(6)),
            )
            .semantics(mergeDescendants = false) {
                // The role and description sit on the clickable box, so assistive tools announce
                // the whole square as one button.
                role = Role.Button
                this.contentDescription = contentDescription
            }
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no description of its own because the enclosing box already carries it,
        // which avoids it being read twice.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(chatWebAndroidAppDp(16)).padding(0.dp),
            tint = CozeTheme.colorScheme.text2,
        )
    }
}
