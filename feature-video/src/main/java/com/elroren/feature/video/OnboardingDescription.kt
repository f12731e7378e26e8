/*
 * Draws the body of the onboarding project's description card: a heading and two hard-coded
 * paragraphs stacked in a padded column, styled from the shared CozeTokens spacing and typography.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import com.elroren.ui.theme.CozeTokens

internal object OnboardingDescription {
    @Composable
    operator fun invoke() {
        val spacing = CozeTokens.Spacing
        val typography = CozeTokens.Typography
        // The s4 padding sets the text in from the card's edges, and spacedBy(s2) puts the same
        // gap between all three texts, so no spacers are needed.
        Column(
            modifier = Modifier.padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s2),
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading uses the primary colour and base16; the two paragraphs below use the
            // tertiary colour and sm14.
            Text(
                text = "项目描述",
                color = SettingsPrimaryText,
                style = typography.base16,
            )
            // copy keeps the rest of sm14 but fixes the line height at 22sp, which matters when
            // this long paragraph wraps.
            Text(
                text = "在冰冷严控的未来都市，主角携“Coze创意宝箱”历经高空追逃与近身搏杀，完成极限突围。随着废弃中枢被强行重启，被压抑的创造力化作绚丽色彩，彻底唤醒了整座沉睡的城市。",
                color = SettingsTertiaryText,
                style = typography.sm14.copy(lineHeight = 22.sp),
            )
            Text(
                text = "注：当前案例项目不消耗个人积分，不支持续聊。",
                color = SettingsTertiaryText,
                style = typography.sm14.copy(lineHeight = 22.sp),
            )
        }
    }
}
