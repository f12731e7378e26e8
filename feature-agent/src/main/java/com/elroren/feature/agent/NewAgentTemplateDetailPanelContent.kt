/*
 * Renders one template's detail header: an avatar beside a text column with the name, an optional
 * description and an optional usage count. The class only holds the template. It is called as a
 * composable through invoke, so callers write content() inside composition. The column's lines are
 * decided by the template's data alone.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTokens

internal class NewAgentTemplateDetailPanelContent(
    private val template: AgentTemplateOption,
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        ) {
            // The avatar comes first and is not weighted, so it keeps its own width while the
            // column takes the rest.
            TemplateDetailAvatar(template = template)
            // weight(1f) gives the text column all remaining row width, so long names wrap instead
            // of pushing the avatar aside.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                horizontalAlignment = Alignment.Start,
            ) {
                androidx.compose.material.Text(
                    text = template.name,
                    color = NewAgentSecondaryText,
                    style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
                )
                // Blank or whitespace-only descriptions are skipped, so no empty line adds extra
                // spacing.
                if (template.description.isNotBlank()) {
                    androidx.compose.material.Text(
                        text = template.description,
                        color = NewAgentMutedText,
                        style = CozeTokens.Typography.mini13.copy(lineHeight = 20.sp),
                    )
                }
                // The count line shows only when installUserCount is non-null and not blank. For
                // example, "1.2k" renders with the suffix, while null or "  " renders nothing.
                template.installUserCount?.takeIf { it.isNotBlank() }?.let { userCount ->
                    androidx.compose.material.Text(
                        text = "$userCount 人使用",
                        color = NewAgentTertiaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }
        }
    }
}
