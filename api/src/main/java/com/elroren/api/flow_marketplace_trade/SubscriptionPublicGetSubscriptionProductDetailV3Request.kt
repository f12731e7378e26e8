/*
 * Holds the optional query fields for fetching a subscription product's detail and converts them
 * to and from a BamValue object. toJson writes each property under its snake_case key, and
 * fromJson reads the same keys back, so the two key lists must stay in step for a value to survive
 * a round trip.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionProductDetailV3Request(
  val distChannel: String? = null,
  val distributorId: String? = null,
  val distCode: String? = null,
  val preview: Boolean? = null,
  val version: SubscriptionSubscriptionProductDetailVersion? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "dist_channel" to bamValueOrNull(distChannel),
    "distributor_id" to bamValueOrNull(distributorId),
    "dist_code" to bamValueOrNull(distCode),
    "preview" to bamValueOrNull(preview),
    "version" to bamValueOrNull(version)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionProductDetailV3Request? {
      if (json == null) return null
      // The version field is handed straight to the version type's own fromJson, while the other
      // fields go through the generic read helpers.
      return SubscriptionPublicGetSubscriptionProductDetailV3Request(
        distChannel = readString(json.fields["dist_channel"]),
        distributorId = readString(json.fields["distributor_id"]),
        distCode = readString(json.fields["dist_code"]),
        preview = readBoolean(json.fields["preview"]),
        version = SubscriptionSubscriptionProductDetailVersion.fromJson(json.fields["version"])
      )
    }
  }
}
