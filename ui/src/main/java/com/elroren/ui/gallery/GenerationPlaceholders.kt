/*
 * Shows two identical generation placeholders with the same fixed label, one per repeat iteration.
 */
package com.elroren.ui.gallery

import androidx.compose.runtime.Composable
import com.elroren.ui.components.chat.ChatGenerationPlaceholder

internal object GenerationPlaceholders {
  @Composable
  operator fun invoke() {
    repeat(2) { ChatGenerationPlaceholder(label = "配套图片") }
  }
}
