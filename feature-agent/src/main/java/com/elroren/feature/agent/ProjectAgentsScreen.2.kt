package com.elroren.feature.agent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ProjectAgentPointsTip(icons: ProjectAgentsIcons) {
    val bottomTipBackground = getProjectAgentsBottomTipBackground()
    // Background is applied before navigationBarsPadding, so the gradient also fills the
    // navigation-bar inset while the tip itself stays above it. Swapping the order would leave the
    // inset unpainted.
    Box(
        modifier =
        Modifier
            .fillMaxWidth()
            // Fades from transparent into the tip background at the bottom edge
            .background(
                brush = Brush.verticalGradient(listOf(bottomTipBackground.copy(alpha = 0f), bottomTipBackground)),
            ).navigationBarsPadding()
            .padding(start = CozeTokens.Spacing.s4, top = CozeTokens.Spacing.s2, end = CozeTokens.Spacing.s4),
        contentAlignment = Alignment.TopStart,
    ) {
        // No bottom padding is set, so the card sits directly on the navigation-bar inset.
        Surface(
            modifier =
            Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(11.dp),
            color = CozeTheme.colorScheme.outline,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 11.dp, vertical = CozeTokens.Spacing.s3),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative because the text beside it carries the meaning, so it has
                // no content description.
                Icon(imageVector = icons.commerceStar, contentDescription = null, tint = getProjectAgentsPrimaryText(), modifier = Modifier.size(16.dp))
                Text(
                    text = "添加进入项目的 Agent，积分由添加者承担",
                    style = CozeTokens.Typography.sm14,
                    color = getProjectAgentsPrimaryText(),
                )
            }
        }
    }
}

@Composable
private fun ProjectAgentsPageHeader(
    title: String,
    backIcon: ImageVector,
    onBack: () -> Unit,
) {
    Box(
        modifier =
        Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
    ) {
        // The tap target is only as large as the 24.dp icon.
        Box(
            modifier =
            Modifier
                .align(Alignment.CenterStart)
                .size(24.dp)
                .cozeClickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            Icon(imageVector = backIcon, contentDescription = "返回", tint = getProjectAgentsPrimaryText(), modifier = Modifier.size(24.dp))
        }
        // The symmetric 48.dp padding keeps the title centred on the whole bar while keeping it
        // clear of the 24.dp back button. Long titles ellipsize on one line instead of running
        // under the button.
        Text(
            text = title,
            style = CozeTokens.Typography.lg18Medium,
            color = getProjectAgentsPrimaryText(),
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = 48.dp),
        )
    }
}

/**
 * These are fixed colours and do not follow CozeTheme.
 */
@Composable
private fun getProjectAgentsBottomTipBackground(): Color = Color(0xFFFFF6E9)

@Composable
fun getProjectAgentsPrimaryText(): Color = Color(0xFF1D2129)
