/*
 * Carries the filters and paging inputs for listing distribution activities, and maps them to and
 * from a BamValue object. Every field is nullable and defaults to null, so a caller sets only the
 * filters it needs. toJson and fromJson pair each property with a snake_case key, for example
 * distCode with dist_code. The status value is decoded by
 * IncentiveCommonDistActivityStatus.fromJson instead of a read helper.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class AdminAdminListDistActivityRequest(
  /**
   * 分发code
   */
  public val distCode: String? = null,
  /**
   * 渠道id
   */
  public val channelId: String? = null,
  /**
   * 分发人id
   */
  public val distributorId: String? = null,
  /**
   * 活动状态
   */
  public val status: IncentiveCommonDistActivityStatus? = null,
  public val tag: String? = null,
  public val pageToken: String? = null,
  public val pageSize: Double? = null,
) : BamJsonSerializable {
  /**
   * Writes all seven properties, in declaration order, under the same keys that fromJson reads, so
   * a request survives a round trip only while both lists match.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "dist_code" to distCode.bamValueOrNull(),
    "channel_id" to channelId.bamValueOrNull(),
    "distributor_id" to distributorId.bamValueOrNull(),
    "status" to status.bamValueOrNull(),
    "tag" to tag.bamValueOrNull(),
    "page_token" to pageToken.bamValueOrNull(),
    "page_size" to pageSize.bamValueOrNull(),
  )

  public companion object {
    // Returns null when the whole object is null. Otherwise each field is looked up by key in
    // json.fields and read on its own.
    public fun fromJson(json: BamValue.ObjectValue?): AdminAdminListDistActivityRequest? = json?.let {
      AdminAdminListDistActivityRequest(
        distCode = json.fields["dist_code"].readString(),
        channelId = json.fields["channel_id"].readString(),
        distributorId = json.fields["distributor_id"].readString(),
        status = IncentiveCommonDistActivityStatus.fromJson(json.fields["status"]),
        tag = json.fields["tag"].readString(),
        pageToken = json.fields["page_token"].readString(),
        pageSize = json.fields["page_size"].readDouble(),
      )
    }
  }
}
