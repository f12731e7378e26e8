/*
 * Holds a single id and converts it to and from a BamValue object under the key id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiWebUrlInfo(
    val id: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "id" to bamValueOrNull(id),
  )

  public companion object {
    // A null object yields null rather than an empty record; otherwise the id is read from the id
    // field.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWebUrlInfo? {
      val actualJson = json ?: return null
      return DeveloperApiWebUrlInfo(
          id = readString(actualJson.fields["id"]),
      )
    }
  }
}
