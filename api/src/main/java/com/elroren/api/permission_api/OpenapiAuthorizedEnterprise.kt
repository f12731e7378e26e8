/*
 * Holds an authorized enterprise's name, icon URI and id, and converts it to and from a JSON
 * object value whose keys toJson and fromJson share, with iconUri mapping to icon_uri.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OpenapiAuthorizedEnterprise(
  public val name: String? = null,
  public val iconUri: String? = null,
  public val id: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "name" to name.bamValueOrNull(),
    "icon_uri" to iconUri.bamValueOrNull(),
    "id" to id.bamValueOrNull(),
  )

  public companion object {
    // A null object gives null, not an instance with null fields.
    public fun fromJson(json: ObjectValue?): OpenapiAuthorizedEnterprise? = if (json == null) null
        else OpenapiAuthorizedEnterprise(
      name = json.fields["name"].readString(),
      iconUri = json.fields["icon_uri"].readString(),
      id = json.fields["id"].readString(),
    )
  }
}
