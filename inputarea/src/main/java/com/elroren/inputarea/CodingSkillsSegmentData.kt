/*
 * Public wrapper around a list of skill ids, with data-class equality.
 */
package com.elroren.inputarea

data class CodingSkillsSegmentData(
  val skillIds: List<String>,
)
