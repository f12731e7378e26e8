/*
 * Maps a plugin tool description to and from a BAM object. toJson writes each property under a
 * JSON key, and fromJson reads the same keys back, so one's output can be read by the other. The
 * nested parameters and example are built through their own types' fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminApiPluginToolInfo(
  val id: String? = null,
  val name: String? = null,
  val description: String? = null,
  val parameters: List<AdminApiToolParameter>? = null,
  val example: AdminApiPluginToolExample? = null,
) : BamJsonSerializable {
  /**
   * id is a String field, but unlike the other string fields it is written through
   * bamInt64NumberOrNull rather than bamValueOrNull.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to id.bamInt64NumberOrNull(),
    "name" to name.bamValueOrNull(),
    "description" to description.bamValueOrNull(),
    "parameters" to parameters.bamValueOrNull(),
    "example" to example.bamValueOrNull(),
  )

  companion object {
    // A null object yields null rather than a tool info with all fields empty.
    fun fromJson(json: BamValue.ObjectValue?): AdminApiPluginToolInfo? {
      if (json == null) return null
      return AdminApiPluginToolInfo(
        id = readInt64(json.fields["id"]),
        name = readString(json.fields["name"]),
        description = readString(json.fields["description"]),
        parameters = readList(json.fields["parameters"]) { item ->
          readObject(item) { payload -> AdminApiToolParameter.fromJson(payload) }
        },
        example = readObject(json.fields["example"]) { it -> AdminApiPluginToolExample.fromJson(it) },
      )
    }
  }
}
