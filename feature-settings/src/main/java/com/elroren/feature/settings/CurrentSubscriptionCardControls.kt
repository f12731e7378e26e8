/*
 * Draws two small tappable controls for the current-subscription card: a pill showing the credit
 * balance and an upgrade button. The capsule reads its balance text, reminder tag and top-up flag
 * from a SubscriptionCurrentCardPresentation and sends every tap to onOpenPointsUsage. Neither
 * control shows a press ripple, because both pass a null indication.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * This height also sets the corner radius: half of 32dp is 16dp, so both ends of the capsule are
 * fully round.
 */
private val CurrentSubscriptionCreditCapsuleHeight = 32.dp
private val SubscriptionCreditCapsuleForeground = Color(0xFF1F2329)

@Composable
internal fun CurrentSubscriptionCreditCapsule(
    presentation: SubscriptionCurrentCardPresentation,
    creditIcon: ImageVector?,
    onOpenPointsUsage: () -> Unit,
) {
    val foreground = SubscriptionCreditCapsuleForeground
    // The capsule grows with its content from 88dp to 156dp. Beyond 156dp, the balance text is
    // what shrinks.
    val capsuleModifier = Modifier
        .height(CurrentSubscriptionCreditCapsuleHeight)
        .widthIn(min = 88.dp, max = 156.dp)
        .testTag(CurrentSubscriptionCardTestTags.CreditCapsule)
    // The whole capsule is a single click target that accessibility services announce as a button,
    // so the chevron and the top-up label have no click handlers of their own.
    Surface(
        modifier = capsuleModifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            role = Role.Button,
            onClick = onOpenPointsUsage,
        ),
        shape = RoundedCornerShape(CurrentSubscriptionCreditCapsuleHeight / 2),
        color = Color.White.copy(alpha = 0.94f),
    ) {
        Row(
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no icon, the row begins with the balance text right after the 12dp start
            // padding.
            creditIcon?.let {
                Icon(
                    imageVector = it,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = foreground,
                )
            }
            // Weight with fill = false lets the balance take only its natural width. It is
            // measured after the unweighted siblings, so the reminder tag, the top-up label and
            // the chevron keep their space, and a long balance is cut off with an ellipsis.
            Text(
                text = presentation.creditBalanceText,
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .weight(1f, fill = false),
                color = foreground,
                style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            SettingsPointsReminderTag(presentation.pointsReminder)
            // The top-up label appears only when the presentation supports top-up. Tapping it
            // still opens points usage.
            if (presentation.supportsCreditTopUp) {
                Text(
                    text = "增购",
                    color = foreground,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
                    maxLines = 1,
                )
            }
            Icon(
                imageVector = CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = foreground,
            )
        }
    }
}

@Composable
internal fun CurrentSubscriptionUpgradeButton(onClick: (() -> Unit)?) {
    // A null onClick disables clicking, which leaves a fixed 64 by 32dp button that ignores taps.
    Surface(
        modifier = Modifier
            .size(width = 64.dp, height = 32.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = onClick != null,
                role = Role.Button,
                onClick = { onClick?.invoke() },
            ),
        shape = RoundedCornerShape(8.dp),
        color = Color.White,
    ) {
        Text(
            text = "升级",
            color = Color(0xFF171717),
            style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
            textAlign = TextAlign.Center,
        )
    }
}
