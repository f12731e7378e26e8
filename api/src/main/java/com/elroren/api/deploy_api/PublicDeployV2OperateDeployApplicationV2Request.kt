/*
 * Wraps the single app id sent when operating a deploy application, writing it under "app_id" and
 * reading it back from that key.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployV2OperateDeployApplicationV2Request(
  val appId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "app_id" to appId.bamValueOrNull(),
  )

  companion object {
    // A null object gives a null request, so callers must handle a null result.
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2OperateDeployApplicationV2Request? = json?.let {
      PublicDeployV2OperateDeployApplicationV2Request(
        appId = it.fields["app_id"].readString(),
      )
    }
  }
}
