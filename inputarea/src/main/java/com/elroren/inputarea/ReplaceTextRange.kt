/*
 * Holds the text that replaces the span between `from` and `to`.
 */
package com.elroren.inputarea

data class ReplaceTextRange(
  val from: Int,
  val to: Int,
  val text: String,
)
