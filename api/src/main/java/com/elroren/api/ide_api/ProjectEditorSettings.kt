/*
 * Groups the editor theme with nested font and behavior settings and converts the whole tree to
 * and from BAM objects. toJson hands the nested objects to bamValueOrNull. fromJson passes each
 * nested object to ProjectEditorFont.fromJson or ProjectEditorBehavior.fromJson through
 * readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectEditorSettings(
  /** The theme name of the editor. */
  val theme: String? = null,
  /** The font settings of the editor. */
  val font: ProjectEditorFont? = null,
  /** The behavior settings of the editor. */
  val behavior: ProjectEditorBehavior? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "theme" to bamValueOrNull<String>(theme),
    "font" to bamValueOrNull<ProjectEditorFont>(font),
    "behavior" to bamValueOrNull<ProjectEditorBehavior>(behavior)
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectEditorSettings? {
      val obj = json ?: return null
      // Each part is read from its own key, independently of the others.
      return ProjectEditorSettings(
        theme = readString(obj.fields["theme"]),
        font = readObject(obj.fields["font"]) { value -> ProjectEditorFont.fromJson(value) },
        behavior = readObject(obj.fields["behavior"]) { value -> ProjectEditorBehavior.fromJson(value) }
      )
    }
  }
}
