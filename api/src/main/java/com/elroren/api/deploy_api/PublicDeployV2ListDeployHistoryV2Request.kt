/*
 * Carries the app id, page token and page size of a deploy history listing request, and converts
 * them to and from a JSON object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicDeployV2ListDeployHistoryV2Request(
  val appId: String? = null,
  val pageToken: String? = null,
  val pageSize: Double? = null,
) : BamJsonSerializable {
  /**
   * Each property is paired with its snake_case key; fromJson reads the same keys, so renaming a
   * key on only one side breaks the round trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "app_id" to appId.bamValueOrNull(),
    "page_token" to pageToken.bamValueOrNull(),
    "page_size" to pageSize.bamValueOrNull(),
  )

  companion object {
    // A null object yields a null request rather than one whose fields are all null.
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2ListDeployHistoryV2Request? = json?.let {
      PublicDeployV2ListDeployHistoryV2Request(
        appId = it.fields["app_id"].readString(),
        pageToken = it.fields["page_token"].readString(),
        pageSize = it.fields["page_size"].readDouble(),
      )
    }
  }
}
