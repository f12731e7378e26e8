package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Closing from the header and the primary footer action both call onCancel, so only the secondary
 * action reaches onConfirmCancel.
 */
internal val lambda2087634366: @Composable () -> Unit = {
    TeamSeatRenewalDialogScaffold(
        header = {
            TeamSeatRenewalDialogHeader(
                title = "取消开通团队",
                onCancel = ::onCancel,
            )
        },
        body = {
            Text(
                text = "取消续订后将不再自动扣款续费，不影响当前订阅服务，到期时将自动取消。",
                color = CozeTheme.colorScheme.text0,
                style = CozeTokens.Typography.md16.copy(fontWeight = FontWeight.Normal),
            )
        },
        footer = {
            TeamSeatRenewalDialogFooter(
                primaryText = "我再想想",
                secondaryText = "狠心取消",
                onPrimary = ::onCancel,
                onSecondary = ::onConfirmCancel,
            )
        },
    )
}

/**
 * 12 dp inset on every side, and 6 dp between the heading row and each of the three notices.
 */
internal val lambda781161405: @Composable () -> Unit = {
    Column(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(space = 6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CozeCreditDiamondIcon(
                modifier = Modifier.size(size = 16.dp),
            )
            Text(
                text = "席位到期后",
                color = CozeTheme.colorScheme.text1,
                style =
                    CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
        TeamSeatCancellationNotice(text = "将不再为增购席位自动扣款续费")
        TeamSeatCancellationNotice(text = "增购席位到期后将停止生效")
        TeamSeatCancellationNotice(text = "若团队可用席位不足，部分成员可能无法继续使用")
    }
}

/**
 * The text button fires onPrimary and the filled button fires onSecondary, so each label must stay
 * paired with the handler it gets in the footer call.
 */
internal val lambda448556116: @Composable () -> Unit = {
    TeamSeatRenewalTextButton(
        text = "我再想想",
        onClick = { onPrimary() },
    )
    TeamSeatRenewalPrimaryButton(
        text = "狠心取消",
        onClick = { onSecondary() },
    )
}

/**
 * Same md16 Normal style as the cancel dialog body, so both bodies read alike.
 */
internal val lambda1352143392: @Composable () -> Unit = {
    Text(
        text = "团队席位过期后将停止自动续费",
        color = CozeTheme.colorScheme.text0,
        style = CozeTokens.Typography.md16.copy(fontWeight = FontWeight.Normal),
    )
}
