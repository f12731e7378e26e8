/*
 * Holds the font family, size and line height for the editor, serialized as a BamValue object
 * whose keys toJson and fromJson share, with lineHeight stored under line_height.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

// Used in ProjectEditorSettings
data class ProjectEditorFont(
  val family: String? = null,
  val size: Double? = null,
  val lineHeight: Double? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "family" to bamValueOrNull(family),
    "size" to bamValueOrNull(size),
    "line_height" to bamValueOrNull(lineHeight),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectEditorFont? {
      // A null object gives a null font instead of one with every field empty.
      val json = json ?: return null
      return ProjectEditorFont(
        family = readString(json.fields["family"]),
        size = readDouble(json.fields["size"]),
        lineHeight = readDouble(json.fields["line_height"]),
      )
    }
  }
}
