/*
 * Carries a setext heading's level, its text and a line count.
 */
package com.elroren.feature.chat

internal data class SetextHeadingStart(
  val level: Int,
  val text: String,
  val lineCount: Int,
)
