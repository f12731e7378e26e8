/*
 * Holds a list of user level entries and converts it to and from a BamValue object under the key
 * user_level_info_list.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class SubscriptionAllSubscriptionDetail(
  public val userLevelInfoList: List<SubscriptionUserLevelInfo>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_level_info_list" to bamValueOrNull(userLevelInfoList),
  )

  public companion object {
    public fun fromJson(`value`: BamValue.ObjectValue?): SubscriptionAllSubscriptionDetail? {
      if (`value` == null) return null
      return SubscriptionAllSubscriptionDetail(
        userLevelInfoList = readList(`value`.fields["user_level_info_list"]) { readObject(it) { item -> SubscriptionUserLevelInfo.fromJson(item) } },
      )
    }
  }
}
