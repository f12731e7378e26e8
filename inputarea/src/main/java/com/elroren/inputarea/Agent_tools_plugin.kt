/*
 * Draws a 34dp tappable square holding a centred 24dp tinted icon, with an optional round
 * brand-coloured count badge in the top-end corner. The tint follows the enabled and selected
 * flags, and clicks are only taken while enabled.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun WelcomeInputActionButton(
    icon: ImageVector,
    badgeCount: Int = 0,
    enabled: Boolean = true,
    selected: Boolean = false,
    onClick: () -> Unit
) {
    // Disabled is checked first, so a button that is both disabled and selected still gets text5.
    val iconTint = when {
        !enabled -> CozeTheme.colorScheme.text5
        selected -> CozeTheme.colorScheme.text1
        else -> CozeTheme.colorScheme.text2
    }

    // Box 统一包裹图标和红点，确保 align() 能正常作用在红点 Surface 上
    Box(
        modifier = Modifier
            .size(34.dp)
            .cozeClickable(
                onClick = onClick,
                enabled = enabled,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // With a null contentDescription, the icon carries no label for accessibility services.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = iconTint,
            modifier = Modifier.size(24.dp),
        )
        // A count of zero or below draws no badge.
        if (badgeCount > 0) {
            // Aligned top-end in the 34dp box, the 16dp circle overlaps the centred 24dp icon by
            // 11dp on each axis.
            Surface(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(16.dp),
                shape = CircleShape,
                color = CozeTheme.colorScheme.brand5,
            ) {
                // The inner Box centres the digit in the circle; a count of 12 shows as 9, with no
                // plus sign.
                Box(contentAlignment = Alignment.Center) {
                    // 角标最多显示 9
                    Text(
                        text = badgeCount.coerceAtMost(9).toString(),
                        color = MaterialTheme.colors.onPrimary,
                        style = CozeTokens.Typography.xs12,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
