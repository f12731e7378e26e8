/*
 * Internal wrapper around a list of skill ids, compared by content.
 */
package com.elroren.inputarea

internal data class CodingSkillsPluginExportData(
  val skillIds: List<String>,
)
