/*
 * Builds message list rows in two steps: emailMessageRowPresentation turns an EmailMessage and
 * display flags into plain values, and EmailMessageRow draws them. Skeleton rows and the
 * first-load state share emailListSkeletonSpec, whose divider thickness real rows also use so both
 * lists line up. The two callback classes are function objects passed as a row's display and click
 * handlers: one reports a Show only while the page is visible, the other reports a Click and then
 * opens the detail.
 */
package com.elroren.feature.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/** What one message row shows: unread mark, sender, tag, markers, date, subject and digest. */
internal fun emailMessageRowPresentation(
    message: EmailMessage,
    isLast: Boolean,
    highlightUnread: Boolean,
    showTag: Boolean,
): EmailMessageRowPresentation = EmailMessageRowPresentation(
    unread = highlightUnread && message.unread,
    title = message.title,
    tag = message.tag?.takeIf { showTag && it.isNotBlank() },
    indicators = listOfNotNull(
        EmailMessageRowIndicator.Attachment.takeIf { message.hasAttachment },
        EmailMessageRowIndicator.Failed.takeIf { message.failed },
    ),
    date = message.date,
    subject = message.subject.ifBlank { "(无主题)" },
    digest = message.digest,
    showDivider = !isLast,
)

/**
 * One message in a list. onTrackDisplay runs once when the row is first shown; a tap runs onClick.
 */
@Composable
internal fun EmailMessageRow(
    message: EmailMessage,
    isLast: Boolean,
    highlightUnread: Boolean = true,
    showTag: Boolean = true,
    onTrackDisplay: () -> Unit = {},
    onClick: () -> Unit,
) {
    val row = emailMessageRowPresentation(message, isLast, highlightUnread, showTag)
    // Keyed on the message id and the callback object by equality, so it runs again only when
    // either changes, not on every recomposition.
    LaunchedEffect(message.id, onTrackDisplay) { onTrackDisplay() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(color = EmailPressedBackground, onClick = onClick),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (row.unread) {
                    Box(
                        modifier = Modifier
                            .padding(end = CozeTokens.Spacing.s1)
                            .size(6.dp)
                            .background(EmailLinkText, CircleShape),
                    )
                }
                Text(
                    text = row.title,
                    modifier = Modifier.weight(1f, fill = false),
                    color = EmailPrimaryText,
                    style = CozeTokens.Typography.base16.copy(
                        fontWeight = if (row.unread) FontWeight.SemiBold else FontWeight.Medium,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                row.tag?.let { tag ->
                    Text(
                        text = tag,
                        modifier = Modifier
                            .padding(start = CozeTokens.Spacing.s1)
                            .background(EmailSubtleBackground, RoundedCornerShape(4.dp))
                            .padding(horizontal = 4.dp),
                        color = EmailSecondaryText,
                        style = CozeTokens.Typography.xs12,
                        maxLines = 1,
                    )
                }
                row.indicators.forEach { indicator ->
                    Icon(
                        imageVector = when (indicator) {
                            EmailMessageRowIndicator.Attachment -> CozeIcons.paperclip
                            EmailMessageRowIndicator.Failed -> CozeIcons.circleAlert
                        },
                        contentDescription = when (indicator) {
                            EmailMessageRowIndicator.Attachment -> "有附件"
                            EmailMessageRowIndicator.Failed -> "发送失败"
                        },
                        modifier = Modifier.padding(start = CozeTokens.Spacing.s1).size(14.dp),
                        tint = if (indicator == EmailMessageRowIndicator.Failed) EmailDangerText else EmailTertiaryText,
                    )
                }
                Spacer(Modifier.weight(1f))
                Text(text = row.date, color = EmailTertiaryText, style = CozeTokens.Typography.xs12, maxLines = 1)
            }
            Text(
                text = row.subject,
                color = EmailPrimaryText,
                style = CozeTokens.Typography.sm14,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank digest is left out entirely, and a long one is cut at two lines.
            if (row.digest.isNotBlank()) {
                Text(
                    text = row.digest,
                    color = EmailTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        if (row.showDivider) {
            Divider(
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
                color = EmailBorderColor,
                thickness = emailListSkeletonSpec.dividerThickness,
            )
        }
    }
}

/** One loading placeholder row laid out by [emailListSkeletonSpec]. */
@Composable
internal fun EmailListSkeletonRow() {
    val spec = emailListSkeletonSpec
    Column(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(horizontal = spec.horizontalPadding, vertical = spec.verticalPadding),
            verticalArrangement = Arrangement.spacedBy(spec.textGap),
        ) {
            // Each bar takes its share of the row width, so the bars form staggered text lines.
            spec.textBars.forEach { bar ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth(bar.widthFraction)
                        .height(bar.height)
                        .background(EmailSubtleBackground, RoundedCornerShape(4.dp)),
                )
            }
        }
        // Unlike message rows, every skeleton row ends with a divider, including the last.
        Divider(color = EmailBorderColor, thickness = spec.dividerThickness)
    }
}

/** The first-load placeholder: the skeleton's rows, laid out without a list of their own. */
@Composable
internal fun EmailLoadingState() {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Draws a fixed number of rows from the spec, independent of how many items will arrive.
        repeat(emailListSkeletonSpec.rowCount) { EmailListSkeletonRow() }
    }
}

/** Reports a message row as shown, only while its page is visible. */
internal class EmailMessageTrackingCallback(
    private val pageVisible: Boolean,
    private val productTrackingReporter: EmailProductTrackingReporter,
    private val message: EmailMessage,
    private val fromType: String,
) : () -> Unit {
    override fun invoke() {
        // Visibility is the value captured when the callback was built, so a row shown while the
        // page is hidden reports nothing.
        if (!pageVisible) return
        productTrackingReporter.reportSafely(
            emailMessageTrackingEvent(EmailProductTrackingAction.Show, message, fromType),
        )
    }
}

/** Reports the tap on a message row, then opens its detail. */
internal class EmailMessageOpenCallback(
    private val productTrackingReporter: EmailProductTrackingReporter,
    private val message: EmailMessage,
    private val fromType: String,
    private val onOpenDetail: (EmailMessage) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The click is reported before navigating, so the event is sent even if opening the detail
        // moves away from this page.
        productTrackingReporter.reportSafely(
            emailMessageTrackingEvent(EmailProductTrackingAction.Click, message, fromType),
        )
        onOpenDetail(message)
    }
}
