package com.elroren.feature.skill

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun SkillCategoryChip(
    categoryName: String,
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Selected chips invert the card colours.
    val backgroundColor =
        if (selected) skillPrimaryText else skillCardBackground
    val contentColor =
        if (selected) skillCardBackground else skillPrimaryText
    // Unselected chips use a theme border colour rather than the card colour, keeping the outline
    // distinct from the fill.
    val borderColor =
        if (selected) skillPrimaryText else CozeTheme.colorScheme.alphaBlack90

    Surface(
        modifier = Modifier
            .cozeClickable(onClick = onClick, role = Role.Tab)
            .testTag(SkillFeaturedContentTestTags.categoryChip(categoryName))
            .semantics {
                // Reports the chip's selection to accessibility services, so the Tab role can
                // announce which category is active.
                this.selected = selected
                contentDescription = text
            },
        shape = RoundedCornerShape(999.dp),
        color = backgroundColor,
        border = BorderStroke(0.5.dp, borderColor),
    ) {
        Text(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = 6.dp),
            text = text,
            color = contentColor,
            maxLines = 1,
            style = CozeTokens.Typography.sm14,
        )
    }
}

/**
 * The whole card acts as one retry button, and the second line of text prompts the user to tap.
 */
@Composable
private fun SkillCategoryLocalError(
    categoryName: String,
    message: String,
    onClick: () -> Unit,
) {
    // Padding is applied before cozeClickable, so the outer spacing stays outside the tap target.
    // Every tap inside the card calls onClick.
    Surface(
        modifier = Modifier
            .padding(top = SkillStoreSectionHeaderBottomSpacing)
            .padding(horizontal = CozeTokens.Spacing.s4)
            .fillMaxWidth()
            .heightIn(min = 112.dp)
            .cozeClickable(
                role = Role.Button,
                onClick = onClick,
            )
            .testTag(SkillFeaturedContentTestTags.categoryError(categoryName))
            .semantics {
                // The error message is exposed as state, while contentDescription names the reload
                // action, so a screen reader announces both.
                stateDescription = message
                contentDescription = "重新加载分类"
            },
        shape = RoundedCornerShape(12.dp),
        color = skillCardBackground,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A blank message falls back to a fixed label on screen, but stateDescription
                // above still receives the blank message.
                Text(
                    text = if (message.isBlank()) "加载失败" else message,
                    color = skillTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = "点击重试",
                    color = skillPrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}
