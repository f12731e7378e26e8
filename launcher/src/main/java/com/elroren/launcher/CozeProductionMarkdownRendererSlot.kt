/*
 * Supplies the markdown code-block renderer, handing code, a nullable language and the modifier
 * unchanged to ChatMarkdownBuilderCodeContent.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.feature.chat.ChatMarkdownBuilderCodeContent

internal val cozeProductionMarkdownRendererSlot: @Composable (String, String?, Modifier) -> Unit =
  @Composable { code, language, modifier ->
    ChatMarkdownBuilderCodeContent(code, language, modifier)
  }
