/*
 * Holds one page of distribution channels and converts it to and from a BamValue object keyed
 * channels, has_more and page_token. It mirrors the activity list page, with each element of
 * channels decoded as an object by AdminDistributionChannelInfo.fromJson.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 渠道列表
 */
public data class AdminAdminListDistChannelData(
  /**
   * 渠道列表
   */
  public val channels: List<AdminDistributionChannelInfo>? = null,
  public val hasMore: Boolean? = null,
  public val pageToken: String? = null,
) : BamJsonSerializable {
  /**
   * The keys written here must stay the same as those read in fromJson, or values written here
   * would not be found when the object is read back.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "channels" to channels.bamValueOrNull(),
    "has_more" to hasMore.bamValueOrNull(),
    "page_token" to pageToken.bamValueOrNull(),
  )

  public companion object {
    // A null object gives null; otherwise the three fields are read by key.
    public fun fromJson(json: BamValue.ObjectValue?): AdminAdminListDistChannelData? = json?.let {
      AdminAdminListDistChannelData(
        channels = json.fields["channels"].readList { it.readObject { AdminDistributionChannelInfo.fromJson(it) } },
        hasMore = json.fields["has_more"].readBoolean(),
        pageToken = json.fields["page_token"].readString(),
      )
    }
  }
}
