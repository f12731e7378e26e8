/*
 * Carries only the organization id for a parameter-template request, written to and read from the
 * org_id key of a BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelGetCustomModelParameterTemplateRequest(
  val orgId: String? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "org_id" to orgId.bamValueOrNull()
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelParameterTemplateRequest? {
      // A null input object gives a null request rather than one with a null orgId.
      if (json == null) return null
      return ModelGetCustomModelParameterTemplateRequest(
        orgId = json.fields["org_id"].readString()
      )
    }
  }
}
