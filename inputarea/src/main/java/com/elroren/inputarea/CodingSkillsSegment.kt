/*
 * Labels a plugin segment with its skill count, or empty when there are none.
 */
package com.elroren.inputarea

internal fun InputSegment.skillCountLabel(): String {
  val data = (this as? InputSegment.Plugin)?.data as? CodingSkillsSegmentData
  val count = data?.skillIds?.size ?: 0
  return if (count > 0) "$count 个技能" else ""
}
