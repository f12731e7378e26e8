/*
 * Maps an app id and a numeric time range to and from a JSON-like object under the keys "app_id"
 * and "time_range". toJson and fromJson use the same keys, so a value written by one is read back
 * by the other.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class PublicDeployV2GetUserAnalyticsMetricsV2Request(
  val appId: String? = null,
  val timeRange: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "app_id" to bamValueOrNull(appId),
    "time_range" to bamValueOrNull(timeRange),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployV2GetUserAnalyticsMetricsV2Request? {
      if (json == null) return null
      return PublicDeployV2GetUserAnalyticsMetricsV2Request(
        appId = readString(json.fields["app_id"]),
        timeRange = readDouble(json.fields["time_range"]),
      )
    }
  }
}
