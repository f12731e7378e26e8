/*
 * Carries an admin query for distribution channels, with optional filters on channel id, name,
 * type and status plus a page token and page size. It converts itself to and from a JSON object
 * tree keyed by snake_case names.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * AminListDistChannel
 *
 * 管理员列出分销渠道
 */
data class AdminAdminListDistChannelRequest(
  val channelId: String? = null,

  val channelName: String? = null,

  val type: IncentiveCommonDistChannelType? = null,

  val status: IncentiveCommonDistChannelStatus? = null,

  val pageToken: String? = null,

  val pageSize: Double? = null,
) : BamJsonSerializable {
  /**
   * Builds one entry for each of the six properties, mapping each camelCase name to a snake_case
   * key and passing every nullable value through bamValueOrNull. fromJson reads back these same
   * keys, so renaming a key means changing both methods.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "channel_id" to channelId.bamValueOrNull(),
    "channel_name" to channelName.bamValueOrNull(),
    "type" to type.bamValueOrNull(),
    "status" to status.bamValueOrNull(),
    "page_token" to pageToken.bamValueOrNull(),
    "page_size" to pageSize.bamValueOrNull(),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): AdminAdminListDistChannelRequest? {
      // A null input yields a null request rather than one with every field empty.
      if (json == null) return null
      // type and status are decoded by their own enum fromJson methods from the raw field value,
      // while the text and number fields use the read helpers.
      return AdminAdminListDistChannelRequest(
        channelId = json.fields["channel_id"].readString(),

        channelName = json.fields["channel_name"].readString(),

        type = IncentiveCommonDistChannelType.fromJson(json.fields["type"]),

        status = IncentiveCommonDistChannelStatus.fromJson(json.fields["status"]),

        pageToken = json.fields["page_token"].readString(),

        pageSize = json.fields["page_size"].readDouble(),

      )
    }
  }
}
