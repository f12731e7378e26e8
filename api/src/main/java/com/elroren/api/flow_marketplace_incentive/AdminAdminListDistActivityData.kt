/*
 * Holds one page of distribution activities and converts it to and from a BamValue object keyed
 * activities, has_more and page_token. fromJson decodes each element of the activities list as an
 * object through AdminDistributionActivityInfo.fromJson, and toJson writes the same three keys
 * back.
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
 * 活动列表
 */
public data class AdminAdminListDistActivityData(
  /**
   * 活动列表
   */
  public val activities: List<AdminDistributionActivityInfo>? = null,
  public val hasMore: Boolean? = null,
  public val pageToken: String? = null,
) : BamJsonSerializable {
  /**
   * Keys are snake_case while properties are camelCase, so this method and fromJson must change
   * together when a field is added or renamed.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "activities" to activities.bamValueOrNull(),
    "has_more" to hasMore.bamValueOrNull(),
    "page_token" to pageToken.bamValueOrNull(),
  )

  public companion object {
    // A null object gives null rather than an empty instance.
    public fun fromJson(json: BamValue.ObjectValue?): AdminAdminListDistActivityData? = json?.let {
      AdminAdminListDistActivityData(
        activities = json.fields["activities"].readList { it.readObject { AdminDistributionActivityInfo.fromJson(it) } },
        hasMore = json.fields["has_more"].readBoolean(),
        pageToken = json.fields["page_token"].readString(),
      )
    }
  }
}
