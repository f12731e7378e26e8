/*
 * Describes one model parameter, with its name, type, bounds, precision, default and allowed
 * options. toJson writes each camelCase property under a snake_case key of a BamValue object, and
 * fromJson reads each key back with its matching reader.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readString

public data class ModelParameter(
  val name: String? = null,
  val type: ModelModelParamType? = null,
  val isRequired: Boolean? = null,
  val min: String? = null,
  val max: String? = null,
  val precision: Double? = null,
  val defaultValue: Map<String, BamValue>? = null,
  val options: List<String>? = null,
  val autoFix: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to bamValueOrNull(name),
    "type" to bamValueOrNull(type),
    "is_required" to bamValueOrNull(isRequired),
    "min" to bamValueOrNull(min),
    "max" to bamValueOrNull(max),
    "precision" to bamValueOrNull(precision),
    "default_value" to bamValueOrNull(defaultValue),
    "options" to bamValueOrNull(options),
    "auto_fix" to bamValueOrNull(autoFix),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ModelParameter? = json?.let {
      ModelParameter(
        name = readString(it.fields["name"]),
        type = ModelModelParamType.fromJson(it.fields["type"]),
        isRequired = readBoolean(it.fields["is_required"]),
        min = readString(it.fields["min"]),
        max = readString(it.fields["max"]),
        precision = readDouble(it.fields["precision"]),
        defaultValue = readJsonObject(it.fields["default_value"]),
        options = readList(it.fields["options"]) { value -> readString(value) },
        autoFix = readBoolean(it.fields["auto_fix"]),
      )
    }
  }
}
