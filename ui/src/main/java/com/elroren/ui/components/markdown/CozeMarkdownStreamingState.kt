package com.elroren.ui.components.markdown

/**
 * Streaming lifecycle state of a markdown block.
 */
sealed interface CozeMarkdownStreamingState {
  data object Complete : CozeMarkdownStreamingState
  /**
   * Streaming(1) differs from Streaming(2) and from Replaced(1), because data-class equality
   * checks both type and generation.
   */
  data class Streaming(val generation: Long) : CozeMarkdownStreamingState
  data class Replaced(val generation: Long) : CozeMarkdownStreamingState
}
