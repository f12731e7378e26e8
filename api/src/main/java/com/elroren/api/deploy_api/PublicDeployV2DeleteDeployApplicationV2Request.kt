/*
 * Holds a single appId value that both toJson and fromJson map to the snake_case key "app_id". The
 * Kotlin property name and the key are set apart, so a change to the key must be made in both
 * methods.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2DeleteDeployApplicationV2Request(
  val appId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "app_id" to bamValueOrNull(appId),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2DeleteDeployApplicationV2Request? = json?.let {
      PublicDeployV2DeleteDeployApplicationV2Request(
        appId = readString(json.fields["app_id"]),
      )
    }
  }
}
