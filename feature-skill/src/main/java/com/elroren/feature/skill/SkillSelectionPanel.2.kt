package com.elroren.feature.skill

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// Main header of the skill selection panel: cancel label, title and the search and create icon buttons.
@Composable
private fun SkillSelectionMainHeader(
    icons: SkillIcons,
    title: String,
    showCreate: Boolean,
    onCancel: () -> Unit,
    onSearch: () -> Unit,
    onCreate: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = CozeTokens.Spacing.s4),
        contentAlignment = Alignment.TopStart,
    ) {
        // Padding comes after cozeClickable, so the vertical spacing lies inside the tap area and
        // enlarges it.
        Text(
            text = "取消",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .cozeClickable(onClick = onCancel)
                .padding(vertical = CozeTokens.Spacing.s2),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        // Box stacks its children, so the title is centred on the full header width rather than on
        // the space between the cancel label and the icons.
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
        )
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.Top,
        ) {
            SkillSelectionIconButton(icons.search, "搜索", onSearch)
            // The row is anchored to the end, so when the create button is hidden the search
            // button moves to the end edge.
            if (showCreate) {
                SkillSelectionIconButton(icons.wandSparkles, "创建技能", onCreate)
            }
        }
    }
}
