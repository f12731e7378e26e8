package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.image.ImageEditFile
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ImageToolButton(
    icon: ImageVector,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The click modifier sits on the whole column, so both the circle and the label respond to
    // taps; a caller's modifier is applied before it.
    Column(
        modifier = modifier.cozeClickable(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Surface(
            modifier = Modifier.size(36.dp),
            shape = CircleShape,
            color = settingsPageBackground,
            border = BorderStroke(0.5.dp, settingsBorderColor),
        ) {
            // The Box centres the 18dp icon in the 36dp circle, leaving 9dp on each side.
            Box(contentAlignment = Alignment.Center) {
                // Accessibility services skip this icon because its description is null; the label
                // below carries the button's meaning.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = settingsPrimaryText,
                )
            }
        }
        // Long labels are ellipsized to one line, so every tool button keeps the same height.
        Text(
            text = label,
            color = settingsSecondaryText,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = CozeTokens.Typography.xs12,
        )
    }
}

// Builds the edit file for the given item, falling back to empty strings when it is missing.
private fun currentEditFile(item: ImageDetailItem?): ImageEditFile =
    ImageEditFile(item?.name ?: "", "", item?.previewUrl ?: "")

@Composable
private fun ImageActionChip(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    val spacing = CozeTokens.Spacing
    val shape = RoundedCornerShape(12.dp)
    val cardBackground = settingsCardBackground
    val stroke = BorderStroke(0.5.dp, settingsBorderColor)
    // The click modifier is on the Surface rather than the Row, so the padding around the icon and
    // text is tappable too.
    Surface(
        modifier = Modifier.cozeClickable(onClick = onClick),
        shape = shape,
        color = cardBackground,
        border = stroke,
        elevation = 1.dp,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = spacing.s3, vertical = spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = settingsSecondaryText,
            )
            // Labels are held to one line, so the chip never grows taller.
            Text(
                text = label,
                color = settingsSecondaryText,
                maxLines = 1,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}
