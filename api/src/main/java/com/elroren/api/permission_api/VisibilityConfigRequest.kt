/*
 * Wraps one enterprise id for a visibility configuration request, written under enterprise_id by
 * toJson and read from that key by fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class VisibilityConfigRequest(
  public val enterpriseId: String? = null,
) : BamJsonSerializable  {
  override fun toJson(): ObjectValue = bamObject(
    "enterprise_id" to bamValueOrNull(enterpriseId),
  )

  public companion object {
    // A null object gives null. An object without enterprise_id still builds a request, holding
    // whatever readString returns for null.
    public fun fromJson(json: ObjectValue?): VisibilityConfigRequest? = if(json == null) null else
      VisibilityConfigRequest(
        enterpriseId = readString(value = json.fields["enterprise_id"]),
      )
  }
}
