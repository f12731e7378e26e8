/*
 * Holds optional editor behavior switches and a tab size, and converts them to and from a BAM
 * object with snake_case keys such as "auto_completion" and "tab_size".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble

data class ProjectEditorBehavior(
  /** Enable auto completion. */
  val autoCompletion: Boolean? = null,
  /** Enable auto close brackets. */
  val autoCloseBrackets: Boolean? = null,
  /** Default tab size. */
  val tabSize: Double? = null,
  /** Enable format on save. */
  val formatOnSave: Boolean? = null,
) : BamJsonSerializable {
  /**
   * Each property maps to a snake_case key. A renamed key must change here and in fromJson
   * together, or a round trip loses the value.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "auto_completion" to bamValueOrNull<Boolean>(autoCompletion),
    "auto_close_brackets" to bamValueOrNull<Boolean>(autoCloseBrackets),
    "tab_size" to bamValueOrNull<Double>(tabSize),
    "format_on_save" to bamValueOrNull<Boolean>(formatOnSave)
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProjectEditorBehavior? {
      // A null object gives a null result, so a caller may pass a missing nested object straight
      // in.
      val obj = json ?: return null
      return ProjectEditorBehavior(
        autoCompletion = readBoolean(obj.fields["auto_completion"]),
        autoCloseBrackets = readBoolean(obj.fields["auto_close_brackets"]),
        tabSize = readDouble(obj.fields["tab_size"]),
        formatOnSave = readBoolean(obj.fields["format_on_save"])
      )
    }
  }
}
