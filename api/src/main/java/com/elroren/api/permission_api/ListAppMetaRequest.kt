/*
 * Carries one optional organization ID and maps it to and from a BAM object under the snake_case
 * key organization_id.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ListAppMetaRequest(
  val organizationId: String? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "organization_id" to bamValueOrNull(organizationId),
  )

  public companion object {
    // A null json gives null, and the key read here must match the one toJson writes.
    public fun fromJson(json: ObjectValue?): ListAppMetaRequest? = json?.let {
      ListAppMetaRequest(
        organizationId = json.fields["organization_id"].readString(),
      )
    }
  }
}
