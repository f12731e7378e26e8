package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeProductIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// Renders the recommended-queries section; a query matching heroPrompt is marked selected
// and queries are only clickable when hasHero is set.
@Composable
private fun ExtensionRecommendQueriesSection(
    derivedInHome: Boolean,
    queries: List<String>,
    heroPrompt: String,
    onClick: (String) -> Unit,
    hasHero: Boolean = true,
) {
    // The heading text is chosen by derivedInHome.
    Text(
        text = if (derivedInHome) "\u8fd9\u4e2a MCP \u53ef\u4ee5\u5e2e\u52a9 Agent" else "\u9002\u5408\u8fd9\u6837\u7528",
        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
        color = ExtensionTheme.primaryText,
        style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
    )
    // Clip comes before the gradient so it follows the 10dp corners; padding comes after so the
    // gradient covers the padded area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        CozeTheme.colorScheme.cloudBlueLow,
                        CozeTheme.colorScheme.indigoLow2,
                    )
                )
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        queries.forEachIndexed { index, query ->
            val isSelected = hasHero && query == heroPrompt
            Row(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(ExtensionTheme.recommendPromptCard.copy(alpha = if (derivedInHome) 0.6f else 0.8f))
                    .then(
                        if (derivedInHome) {
                            // In home mode the border is drawn after the translucent background,
                            // keeping the outline visible on top.
                            Modifier.border(0.5.dp, CozeTheme.colorScheme.alpha40, CircleShape)
                        } else {
                            Modifier
                        }
                    )
                    .testTag(ExtensionStoreTestTags.prompt(index))
                    .then(
                        if (hasHero) {
                            // Without a hero, rows are neither clickable nor expose a selected
                            // state, so accessibility reports nothing to select.
                            Modifier
                                .semantics { selected = isSelected }
                                .clickable { onClick(query) }
                        } else {
                            Modifier
                        }
                    )
                    .height(32.dp)
                    .padding(
                        start = if (derivedInHome) 12.dp else 8.dp,
                        end = if (derivedInHome) 12.dp else 4.dp,
                    ),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (!derivedInHome) {
                    // Unspecified tint keeps the icon's own colors.
                    Icon(
                        imageVector = CozeProductIcons.recommendationSpeechBubble,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = Color.Unspecified,
                    )
                }
                Text(
                    text = query,
                    modifier = Modifier.weight(1f, fill = false),
                    color = ExtensionTheme.secondaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CozeTokens.Typography.cssPx(13, 20),
                )
                if (!derivedInHome) {
                    Surface(
                        modifier = Modifier.size(24.dp),
                        shape = CircleShape,
                        color = ExtensionTheme.subtleSurface,
                    ) {
                    }
                }
            }
        }
    }
}
