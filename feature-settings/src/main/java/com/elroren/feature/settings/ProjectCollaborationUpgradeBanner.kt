/*
 * Renders a one-row upgrade banner: a credit diamond icon, the banner's message, an optional
 * dismiss label and an action button. Data flows one way. The ProjectCollaborationBanner supplies
 * the message, the button label and an UpgradeDialogRequest, and the caller receives taps through
 * callbacks. The button passes banner.upgradeRequest unchanged to onOpenUpgradeDialog, so the
 * banner itself never opens a dialog.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun ProjectCollaborationUpgradeBanner(
    banner: ProjectCollaborationBanner,
    modifier: Modifier = Modifier,
    onDismiss: (() -> Unit)? = null,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
) {
    // Padding comes after background in the modifier chain, so the rounded, coloured shape covers
    // the padded area as well. The start inset is s3 while the other sides use s2. Children sit
    // 10.dp apart and are centred vertically.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .background(
                    color = CozeTheme.colorScheme.outline,
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                )
                .padding(
                    start = CozeTokens.Spacing.s3,
                    top = CozeTokens.Spacing.s2,
                    end = CozeTokens.Spacing.s2,
                    bottom = CozeTokens.Spacing.s2,
                ),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CozeCreditDiamondIcon(modifier = Modifier.size(20.dp))
        // weight(1f) gives the message whatever width is left after the icon, the dismiss label
        // and the button are measured. Long text therefore wraps instead of pushing the button out
        // of the row.
        Text(
            text = banner.text,
            modifier = Modifier.weight(1f),
            color = CozeTheme.colorScheme.text1,
            style =
                CozeTokens.Typography.sm14.copy(
                    fontWeight = FontWeight.Normal,
                ),
        )
        // The dismiss label is shown only when a callback is supplied. With a null onDismiss the
        // row holds just the icon, the message and the button.
        if (onDismiss != null) {
            Text(
                text = "忽略",
                modifier =
                    Modifier
                        .testTag(ProjectCollaborationUpgradeBannerTestTags.DismissButton)
                        .cozeClickable(onClick = onDismiss),
                color = CozeTheme.colorScheme.text1.copy(alpha = 0.50f),
                style =
                    CozeTokens.Typography.xs12.copy(
                        fontWeight = FontWeight.Medium,
                    ),
            )
        }
        // The 48.dp minimum width stops a short label from shrinking the button. The fixed 28.dp
        // height works together with zero vertical content padding so the label fits. The test tag
        // lets UI tests find the button.
        CozeButton(
            modifier =
                Modifier
                    .widthIn(min = 48.dp)
                    .height(28.dp)
                    .testTag(ProjectCollaborationUpgradeBannerTestTags.ActionButton),
            variant = ButtonVariant.Primary,
            size = ButtonSize.Tiny,
            contentPadding =
                PaddingValues(
                    horizontal = CozeTokens.Spacing.s3,
                    vertical = 0.dp,
                ),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            onClick = { onOpenUpgradeDialog(banner.upgradeRequest) },
        ) {
            // The button label comes from banner.actionText and is styled to match the dismiss
            // label.
            Text(
                text = banner.actionText,
                style =
                    CozeTokens.Typography.xs12.copy(
                        fontWeight = FontWeight.Medium,
                    ),
            )
        }
    }
}
