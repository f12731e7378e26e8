/*
 * Holds editor behaviour toggles and the tab size, writing them as a BamValue object with
 * snake_case keys and reading the same keys back. toJson and fromJson must keep matching key
 * strings, or a field is lost on a round trip.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

// Used in ProjectEditorSettings
data class ProjectEditorBehavior(
  val autoCompletion: Boolean? = null,
  val autoCloseBrackets: Boolean? = null,
  val tabSize: Double? = null,
  val formatOnSave: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "auto_completion" to bamValueOrNull(autoCompletion),
    "auto_close_brackets" to bamValueOrNull(autoCloseBrackets),
    "tab_size" to bamValueOrNull(tabSize),
    "format_on_save" to bamValueOrNull(formatOnSave),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectEditorBehavior? {
      val json = json ?: return null
      // Each key is looked up on its own, so an object holding only tab_size still builds a
      // ProjectEditorBehavior, with the flags taken from readBoolean of absent entries.
      return ProjectEditorBehavior(
        autoCompletion = readBoolean(json.fields["auto_completion"]),
        autoCloseBrackets = readBoolean(json.fields["auto_close_brackets"]),
        tabSize = readDouble(json.fields["tab_size"]),
        formatOnSave = readBoolean(json.fields["format_on_save"]),
      )
    }
  }
}
