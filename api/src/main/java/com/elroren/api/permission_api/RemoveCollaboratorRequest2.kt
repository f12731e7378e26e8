/*
 * Builds the remove-collaborator request from a principal and a resource identifier, each a nested
 * object. toJson writes them under the keys principal and resource, and the companion fromJson
 * reads them back through OpenapiPrincipalIdentifier.fromJson and
 * OpenapiResourceIdentifier.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class RemoveCollaboratorRequest2(
  val principal: OpenapiPrincipalIdentifier? = null,
  val resource: OpenapiResourceIdentifier? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
      "principal" to bamValueOrNull(principal),
      "resource" to bamValueOrNull(resource)
  )

  public companion object {
    public fun fromJson(json: ObjectValue?): RemoveCollaboratorRequest2? =
        json?.let {
          RemoveCollaboratorRequest2(
              principal = readObject(json.fields["principal"]) { OpenapiPrincipalIdentifier.fromJson(it) },
              resource = readObject(json.fields["resource"]) { OpenapiResourceIdentifier.fromJson(it) },
          )
        }
  }
}
