/*
 * Wraps a list of ApiIntegration records. toJson hands the whole list to bamValueOrNull under
 * integration_list, and fromJson reads it back with readList, passing each element through
 * readObject into ApiIntegration.fromJson.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ApiListIntegrationData(
  val integrationList: List<ApiIntegration>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "integration_list" to bamValueOrNull(integrationList),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ApiListIntegrationData? {
      // A null object gives null rather than a wrapper with an empty list.
      if (json == null) return null
      return ApiListIntegrationData(
        integrationList = readList(json.fields["integration_list"]) { value ->
          readObject(value) { obj -> ApiIntegration.fromJson(obj) }
        },
      )
    }
  }
}
