/*
 * Carries an admin query for distributors, filtered optionally by channel id, distributor id, name
 * and status and paged with a token and a size. It converts itself to and from a JSON object keyed
 * by snake_case names.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * AdminListDistributor
 *
 * 管理员列出分销者
 */
data class AdminAdminListDistributorRequest(
  val channelId: String? = null,

  val distributorId: String? = null,

  val distributorName: String? = null,

  val status: IncentiveCommonDistributorStatus? = null,

  val pageToken: String? = null,

  val pageSize: Double? = null,
) : BamJsonSerializable {
  /**
   * Writes all six properties under fixed keys. fromJson reads back the same keys, so renaming one
   * key means changing both methods.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "channel_id" to channelId.bamValueOrNull(),
    "distributor_id" to distributorId.bamValueOrNull(),
    "distributor_name" to distributorName.bamValueOrNull(),
    "status" to status.bamValueOrNull(),
    "page_token" to pageToken.bamValueOrNull(),
    "page_size" to pageSize.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminAdminListDistributorRequest? {
      // A missing object gives a null request rather than one with every field empty.
      if (json == null) return null
      // status is decoded by IncentiveCommonDistributorStatus.fromJson from the raw field value,
      // unlike the string and number fields, which use the read helpers.
      return AdminAdminListDistributorRequest(
        channelId = json.fields["channel_id"].readString(),

        distributorId = json.fields["distributor_id"].readString(),

        distributorName = json.fields["distributor_name"].readString(),

        status = IncentiveCommonDistributorStatus.fromJson(json.fields["status"]),

        pageToken = json.fields["page_token"].readString(),

        pageSize = json.fields["page_size"].readDouble(),

      )
    }
  }
}
