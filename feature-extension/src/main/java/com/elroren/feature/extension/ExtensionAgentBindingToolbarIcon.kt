/*
 * Renders a small muted message-circle icon from the injected icon set, centered in a box; an
 * instance is invoked like a function from composable code.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 扩展-智能体绑定工具条中的消息图标，取自 [ExtensionStoreIcons]。
 */
class ExtensionAgentBindingToolbarIcon(
  private val icons: ExtensionStoreIcons,
) {
  @Composable
  operator fun invoke() {
    Box(contentAlignment = Alignment.Center) {
      // The null contentDescription gives the icon no accessibility label, and the 11 dp size
      // keeps it tiny.
      Icon(
        imageVector = icons.messageCircle,
        contentDescription = null,
        modifier = Modifier.size(11.dp),
        tint = ExtensionTheme.mutedText,
      )
    }
  }
}
