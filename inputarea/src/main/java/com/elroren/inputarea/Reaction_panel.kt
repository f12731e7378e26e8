/*
 * Emits the inline reaction panel and then the quick-reply panel, giving both the same model and
 * plugin.
 */
package com.elroren.inputarea

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.runtime.Composable

private val ReactionPanelEasing = CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f)
private val ReactionPreviewEasing = CubicBezierEasing(0.0f, 0.0f, 0.58f, 1.0f)

@Composable
fun ReactionPanelHost(
  model: InputAreaModel,
  plugin: ReactionInputAreaPlugin,
) {
  ReactionInlinePanel(model = model, plugin = plugin)
  ReactionQuickReplyPanel(model = model, plugin = plugin)
}
