/*
 * Holds an authorized workspace's name and icon URL and converts it to and from a JSON object
 * value, with iconUrl mapping to the icon_url key in both directions.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class OpenapiAuthorizedWorkspace(
  public val name: String? = null,
  public val iconUrl: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "name" to name.bamValueOrNull(),
    "icon_url" to iconUrl.bamValueOrNull(),
  )

  public companion object {
    // Null input returns null instead of an empty workspace.
    public fun fromJson(json: ObjectValue?): OpenapiAuthorizedWorkspace? = if (json == null) null
        else OpenapiAuthorizedWorkspace(
      name = json.fields["name"].readString(),
      iconUrl = json.fields["icon_url"].readString(),
    )
  }
}
