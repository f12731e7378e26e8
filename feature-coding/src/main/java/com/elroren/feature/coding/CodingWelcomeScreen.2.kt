package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Opaque colour shared by the import entry's icon and its text, so both always render in the same
 * tint.
 */
private val CodingWelcomeTeal = Color(0xFF0D9488)

@Composable
private fun CodingModelPanelMessage(
    text: String,
    showProgress: Boolean = false,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        ) {
            // The spacedBy gap only falls between children, so without the indicator the text sits
            // centred with no leading gap.
            if (showProgress) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = settingsSecondaryText,
                    strokeWidth = 2.dp,
                )
            }
            Text(
                text = text,
                color = settingsTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

@Composable
private fun CodingWelcomeHeader(onBack: () -> Unit) {
    // Background comes before the status-bar padding and height in the chain, so it also fills the
    // area that padding adds above the 48dp content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(settingsPageBackground)
            .cozeStatusBarsPadding()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The 32dp box takes the click, giving a larger touch target than the 22dp icon.
        Box(
            modifier = Modifier
                .size(32.dp)
                .cozeClickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.menu,
                contentDescription = "返回",
                modifier = Modifier.size(22.dp),
                tint = settingsPrimaryText,
            )
        }
        Text(
            text = "新编程项目",
            modifier = Modifier
                .weight(1f)
                .padding(start = CozeTokens.Spacing.s3),
            color = settingsPrimaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CozeTokens.Typography.base16Medium,
        )
    }
}

@Composable
private fun CodingImportEntryRow(
    icon: ImageVector,
    text: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .cozeClickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = CodingWelcomeTeal,
        )
        Spacer(Modifier.width(CozeTokens.Spacing.s1))
        Text(
            text,
            color = CodingWelcomeTeal,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
        )
    }
}
