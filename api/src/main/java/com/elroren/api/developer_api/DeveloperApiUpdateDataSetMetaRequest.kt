/*
 * Converts a data set metadata update (id, name, description and icon URI) to and from a BamValue
 * object. toJson and fromJson use the same four snake_case keys, with iconUri stored as
 * "icon_uri", so renaming a key in one method needs the same change in the other.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DeveloperApiUpdateDataSetMetaRequest(
  val id: String? = null,
  val name: String? = null,
  val description: String? = null,
  val iconUri: String? = null
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "id" to bamValueOrNull(id),
    "name" to bamValueOrNull(name),
    "description" to bamValueOrNull(description),
    "icon_uri" to bamValueOrNull(iconUri),
  )

  public companion object {
    // Null input returns null. The id is read like every other field, so nothing here checks that
    // it is present.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiUpdateDataSetMetaRequest? {
      if (json == null) return null
      return DeveloperApiUpdateDataSetMetaRequest(
        id = readString(json.fields["id"]),
        name = readString(json.fields["name"]),
        description = readString(json.fields["description"]),
        iconUri = readString(json.fields["icon_uri"])
      )
    }
  }
}
