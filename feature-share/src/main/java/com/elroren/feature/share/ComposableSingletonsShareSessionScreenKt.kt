/*
 * Keeps two parameterless composable lambdas as fields of a Kotlin object, so each is built once
 * on first access and every read returns that same instance. Neither reads state, so either can go
 * wherever a @Composable () -> Unit content slot is expected. Colors come from
 * ShareSessionFileTint and shareCardBackground and spacing from CozeTokens, so changing those
 * values restyles both.
 */
package com.elroren.feature.share

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsShareSessionScreenKt {
    // Centered file icon in the session file tint.
    internal val fileIcon: @Composable () -> Unit =
        {
            Box(contentAlignment = Alignment.Center) {
                // contentDescription is null, so accessibility services treat this icon as
                // decorative and skip it.
                Icon(
                    imageVector = CozeIcons.fileText,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = ShareSessionFileTint,
                )
            }
        }

    // "Back to home" row with an undo icon.
    internal val backHomeLabel: @Composable () -> Unit =
        {
            Row(
                modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s5, vertical = CozeTokens.Spacing.s2),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon uses shareCardBackground, the same color as the label below, so icon
                // and text read as one unit; the 16.dp size is smaller than the 20.dp file icon.
                Icon(
                    imageVector = CozeIcons.undo2,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = shareCardBackground,
                )
                // The label string is fixed in code, so changing or translating it means editing
                // this literal.
                Text(
                    text = "返回首页",
                    color = shareCardBackground,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
}
