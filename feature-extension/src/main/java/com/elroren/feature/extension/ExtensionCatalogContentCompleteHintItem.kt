/*
 * Adds a single lazy-list item holding a centered, muted end-of-catalog hint, with Chinese text
 * chosen per extension capability (plugin, MCP or skill).
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTokens

internal fun LazyListScope.ExtensionCatalogContentCompleteHintItem(capability: ExtensionCapability) {
  item {
    LoadCompleteHint(
      when (capability) {
        ExtensionCapability.Plugin -> "插件已加载完毕"
        ExtensionCapability.Mcp -> "MCP 已加载完毕"
        ExtensionCapability.Skill -> "技能已加载完毕"
      },
    )
  }
}

/** The muted line at the end of a fully loaded catalog. */
@Composable
internal fun LoadCompleteHint(text: String) {
  // Full width plus centered alignment keeps the text in the list's middle, and 16 dp vertical
  // padding separates it from the last row.
  Text(
    text,
    modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
    style = CozeTokens.Typography.xs12,
    color = ExtensionTheme.quaternaryText,
    textAlign = TextAlign.Center,
  )
}
