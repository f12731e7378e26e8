package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectJoinApply
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun CodingProjectJoinApplyRow(
    apply: CodingProjectJoinApply,
    handled: Boolean,
    reason: String?,
    onAction: (CodingProjectJoinApply, Boolean) -> Unit,
    onActionShown: (CodingProjectJoinApply, Boolean) -> Unit
) {
    // Reports both actions as shown once per application id
    LaunchedEffect(apply.id) {
        // Only apply.id keys this effect, so later changes to handled or reason don't report
        // again. The effect re-runs when the row leaves and re-enters composition. false is
        // reported before true, the same flags onAction gets for reject and approve.
        onActionShown(apply, false)
        onActionShown(apply, true)
    }

    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.S2),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The applicant is wrapped in a CodingProjectMember only so the shared avatar composable
        // can draw it.
        ProjectMemberAvatar(
            member = CodingProjectMember(
                apply.applicantId,
                apply.applicantName,
                apply.applicantAvatarUrl,
                false,
                true
            )
        )
        Spacer(modifier = Modifier.size(CozeTokens.Spacing.S2))
        // weight(1f) gives the text column the width left after the avatar and buttons. A long
        // name then ellipsizes instead of pushing the buttons out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start
        ) {
            Text(
                text = apply.applicantName,
                color = settingsPrimaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = CozeTokens.Typography.base16
            )
            // The id is always shown in full, with no line limit or overflow set.
            Text(
                text = "UID:${apply.applicantId}",
                color = settingsMutedText,
                style = CozeTokens.Typography.sm14
            )
        }

        // Both buttons share this condition: any non-null reason disables them even while the
        // application is unhandled.
        TextButton(
            enabled = !handled && reason == null,
            onClick = { onAction(apply, false) }
        ) {
            Text(text = "拒绝")
        }
        TextButton(
            enabled = !handled && reason == null,
            onClick = { onAction(apply, true) }
        ) {
            Text(text = "通过")
        }
    }
}

@Composable
private fun ProjectCollaborationUpgradeBanner(
    onUpgrade: () -> Unit,
    onIgnore: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = CozeTokens.Spacing.S3,
                top = CozeTokens.Spacing.S2,
                end = CozeTokens.Spacing.S2,
                bottom = CozeTokens.Spacing.S2
            ),
        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        CozeCreditDiamondIcon(modifier = Modifier.size(20.dp))
        // weight(1f) lets the message fill the free space, which pins the ignore link and the
        // upgrade button to the end of the row.
        Text(
            text = "升级套餐可添加协作者",
            style = CozeTokens.Typography.sm14.copy(
                fontWeight = FontWeight.Normal
            ),
            color = CozeTheme.colorScheme.text1,
            modifier = Modifier.weight(1f)
        )
        Text(
            text = "忽略",
            style = CozeTokens.Typography.xs12.copy(
                fontWeight = FontWeight.Medium
            ),
            color = CozeTheme.colorScheme.text1.copy(alpha = 0.5f),
            modifier = Modifier.cozeClickable(onClick = onIgnore)
        )
        CozeButton(
            onClick = onUpgrade,
            variant = ButtonVariant.Primary,
            size = ButtonSize.Tiny,
            height = 28.dp,
            contentPadding = PaddingValues(
                horizontal = CozeTokens.Spacing.S3
            ),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
        ) {
            Text(
                text = "升级套餐"
            )
        }
    }
}
