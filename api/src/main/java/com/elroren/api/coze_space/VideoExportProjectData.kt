/*
 * Carries an exported project, its FCPXML content as one string and its name, and converts it to
 * and from a BamValue object under fcpxml_content and project_name.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoExportProjectData(
  /**
   * FCPXML file content.
   */
  val fcpxmlContent: String? = null,
  /**
   * Project name.
   */
  val projectName: String? = null
) : BamJsonSerializable {
  /**
   * Both fields are plain strings, so each uses bamValueOrNull, and the whole FCPXML text sits in
   * one field.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "fcpxml_content" to bamValueOrNull(fcpxmlContent),
    "project_name" to bamValueOrNull(projectName)
  )

  companion object {
    // Returns null for a null object and otherwise always builds a value.
    fun fromJson(json: BamValue.ObjectValue?): VideoExportProjectData? =
        json?.let {
          VideoExportProjectData(
            fcpxmlContent = readString(json.fields["fcpxml_content"]),
            projectName = readString(json.fields["project_name"])
          )
        }

  }
}
