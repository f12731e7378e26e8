package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.cozeAvatarPaletteColor
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The RowScope receiver means this can only be called inside a Row's content. The 48dp box gives a
 * larger tap area than the 24dp icon.
 */
@Composable
private fun RowScope.ProfileMoreAction(
    function: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .cozeClickable(action = function),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = CozeIcons.moreHorizontal,
            contentDescription = "\u66f4\u591a",
            modifier = Modifier.size(24.dp),
            tint = settingsPrimaryText,
        )
    }
}

/**
 * The layout size is the same whether or not the badge is shown, so toggling isOfficial does not
 * shift surrounding content.
 */
@Composable
private fun ProjectIcon(isOfficial: Boolean) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = CozeTokens.Spacing.s1, bottom = CozeTokens.Spacing.s3),
        contentAlignment = Alignment.Center,
    ) {
        // The 96dp frame is larger than the 80dp circle, so the badge pinned to its bottom-end
        // corner overlaps the circle's edge.
        Box(modifier = Modifier.size(96.dp), contentAlignment = Alignment.Center) {
            Surface(
                modifier = Modifier.size(80.dp),
                shape = CircleShape,
                color = cozeAvatarPaletteColor(0),
                border = BorderStroke(1.dp, CozeTheme.colorScheme.alphaBlack90),
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = "\u9700\u6c42\u5206\u6790",
                        style = CozeTheme.typography.display.base,
                        fontWeight = FontWeight.SemiBold,
                        color = CozeTheme.colorScheme.textPrimary,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            if (isOfficial) {
                Surface(
                    modifier = Modifier
                        .size(32.dp)
                        .align(androidx.compose.ui.Alignment.BottomEnd),
                    shape = CircleShape,
                    color = settingsMutedText,
                ) {
                    Icon(
                        imageVector = CozeIcons.tick,
                        contentDescription = "\u5b98\u65b9",
                        modifier = Modifier.padding(6.dp),
                        tint = Color.White,
                    )
                }
            }
        }
    }
}
