/*
 * Holds an optional editor font family, size and line height, and converts them to and from a BAM
 * object that ProjectEditorSettings nests under its "font" key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectEditorFont(
  /** The font family of the editor. */
  val family: String? = null,
  /** The font size of the editor. */
  val size: Double? = null,
  /** The line height of the editor. */
  val lineHeight: Double? = null,
) : BamJsonSerializable {
  /**
   * The lineHeight property is written under "line_height", and fromJson reads that same key back.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "family" to bamValueOrNull<String>(family),
    "size" to bamValueOrNull<Double>(size),
    "line_height" to bamValueOrNull<Double>(lineHeight)
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectEditorFont? {
      // Without an object, no font is built and null is returned.
      val obj = json ?: return null
      return ProjectEditorFont(
        family = readString(obj.fields["family"]),
        size = readDouble(obj.fields["size"]),
        lineHeight = readDouble(obj.fields["line_height"])
      )
    }
  }
}
