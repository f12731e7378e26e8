/*
 * Holds one selectable API mode with its label and description, and converts it to and from a
 * BamValue object. fromJson reads the same three keys that toJson writes, so the two stay
 * symmetric.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiFrontApiMode(
  /**
   * The front-end label text displayed for the mode.
   */
  val label: String? = null,
  /**
   * The API mode
   */
  val value: DeveloperApiApiMode? = null,
  /**
   * The description of the mode.
   */
  val desc: String? = null,
): BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "label" to bamValueOrNull(this.label),
    "value" to bamValueOrNull(this.value),
    "desc" to bamValueOrNull(this.desc),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): DeveloperApiFrontApiMode? {
      // A null input yields null rather than a mode with all fields empty.
      if (json == null) return null
      // label and desc are read as strings, while value passes the raw field unparsed to
      // DeveloperApiApiMode.fromJson.
      return DeveloperApiFrontApiMode(
        label = readString(json.fields["label"]),
        value = DeveloperApiApiMode.fromJson(json.fields["value"]),
        desc = readString(json.fields["desc"]),
      )
    }
  }
}
