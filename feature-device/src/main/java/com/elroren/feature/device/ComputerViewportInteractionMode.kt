package com.elroren.feature.device

/** How touches on the remote computer view are handled, with the text shown when switching. */
internal enum class ComputerViewportInteractionMode(
  val viewportGestureMode: Boolean,
  val feedbackText: String,
) {
  Viewport(
    viewportGestureMode = true,
    feedbackText = "已开启拖动画面模式",
  ),
  Remote(
    viewportGestureMode = false,
    feedbackText = "已切换到浏览器直接操作",
  );

  /**
   * With only two modes, toggling always alternates between them; adding a third mode would need
   * its own rule.
   */
  fun toggled(): ComputerViewportInteractionMode =
    if (this == Viewport) Remote else Viewport
}
