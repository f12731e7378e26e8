package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.commerce.CozeCreditDiamondIcon
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun CodingModelRow(
    title: String,
    subtitle: String = "",
    tags: List<String> = emptyList(),
    selected: Boolean,
    dimmed: Boolean = false,
    onClick: () -> Unit,
) {
    val spacing = CozeTokens.Spacing

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .cozeClickable(onClick = onClick)
            .padding(horizontal = spacing.S2),
        horizontalArrangement = Arrangement.spacedBy(spacing.S3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Surface(
            modifier = Modifier.size(32.dp),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color = settingsCardBackground,
            border = BorderStroke(1.dp, settingsBorderColor),
        ) {
            CodingModelRowContent(dimmed)

        }

        // 中间的标题和标签堆叠区域
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.S2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight without fill lets a long title shrink and ellipsize so the tags stay
                // visible, while a short title keeps its natural width and the tags sit right
                // after it.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f, fill = false),
                    color = settingsPrimaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // 最多渲染两个标签
                tags.take(2).forEach { tag ->
                    CodingModelTag(tag)
                }
            }

            // A blank or whitespace-only subtitle is dropped entirely, leaving the title alone at
            // the top of the column.
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    color = settingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        // No placeholder is drawn when unselected, so the weighted middle column takes that space
        // and text can run further right.
        if (selected) {
            Icon(
                imageVector = CozeIcons.check,
                contentDescription = "已选择",
                modifier = Modifier.size(24.dp),
                tint = settingsPrimaryText,
            )
        }
    }
}

@Composable
private fun CodingModelTag(tag: String) {
    val theme = CozeTheme

    Row(
        modifier = Modifier
            .height(16.dp)
            .background(
                color = theme.colorScheme.oatYellowLow,
                shape = RoundedCornerShape(50), // 胶囊形圆角（标签感）
            )
            .padding(horizontal = 6.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only this exact tag text gets the diamond icon. Any other tag, including a near match,
        // shows text alone.
        if (tag == "专享内测") {
            CozeCreditDiamondIcon(
                modifier = Modifier.size(11.dp)
            )

        }

        Text(
            text = tag,
            color = theme.colorScheme.orangeLow3,
            style = CozeTokens.Typography.xs12.copy(
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium
            ),
            maxLines = 1,
        )
    }
}
