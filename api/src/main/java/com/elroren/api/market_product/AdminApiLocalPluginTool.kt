/*
 * Describes one local plugin tool by its name plus request and response example strings. It is
 * converted to and from a BamValue object under name, req_example and resp_example.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AdminApiLocalPluginTool(
  public val name: String? = null,
  public val reqExample: String? = null,
  public val respExample: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "name" to name.bamValueOrNull(),
    "req_example" to reqExample.bamValueOrNull(),
    "resp_example" to respExample.bamValueOrNull(),
  )

  public companion object {
    // Null input gives a null tool. Otherwise each of the three strings is read on its own through
    // readString, using the keys toJson writes.
    public fun fromJson(json: BamValue.ObjectValue?): AdminApiLocalPluginTool? {
      if (json == null) return null
      return AdminApiLocalPluginTool(
        name = readString(json.fields["name"]),
        reqExample = readString(json.fields["req_example"]),
        respExample = readString(json.fields["resp_example"]),
      )
    }
  }
}
