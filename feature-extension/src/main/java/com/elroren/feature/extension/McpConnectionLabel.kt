/*
 * Renders a fixed, untranslated text label through the shared button-text composable.
 */
package com.elroren.feature.extension

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

@Composable
internal fun McpConnectionLabel() {
  CozeButtonText(text = "连接")
}
