package com.elroren.inputarea

/**
 * One start offset serves both values; the two ends mark the changed span in each.
 */
private data class AutoTextChangeRange(
  val previousStart: Int,
  val previousEnd: Int,
  val nextEnd: Int,
)
