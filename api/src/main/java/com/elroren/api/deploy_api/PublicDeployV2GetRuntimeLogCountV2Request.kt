/*
 * Converts a request holding one optional app id to and from a JSON-like object, with toJson and
 * fromJson both using the key "app_id".
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2GetRuntimeLogCountV2Request(
  val appId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "app_id" to bamValueOrNull(appId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2GetRuntimeLogCountV2Request? {
      // A null object gives a null request, not one with an empty app id.
      if (json == null) return null
      return PublicDeployV2GetRuntimeLogCountV2Request(
        appId = readString(json.fields["app_id"]),
      )
    }
  }
}
