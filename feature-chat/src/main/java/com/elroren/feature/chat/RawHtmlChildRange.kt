/*
 * Records a child's fullStart and fullEnd integer bounds together with its inner HTML text.
 */
package com.elroren.feature.chat

internal data class RawHtmlChildRange(
  val fullStart: Int,
  val fullEnd: Int,
  val innerHtml: String,
)
