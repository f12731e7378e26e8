/*
 * Groups the editor theme with nested font and behavior settings. toJson passes the nested objects
 * to bamValueOrNull. fromJson sends each nested field through readObject into the fromJson of
 * ProjectEditorFont or ProjectEditorBehavior, so all three classes must agree on key names.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectEditorSettings(
  val theme: String? = null,
  val font: ProjectEditorFont? = null,
  val behavior: ProjectEditorBehavior? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "theme" to bamValueOrNull(theme),
    "font" to bamValueOrNull(font),
    "behavior" to bamValueOrNull(behavior),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectEditorSettings? {
      val json = json ?: return null
      // theme is read as a plain string, while font and behavior are nested objects that their own
      // classes decode.
      return ProjectEditorSettings(
        theme = readString(json.fields["theme"]),
        font = readObject(json.fields["font"]) { ProjectEditorFont.fromJson(it) },
        behavior = readObject(json.fields["behavior"]) { ProjectEditorBehavior.fromJson(it) },
      )
    }
  }
}
