/*
 * Holds the query for the V2 product detail lookup. It names the account (id, type, enterprise),
 * the detail version, distribution channel data, a preview flag, an experiment group and a device
 * platform. All ten fields are optional, and toJson and fromJson map each one to the same
 * snake_case key, so a rename must be made in both.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionProductDetailV2Request(
  val cozeAccountId: String? = null,
  val cozeAccountType: CommonCozeAccountType? = null,
  val enterpriseId: String? = null,
  val version: SubscriptionSubscriptionProductDetailVersion? = null,
  val distChannel: String? = null,
  val distributorId: String? = null,
  val distCode: String? = null,
  val preview: Boolean? = null,
  val expGroup: String? = null,
  val devicePlatform: String? = null,
) : BamJsonSerializable {
  /**
   * The account id alone goes through bamInt64NumberOrNull instead of bamValueOrNull. This matches
   * the readInt64 that reads it back into this String field.
   */
  override fun toJson() = bamObject(
      "coze_account_id" to bamInt64NumberOrNull(cozeAccountId),
      "coze_account_type" to bamValueOrNull(cozeAccountType),
      "enterprise_id" to bamValueOrNull(enterpriseId),
      "version" to bamValueOrNull(version),
      "dist_channel" to bamValueOrNull(distChannel),
      "distributor_id" to bamValueOrNull(distributorId),
      "dist_code" to bamValueOrNull(distCode),
      "preview" to bamValueOrNull(preview),
      "exp_group" to bamValueOrNull(expGroup),
      "device_platform" to bamValueOrNull(devicePlatform)
  )
  companion object {
    // The two enum-typed fields are parsed by their own fromJson from the raw field value, while
    // the rest use the shared read helpers. A null input object gives null.
    fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionProductDetailV2Request? {
      if (json == null) return null
      return SubscriptionPublicGetSubscriptionProductDetailV2Request(
        cozeAccountId = readInt64(json.fields["coze_account_id"]),
        cozeAccountType = CommonCozeAccountType.fromJson(json.fields["coze_account_type"]),
        enterpriseId = readString(json.fields["enterprise_id"]),
        version = SubscriptionSubscriptionProductDetailVersion.fromJson(json.fields["version"]),
        distChannel = readString(json.fields["dist_channel"]),
        distributorId = readString(json.fields["distributor_id"]),
        distCode = readString(json.fields["dist_code"]),
        preview = readBoolean(json.fields["preview"]),
        expGroup = readString(json.fields["exp_group"]),
        devicePlatform = readString(json.fields["device_platform"])
      )
    }
  }
}
