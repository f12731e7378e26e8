package com.elroren.feature.extension

import androidx.compose.foundation.lazy.LazyListScope

private fun LazyListScope.ExtensionCatalogContentCompleteHintItem(capability: ExtensionCapability) {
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
