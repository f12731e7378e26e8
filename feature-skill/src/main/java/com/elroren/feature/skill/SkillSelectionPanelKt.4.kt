package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun SkillSelectionState(
    icon: ImageVector,
    title: String,
    subtitle: String,
) {
    val colors = CozeTheme.colorScheme
    val spacing = CozeTokens.Spacing
    val typography = CozeTokens.Typography
    // Background comes before the inset and padding so bg2 also fills behind the navigation bar;
    // the 72.dp padding adds to that inset.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bg2)
            .navigationBarsPadding()
            .padding(horizontal = spacing.s4, vertical = 72.dp),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative; the title text carries the meaning.
        Icon(icon, contentDescription = null, modifier = Modifier.size(28.dp), tint = colors.text2)
        Text(title, color = colors.text1, style = typography.base16.copy(fontWeight = FontWeight.Medium))
        // A blank subtitle is skipped, so spacedBy adds no empty gap under the title.
        if (subtitle.isNotBlank()) Text(subtitle, color = colors.text3, style = typography.sm14)
    }
}

// Rounds only the outer corners of the first and last rows of a group.
private fun groupedSkillRowShape(index: Int, count: Int, agentAddMode: Boolean): RoundedCornerShape {
    val normal = if (agentAddMode) CozeTokens.Spacing.app(16) else 12.dp
    val middle = 0.dp
    return when {
        // A single row, or a count of zero, rounds all four corners, since it is both first and
        // last.
        count <= 1 -> RoundedCornerShape(normal)
        index == 0 -> RoundedCornerShape(topStart = normal, topEnd = normal, bottomStart = middle, bottomEnd = middle)
        index == count - 1 -> RoundedCornerShape(topStart = middle, topEnd = middle, bottomStart = normal, bottomEnd = normal)
        else -> RoundedCornerShape(middle)
    }
}
