/*
 * Builds and shows a dialog with a team's remaining and total seat counts. teamSeatDetailsInfo
 * turns an optional EnterpriseDetail into a TeamSeatDetailsInfo, or null when the data is
 * unusable. TeamSeatDetailsDialog is visible only while it receives a non-null value, so the
 * caller shows it by passing that value and hides it by passing null after onDismiss.
 * TeamSeatDetailsContent draws the counts through formatTeamSeatDetailsCount and adds the fixed
 * purchase message below them.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.domain.enterprise.EnterpriseDetail
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Returns null at the first missing piece: no detail, a missing or negative seatTotalNumber, or a
 * null from teamSeatAvailable. For example, a seatTotalNumber of -1 gives null, so the dialog
 * stays hidden. A total of 0 is kept.
 */
internal fun teamSeatDetailsInfo(enterpriseDetail: EnterpriseDetail?): TeamSeatDetailsInfo? {
    val enterprise = enterpriseDetail ?: return null
    val seatTotal = enterprise.seatTotalNumber?.takeIf { it >= 0L } ?: return null
    val seatAvailable = teamSeatAvailable(enterprise) ?: return null
    return TeamSeatDetailsInfo(
        seatAvailable = seatAvailable,
        seatTotal = seatTotal,
    )
}

/**
 * Both the close button and the alert's own dismiss call the same onDismiss. Content is null
 * whenever value is null, so stale counts are never drawn while the alert is hidden.
 */
@Composable
fun TeamSeatDetailsDialog(
    value: TeamSeatDetailsInfo?,
    onDismiss: () -> Unit,
) {
    CozeAlert(
        visible = value != null,
        onDismiss = onDismiss,
        title = "席位数",
        modifier = Modifier
            .testTag("team-seat-details-dialog")
            .semantics(mergeDescendants = false) {
                // The content description is set only when details exist, because it reads
                // targetName from them. With a null value the node gets no description.
                value?.let { details ->
                    contentDescription = "席位数，${details.targetName}，席位余量/席位总数"
                }
            },
        content = value?.let { details -> { TeamSeatDetailsContent(value = details) } },
        footer = {
            CozeButton(
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Large,
                onClick = onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("team-seat-details-close"),
                content = { Text(text = "知道了") },
            )
        },
    )
}

/**
 * Lays out a rounded, tinted card holding the counts and their caption, then an info row with the
 * message. The two are spaced s3 apart and centred horizontally.
 */
@Composable
private fun TeamSeatDetailsContent(value: TeamSeatDetailsInfo) {
    val spacing = CozeTokens.Spacing
    val typography = CozeTokens.Typography
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = CozeTheme.colorScheme.alphaBlack95,
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedXl),
                )
                .padding(horizontal = spacing.s6, vertical = spacing.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Bottom alignment makes the smaller 18-size slash sit on the same bottom edge as the
            // 24-size numbers on either side of it.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom,
            ) {
                // The available count is formatted with grouping and drawn in the stronger text1
                // colour. For example, 1234567 shows as "1,234,567" and -5 shows as "0".
                Text(
                    text = formatTeamSeatDetailsCount(value.seatAvailable),
                    color = CozeTheme.colorScheme.text1,
                    style = typography.xl24.copy(fontWeight = FontWeight.Medium),
                    modifier = Modifier.testTag("team-seat-details-available"),
                )
                Text(
                    text = "/",
                    color = CozeTheme.colorScheme.text3,
                    style = typography.lg18Medium,
                )
                // The total uses text3, the same muted colour as the slash, so the available count
                // stands out.
                Text(
                    text = formatTeamSeatDetailsCount(value.seatTotal),
                    color = CozeTheme.colorScheme.text3,
                    style = typography.xl24.copy(fontWeight = FontWeight.Medium),
                    modifier = Modifier.testTag("team-seat-details-total"),
                )
            }
            Text(
                text = "席位余量/席位总数",
                color = CozeTheme.colorScheme.text3,
                style = typography.xs12,
                modifier = Modifier.padding(top = spacing.s2),
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
        ) {
            Icon(
                imageVector = CozeIcons.info,
                contentDescription = null,
                tint = CozeTheme.colorScheme.text3,
                modifier = Modifier.size(14.dp),
            )
            Spacer(modifier = Modifier.width(spacing.s1))
            // weight(1f) gives the message all the row width left after the 14dp icon and the s1
            // spacer, so long text wraps and stays centred beside the icon.
            Text(
                text = TeamSeatDetailsUnsupportedPurchaseMessage,
                color = CozeTheme.colorScheme.text3,
                style = typography.xs12,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .weight(1f)
                    .testTag("team-seat-details-message"),
            )
        }
    }
}

// Groups digits in threes with commas; negative counts are shown as 0.
internal fun formatTeamSeatDetailsCount(value: Long): String = value.coerceAtLeast(0L).toString().reversed().chunked(3).joinToString(",").reversed()

/**
 * This is a public constant rather than inline text, so code outside this composable can refer to
 * the exact message shown under the tag "team-seat-details-message".
 */
const val TeamSeatDetailsUnsupportedPurchaseMessage: String = "移动端暂不支持增购席位，请前往网页端进行管理"
