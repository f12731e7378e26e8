/*
 * Converts a shortcut-command component between a BamValue object and this data class, mapping
 * snake_case keys such as input_type, default_value and upload_options to camelCase properties.
 * fromJson builds nested values through ShortcutCommandInputType and ShortcutCommandDefaultValue,
 * and toJson writes each property back under its original key.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ShortcutCommandComponents(
  val name: String? = null,
  val description: String? = null,
  val inputType: ShortcutCommandInputType? = null,
  val parameter: String? = null,
  val options: List<String>? = null,
  val defaultValue: ShortcutCommandDefaultValue? = null,
  val hide: Boolean? = null,
  val uploadOptions: List<ShortcutCommandInputType>? = null,
) : BamJsonSerializable {
  companion object {
    /**
     * Returns null for a null object; inputType is parsed from the raw input_type value rather
     * than through readObject, and each upload_options element goes to the same
     * ShortcutCommandInputType.fromJson.
     */
    fun fromJson(json: BamValue.ObjectValue?): ShortcutCommandComponents? = json?.let {
      ShortcutCommandComponents(
        name = it.fields["name"].readString(),
        description = it.fields["description"].readString(),
        inputType = ShortcutCommandInputType.fromJson(it.fields["input_type"]),
        parameter = it.fields["parameter"].readString(),
        options = it.fields["options"].readList { item -> item.readString() },
        defaultValue = it.fields["default_value"].readObject { item -> ShortcutCommandDefaultValue.fromJson(item) },
        hide = it.fields["hide"].readBoolean(),
        uploadOptions = it.fields["upload_options"].readList { item -> ShortcutCommandInputType.fromJson(item) },
      )
    }
  }

  /**
   * Both lists, options and uploadOptions, go whole to bamValueOrNull, as do the nested inputType
   * and defaultValue.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to bamValueOrNull(name),
    "description" to bamValueOrNull(description),
    "input_type" to bamValueOrNull(inputType),
    "parameter" to bamValueOrNull(parameter),
    "options" to bamValueOrNull(options),
    "default_value" to bamValueOrNull(defaultValue),
    "hide" to bamValueOrNull(hide),
    "upload_options" to bamValueOrNull(uploadOptions),
  )
}
